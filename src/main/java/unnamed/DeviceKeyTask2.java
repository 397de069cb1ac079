/*
 * Runs one device-key operation on a DeviceKeyChannel for a single key id, with mode picking
 * which. Mode 0 writes a JSON metadata file, 1 fetches the key from the channel's key store, 2
 * reads the key's file, and 3 opens a cipher for the key's alias. Any other mode reports whether
 * the key store has the id as an alias. Every failure, checked or not, passes out of invoke
 * unchanged.
 */
package unnamed;

import com.dalrafen.fxwallet.DeviceKeyChannel;
import com.dalrafen.fxwallet.FailureThrower;

import java.io.FileNotFoundException;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.Charsets;

import org.json.JSONObject;

public final class DeviceKeyTask2 implements Function0 {

    public final int mode;

    public final DeviceKeyChannel channel;

    public final String keyId;

    public DeviceKeyTask2(DeviceKeyChannel channel, String keyId, int mode) {
        this.mode = mode;
        this.channel = channel;
        this.keyId = keyId;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        try {
            DeviceKeyChannel deviceKeyChannel = this.channel;
            switch (this.mode) {
                case 0: {
                    // For a key id of abc, the file named meta receives the UTF-8 bytes of
                    // {"keyId":"abc"}.
                    String meta = new JSONObject(MapsKt.mapOf(new Pair<>("keyId", keyId))).toString();
                    byte[] bytes = meta.getBytes(Charsets.UTF_8);
                    deviceKeyChannel.writeFile("meta", bytes);
                    return Unit.INSTANCE;
                }
                case 1:
                    return deviceKeyChannel.keyStore.getKey(keyId, null);
                case 2: {
                    try {
                        return FilesKt.readBytes(deviceKeyChannel.fileFor(keyId));
                    } catch (Exception e) {
                        // A missing file becomes the failure notFound. Any other error, or a
                        // FileNotFoundException while the file does exist, is rethrown.
                        if (!(e instanceof FileNotFoundException) || deviceKeyChannel.fileFor(keyId).exists()) {
                            throw e;
                        }
                        FailureThrower.throwFailure("notFound");
                        return null;
                    }
                }
                case 3: {
                    // Modes 1 and 4 and above pass the raw id to the key store, whereas mode 3
                    // first maps it through aliasFor.
                    return deviceKeyChannel.openCipher(deviceKeyChannel.aliasFor(keyId), null, true);
                }
                default:
                    return Boolean.valueOf(deviceKeyChannel.keyStore.containsAlias(keyId));
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions from a method that does not declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
