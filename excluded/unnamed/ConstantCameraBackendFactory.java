/*
 * Returns the same CameraBackend, fixed at construction, for every CameraContext; a() calls
 * getClass() on the context only so that a null context fails with NullPointerException.
 */
package unnamed;

import androidx.camera.camera2.pipe.CameraBackend;
import androidx.camera.camera2.pipe.CameraBackendFactory;
import androidx.camera.camera2.pipe.CameraContext;

public final class ConstantCameraBackendFactory implements CameraBackendFactory {
    public final CameraBackend backend;

    public ConstantCameraBackendFactory(CameraBackend cameraBackend) {
        this.backend = cameraBackend;
    }

    @Override
    public final CameraBackend a(CameraContext cameraContext) {
        cameraContext.getClass();
        return this.backend;
    }
}
