/*
 * Defers a device key update: invoke calls DeviceKeyChannel.updateDeviceKey with the stored alias
 * and active flag, plus a third flag chosen by mode, and returns Unit.
 */
package unnamed;

import android.os.Build;

import com.dalrafen.fxwallet.DeviceKeyChannel;

import java.util.concurrent.ExecutorService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeviceKeyUpdateTask implements Function0 {
    public final int mode;

    public final String alias;
    public final boolean active;

    public DeviceKeyUpdateTask(int mode, String alias, boolean active) {
        this.mode = mode;
        this.alias = alias;
        this.active = active;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        boolean active = this.active;
        String alias = this.alias;
        switch (this.mode) {
            case 0:
                ExecutorService executorService = DeviceKeyChannel.keyExecutor;
                // Mode 0 passes true only on API level 28 (Android 9) or higher, and false
                // otherwise.
                DeviceKeyChannel.updateDeviceKey(alias, active, Build.VERSION.SDK_INT >= 28);
                return unit;
            default:
                // Every mode other than 0 passes false, whatever the API level.
                DeviceKeyChannel.updateDeviceKey(alias, active, false);
                return unit;
        }
    }
}
