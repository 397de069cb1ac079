/*
 * Static helpers that create Android platform builders and value objects through their public
 * constructors. Each helper takes its arguments in its own order and reorders them where the
 * constructor differs, as newInputConfiguration does by passing the input list before the format.
 */
package unnamed;

import android.content.ClipData;
import android.graphics.fonts.Font;
import android.hardware.camera2.params.InputConfiguration;
import android.hardware.camera2.params.MultiResolutionStreamInfo;
import android.view.ContentInfo;

import java.util.ArrayList;

public abstract class PlatformBuilderFactory {


    public static void empty() {}
    public static Font.Builder newFontBuilder(Font font) {
        return new Font.Builder(font);
    }
    public static InputConfiguration newInputConfiguration(int format, ArrayList multiResolutionInputs) {
        return new InputConfiguration(multiResolutionInputs, format);
    }
    public static MultiResolutionStreamInfo newMultiResolutionStreamInfo(int width, int height, String physicalCameraId) {
        return new MultiResolutionStreamInfo(width, height, physicalCameraId);
    }
    public static ContentInfo.Builder newContentInfoBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }
}
