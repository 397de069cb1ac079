/*
 * Deferred lookup for DeviceKeyChannel, where each kind yields one piece of device-key state when
 * invoked. Kinds 0 to 4 pass a fixed label through the channel's slotAlias, and kind 0 also wraps
 * the result in a file under the no-backup directory. Kinds 5, 6 and the default parse the
 * channel's meta file as JSON, and kind 7 queries BiometricManager with BIOMETRIC_STRONG. Any
 * throwable escapes unchanged through rethrowUnchecked.
 */
package unnamed;

import androidx.biometric.BiometricManager;

import com.dalrafen.fxwallet.DeviceKeyChannel;

import java.io.File;
import java.util.concurrent.ExecutorService;

import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.Charsets;

import org.json.JSONObject;

public final class DeviceKeySource implements Function0 {
    // Selects which key file, alias, metadata or biometric status is produced
    public final int kind;
    public final DeviceKeyChannel channel;

    public DeviceKeySource(DeviceKeyChannel deviceKeyChannel, int kind) {
        this.kind = kind;
        this.channel = deviceKeyChannel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        try {
            int biometricStatus;
            DeviceKeyChannel deviceKeyChannel = this.channel;
            switch (this.kind) {
                case 0:
                    ExecutorService executorService = DeviceKeyChannel.executor;
                    // getNoBackupFilesDir keeps the key file out of Android auto-backup, so it
                    // stays on this device.
                    return new File(deviceKeyChannel.activity.getNoBackupFilesDir(), deviceKeyChannel.slotAlias("device_key"));
                case 1:
                    ExecutorService executorService2 = DeviceKeyChannel.executor;
                    return deviceKeyChannel.slotAlias("fx_device_key_bio_v1");
                case 2:
                    ExecutorService executorService3 = DeviceKeyChannel.executor;
                    return deviceKeyChannel.slotAlias("fx_device_key_bio_candidate_v1");
                case 3:
                    ExecutorService executorService4 = DeviceKeyChannel.executor;
                    return deviceKeyChannel.slotAlias("fx_device_key_recovery_v1");
                case 4:
                    ExecutorService executorService5 = DeviceKeyChannel.executor;
                    return deviceKeyChannel.slotAlias("fx_device_factor_v1");
                case 5:
                    ExecutorService executorService6 = DeviceKeyChannel.executor;
                    // getString throws JSONException when keyId is absent or null; the catch below
                    // rethrows it unchecked.
                    return new JSONObject(FilesKt.b(deviceKeyChannel.fileFor("meta"), Charsets.a)).getString("keyId");
                case 6:
                    ExecutorService executorService7 = DeviceKeyChannel.executor;
                    return new JSONObject(FilesKt.b(deviceKeyChannel.fileFor("meta"), Charsets.a));
                case 7:
                    // The int result is stored and returned boxed after the switch; this is the
                    // only case that breaks instead of returning.
                    biometricStatus = BiometricManager.c(deviceKeyChannel.activity).a(BiometricManager.Authenticators.BIOMETRIC_STRONG);
                    break;
                default:
                    ExecutorService executorService8 = DeviceKeyChannel.executor;
                    // Gives the same result as kind 6: any kind above 7 parses and returns the
                    // whole meta object.
                    return new JSONObject(FilesKt.b(deviceKeyChannel.fileFor("meta"), Charsets.a));
            }
            return biometricStatus;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
