package unnamed;

import android.os.Build;

import com.dalrafen.fxwallet.DeviceKeyChannel;

import java.util.concurrent.ExecutorService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Calls DeviceKeyChannel.updateDeviceKey for one alias; mode picks how the third argument is
 * chosen.
 */
public final class DeviceKeyUpdateTask implements Function0 {
    public final int mode;

    public final String alias;
    public final boolean active;

    public DeviceKeyUpdateTask(int i, String str, boolean z) {
        this.mode = i;
        this.alias = str;
        this.active = z;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        int i = this.mode;
        boolean z = this.active;
        String str = this.alias;
        switch (i) {
            case 0:
                ExecutorService executorService = DeviceKeyChannel.keyExecutor;
                // The third flag is true only on API 28 and above.
                DeviceKeyChannel.updateDeviceKey(str, z, Build.VERSION.SDK_INT >= 28);
                return unit;
            default:
                // Any mode other than 0 always passes false as the third flag.
                DeviceKeyChannel.updateDeviceKey(str, z, false);
                return unit;
        }
    }
}
