/*
 * Static wrappers around three calls: building an OutputConfiguration from a surface size and
 * class, parsing a Locale.LanguageRange, and an empty method.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.util.Size;

import java.util.Locale;

public abstract class CameraObjectFactory {
    public static OutputConfiguration newOutputConfiguration(Size surfaceSize, Class surfaceClass) {
        return new OutputConfiguration(surfaceSize, surfaceClass);
    }

    public static Locale.LanguageRange newLanguageRange(String range) {
        // Throws IllegalArgumentException when range is not a well-formed language range.
        return new Locale.LanguageRange(range);
    }

    public static void doNothing() {
    }
}
