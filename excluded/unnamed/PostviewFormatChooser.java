/*
 * Picks a postview image format from the formats offered in the given list, checking a fixed
 * preference order and returning the first match. The list is only read, and an empty list yields
 * 0.
 */
package unnamed;

import android.graphics.ImageFormat;

import androidx.camera.core.impl.CameraConfig;
import androidx.camera.core.impl.Config;

import java.util.ArrayList;

public final class PostviewFormatChooser implements CameraConfig.PostviewFormatSelector {
    // Prefers YUV_420_888 (35), then JPEG (256), then JPEG_R (4101); 0 if none is offered.
    @Override
    public final int a(ArrayList arrayList) {
        Config.Option option = CameraConfig.a;
        if (arrayList.contains(ImageFormat.YUV_420_888)) {
            return ImageFormat.YUV_420_888;
        }
        if (arrayList.contains(ImageFormat.JPEG)) {
            return ImageFormat.JPEG;
        }
        return arrayList.contains(ImageFormat.JPEG_R) ? ImageFormat.JPEG_R : 0;
    }
}
