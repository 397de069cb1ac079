package unnamed;

import com.dalrafen.fxwallet.DeviceKeyChannel;
import com.dalrafen.fxwallet.FailureThrower;

import java.io.FileNotFoundException;
import java.util.concurrent.ExecutorService;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.Charsets;

import org.json.JSONObject;

/**
 * Device key operation chosen by mode; keyId is either a file name, a key alias or stored
 * metadata.
 */
public final class DeviceKeyTask2 implements Function0 {

    public final int mode;

    public final DeviceKeyChannel channel;

    public final String keyId;

    public DeviceKeyTask2(DeviceKeyChannel deviceKeyChannel, String str, int i) {
        this.mode = i;
        this.channel = deviceKeyChannel;
        this.keyId = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        try {
            int i = this.mode;
            String str = this.keyId;
            DeviceKeyChannel deviceKeyChannel = this.channel;
            switch (i) {
                case 0: {
                    ExecutorService executor = DeviceKeyChannel.executor;
                    // Writes {"keyId": keyId} as UTF-8 JSON to the meta file, replacing earlier
                    // contents.
                    String meta = new JSONObject(MapsKt.mapOf(new Pair<>("keyId", str))).toString();
                    byte[] bytes = meta.getBytes(Charsets.UTF_8);
                    deviceKeyChannel.writeFile("meta", bytes);
                    return Unit.INSTANCE;
                }
                case 1:
                    // Null password, so only keys stored without one can be loaded.
                    return deviceKeyChannel.keyStore.getKey(str, null);
                case 2: {
                    ExecutorService executor = DeviceKeyChannel.executor;
                    try {
                        return FilesKt.readBytes(deviceKeyChannel.fileFor(str));
                    } catch (Exception e) {
                        if (!(e instanceof FileNotFoundException) || deviceKeyChannel.fileFor(str).exists()) {
                            throw e;
                        }
                        FailureThrower.throwFailure("notFound");
                        return null;
                    }
                }
                case 3: {
                    ExecutorService executor = DeviceKeyChannel.executor;
                    // The alias comes from aliasFor, not the raw keyId.
                    return deviceKeyChannel.openCipher(deviceKeyChannel.aliasFor(str), null, true);
                }
                default:
                    // Checks the raw keyId as the alias, unlike mode 3.
                    return Boolean.valueOf(deviceKeyChannel.keyStore.containsAlias(str));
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
