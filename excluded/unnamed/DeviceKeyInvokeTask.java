/*
 * Defers a hardware check for a device key: invoke passes the stored channel, alias and active
 * flag to DeviceKeyChannel.checkKeyHardware and returns Unit, so the check can run wherever a
 * Function0 is accepted.
 */
package unnamed;

import com.dalrafen.fxwallet.DeviceKeyChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeviceKeyInvokeTask implements Function0 {

    public final String alias;
    public final DeviceKeyChannel deviceKeyChannel;
    public final boolean active;

    public DeviceKeyInvokeTask(DeviceKeyChannel deviceKeyChannel, String alias, boolean active) {
        this.deviceKeyChannel = deviceKeyChannel;
        this.alias = alias;
        this.active = active;
    }

    @Override
    public final Object invoke() {
        DeviceKeyChannel.checkKeyHardware(this.deviceKeyChannel, this.alias, this.active);
        return Unit.INSTANCE;
    }
}
