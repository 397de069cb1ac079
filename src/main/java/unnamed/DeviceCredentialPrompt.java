package unnamed;

import android.content.Intent;

import com.dalrafen.fxwallet.DeviceKeyChannel;
import com.dalrafen.fxwallet.FailureThrower;

import io.flutter.plugin.common.MethodCall;

import java.util.concurrent.ExecutorService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

/**
 * Asks for the device credential, failing with a distinct code for a missing prompt, no passcode
 * set, or no available intent.
 */
public final class DeviceCredentialPrompt implements Function0 {

    public final DeviceKeyChannel listener;
    public final MethodCall observer;
    public final int callback;

    public DeviceCredentialPrompt(DeviceKeyChannel listener, MethodCall observer, int callback) {
        this.listener = listener;
        this.observer = observer;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        ExecutorService executor = DeviceKeyChannel.executor;
        String prompt = (String) this.observer.argument("prompt");
        // A null prompt, or one that StringsKt.j rejects, fails with "failed" before the keyguard
        // is checked.
        if (prompt != null && !StringsKt.isBlank(prompt)) {
            DeviceKeyChannel channel = this.listener;
            if (channel.keyguardManager().isDeviceSecure()) {
                Intent intent = channel.keyguardManager().createConfirmDeviceCredentialIntent(prompt, null);
                if (intent != null) {
                    // The request id is stored before the launch so the result can be matched to
                    // this call.
                    channel.pendingId = this.callback;
                    channel.lockoutLauncher.launch(intent);
                    return Unit.INSTANCE;
                }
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
