package unnamed;

import com.dalrafen.fxwallet.DeviceKeyChannel;

import java.util.concurrent.ExecutorService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs one encryption or file-write step for the bio or recovery key, picked by kind.
 */
public final class DeviceKeyTask implements Function0 {
    // Selects whether the data is encrypted or written, and for which key
    public final int kind;
    public final DeviceKeyChannel channel;
    public final byte[] data;

    public DeviceKeyTask(DeviceKeyChannel deviceKeyChannel, byte[] bytes, int i) {
        this.kind = i;
        this.channel = deviceKeyChannel;
        this.data = bytes;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        byte[] data = this.data;
        DeviceKeyChannel deviceKeyChannel = this.channel;
        switch (i) {
            case 0:
                ExecutorService executorService = DeviceKeyChannel.executor;
                // Encrypts with the bio alias's key and returns the ciphertext.
                return deviceKeyChannel.rsaEncrypt(deviceKeyChannel.getBioAlias(), data);
            case 1:
                ExecutorService executorService2 = DeviceKeyChannel.executor;
                // Write steps return Unit because only their side effect matters.
                deviceKeyChannel.writeFile("bio", data);
                return unit;
            case 2:
                ExecutorService executorService3 = DeviceKeyChannel.executor;
                return deviceKeyChannel.rsaEncrypt(deviceKeyChannel.getRecoveryAlias(), data);
            // Kind 3 and above write to the recovery file.
            default:
                ExecutorService executorService4 = DeviceKeyChannel.executor;
                deviceKeyChannel.writeFile("recovery", data);
                return unit;
        }
    }
}
