package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.util.Size;

import java.util.List;

/**
 * Thin helpers that only forward their arguments to the framework constructors.
 */
public abstract class CameraConfigFactory {
    public static OutputConfiguration createOutputConfiguration(int rotationDegrees, Size viewPort) {
        return new OutputConfiguration(rotationDegrees, viewPort);
    }

    public static SessionConfiguration createSessionConfiguration(int captureMode, List<OutputConfiguration> capturingStateCallback) {
        return new SessionConfiguration(captureMode, capturingStateCallback);
    }
}
