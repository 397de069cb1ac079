/*
 * Static helpers that construct camera2 OutputConfiguration and SessionConfiguration objects,
 * keeping those constructor calls in one class. Each helper passes its arguments straight to the
 * constructor.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.util.Size;

import java.util.List;

public abstract class CameraConfigFactory {
    public static OutputConfiguration createOutputConfiguration(int format, Size surfaceSize) {
        return new OutputConfiguration(format, surfaceSize);
    }

    public static SessionConfiguration createSessionConfiguration(int sessionType, List<OutputConfiguration> outputs) {
        return new SessionConfiguration(sessionType, outputs);
    }
}
