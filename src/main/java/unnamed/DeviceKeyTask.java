/*
 * Deferred DeviceKeyChannel step over a byte array. Kinds 0 and 2 RSA-encrypt the data under the
 * bio or recovery alias and return the channel's result, while kind 1 and every kind above 2 write
 * the bytes to the bio or recovery file and return Unit.
 */
package unnamed;

import com.dalrafen.fxwallet.DeviceKeyChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeviceKeyTask implements Function0 {
    // Selects whether the data is encrypted or written, and for which key
    public final int kind;
    public final DeviceKeyChannel channel;
    public final byte[] data;

    public DeviceKeyTask(DeviceKeyChannel channel, byte[] data, int kind) {
        this.kind = kind;
        this.channel = channel;
        this.data = data;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        DeviceKeyChannel deviceKeyChannel = this.channel;
        switch (this.kind) {
            case 0:
                return deviceKeyChannel.rsaEncrypt(deviceKeyChannel.getBioAlias(), data);
            case 1:
                deviceKeyChannel.writeFile("bio", data);
                return unit;
            case 2:
                return deviceKeyChannel.rsaEncrypt(deviceKeyChannel.getRecoveryAlias(), data);
            default:
                // Every kind from 3 upward lands here and writes the recovery file.
                deviceKeyChannel.writeFile("recovery", data);
                return unit;
        }
    }
}
