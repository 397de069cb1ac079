package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.util.Size;

import java.util.Locale;

/**
 * Small constructors for platform objects, grouped so callers avoid direct construction.
 */
public abstract class CameraObjectFactory {
    public static OutputConfiguration newOutputConfiguration(Size size, Class cls) {
        return new OutputConfiguration(size, cls);
    }

    public static Locale.LanguageRange newLanguageRange(String str) {
        return new Locale.LanguageRange(str);
    }

    /**
     * Intentionally empty; calling it has no effect.
     */
    public static void doNothing() {
    }
}
