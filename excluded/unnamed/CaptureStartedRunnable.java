/*
 * Defers a capture-started notification. The constructor captures the session, request, timestamp
 * and frame number, and run() later passes all four, in that order, to container.a. Id 0 calls
 * onCaptureStarted on it directly; any other id hands the same values to Api34Compat.a instead.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import androidx.camera.camera2.adapter.CameraUseCaseAdapter;
import androidx.camera.camera2.compat.Api34Compat;

public final class CaptureStartedRunnable implements Runnable {
   public final int id;
   public final CameraUseCaseAdapter.CaptureCallbackContainer container;
   public final CameraCaptureSession session;
   public final CaptureRequest request;
   public final long timestamp;
   public final long frameNumber;

   public CaptureStartedRunnable(CameraUseCaseAdapter.CaptureCallbackContainer container, CameraCaptureSession session,
         CaptureRequest request, long timestamp, long frameNumber, int id) {
      this.id = id;
      this.container = container;
      this.session = session;
      this.request = request;
      this.timestamp = timestamp;
      this.frameNumber = frameNumber;
   }

   @Override
   public final void run() {
      int id = this.id;
      CameraUseCaseAdapter.CaptureCallbackContainer container = this.container;
      switch (id) {
         case 0:
            {
               container.a.onCaptureStarted(session, request, timestamp, frameNumber);
               return;
            }
         // Every id except 0 comes here, and this class makes no platform version check before the
         // call.
         default:
            {
               Api34Compat.a(container.a, session, request, timestamp, frameNumber);
               return;
            }
      }
   }
}
