/*
 * Queues a capture-callback notification for later execution. The stored kind picks which method
 * of the CameraCaptureCallback runs, and both paths first convert the stored RequestMetadata
 * through CameraCallbackMap.d before passing it on.
 */
package unnamed;

import androidx.camera.camera2.impl.CameraCallbackMap;
import androidx.camera.camera2.pipe.RequestMetadata;
import androidx.camera.core.impl.CameraCaptureCallback;

public final class CameraCallbackRunnable implements Runnable {
    public final int kind;
    public final CameraCaptureCallback callback;
    public final RequestMetadata metadata;

    public CameraCallbackRunnable(CameraCaptureCallback cameraCaptureCallback, CameraCallbackMap cameraCallbackMap, RequestMetadata requestMetadata, int kind) {
        this.kind = kind;
        this.callback = cameraCaptureCallback;
        this.metadata = requestMetadata;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 calls e; every other value, negative ones included, falls through to a.
        switch (this.kind) {
            case 0:
                this.callback.e(CameraCallbackMap.d(this.metadata));
                break;
            default:
                this.callback.a(CameraCallbackMap.d(this.metadata));
                break;
        }
    }
}
