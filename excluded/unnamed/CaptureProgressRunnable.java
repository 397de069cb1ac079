/*
 * Holds a session, a request and a partial CaptureResult from construction and, when run, forwards
 * all three to onCaptureProgressed on the container's field a.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;

import androidx.camera.camera2.adapter.CameraUseCaseAdapter;

public final class CaptureProgressRunnable implements Runnable {
    public final int kind;
    public final CaptureResult result;
    public final CameraUseCaseAdapter.CaptureCallbackContainer container;
    public final CaptureRequest captureRequest;
    public final CameraCaptureSession session;

    public CaptureProgressRunnable(CameraUseCaseAdapter.CaptureCallbackContainer captureCallbackContainer, CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, CaptureResult captureResult, int kind) {
        this.kind = kind;
        this.container = captureCallbackContainer;
        this.session = cameraCaptureSession;
        this.captureRequest = captureRequest;
        this.result = captureResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The fields are final, so the values forwarded are exactly the ones given to the
        // constructor, however late the runnable executes.
        CaptureResult captureResult = this.result;
        CaptureRequest captureRequest = this.captureRequest;
        CameraCaptureSession cameraCaptureSession = this.session;
        CameraUseCaseAdapter.CaptureCallbackContainer captureCallbackContainer = this.container;
        // Both kinds make the same onCaptureProgressed call with the same three arguments, so kind
        // does not change the outcome.
        switch (this.kind) {
            case 0:
                captureCallbackContainer.a.onCaptureProgressed(cameraCaptureSession, captureRequest, captureResult);
                break;
            default:
                captureCallbackContainer.a.onCaptureProgressed(cameraCaptureSession, captureRequest, captureResult);
                break;
        }
    }
}
