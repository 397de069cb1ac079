/*
 * Handles a Flutter method call by opening the device credential confirmation screen: it reads the
 * prompt argument, checks that the device is secure, builds the keyguard intent and launches it,
 * storing requestId in the channel's pendingId just before launch. Each failure path calls
 * FailureThrower.throwFailure with its own code and returns null; success returns Unit.
 */
package unnamed;

import android.content.Intent;

import com.dalrafen.fxwallet.DeviceKeyChannel;
import com.dalrafen.fxwallet.FailureThrower;

import io.flutter.plugin.common.MethodCall;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class DeviceCredentialPrompt implements Function0 {

    public final DeviceKeyChannel channel;
    public final MethodCall call;
    public final int requestId;

    public DeviceCredentialPrompt(DeviceKeyChannel channel, MethodCall call, int requestId) {
        this.channel = channel;
        this.call = call;
        this.requestId = requestId;
    }

    @Override
    public final Object invoke() {
        String prompt = this.call.argument("prompt");
        // A null or blank prompt fails with "failed" before the keyguard is checked.
        if (prompt != null && !StringsKt.isBlank(prompt)) {
            if (channel.keyguardManager().isDeviceSecure()) {
                Intent intent = channel.keyguardManager().createConfirmDeviceCredentialIntent(prompt, null);
                if (intent != null) {
                    channel.pendingId = this.requestId;
                    channel.lockoutLauncher.launch(intent);
                    return Unit.INSTANCE;
                }
                // Reached when the device is secure but the keyguard returns no intent; an
                // insecure device gets passcodeNotSet instead.
                FailureThrower.throwFailure("unavailable");
                return null;
            }
            FailureThrower.throwFailure("passcodeNotSet");
            return null;
        }
        FailureThrower.throwFailure("failed");
        return null;
    }
}
