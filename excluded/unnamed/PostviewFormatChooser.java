package unnamed;

import androidx.camera.core.impl.CameraConfig;
import androidx.camera.core.impl.Config;

import java.util.ArrayList;

public final class PostviewFormatChooser implements CameraConfig.PostviewFormatSelector {
    // Prefers YUV_420_888 (35), then JPEG (256), then JPEG_R (4101); 0 if none is offered.
    @Override
    public final int a(ArrayList arrayList) {
        Config.Option option = CameraConfig.a;
        if (arrayList.contains(35)) {
            return 35;
        }
        if (arrayList.contains(256)) {
            return 256;
        }
        // Returns 0 when none of the three formats is offered.
        return arrayList.contains(4101) ? 4101 : 0;
    }
}
