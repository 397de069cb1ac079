/*
 * Packs a call target, a second argument and a long into one Runnable so the call can be posted
 * and run later. The id fixed at construction decides which of three calls run() makes, and so how
 * first and second are cast.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

import androidx.camera.camera2.adapter.CameraUseCaseAdapter;
import androidx.camera.camera2.pipe.Request;
import androidx.camera.camera2.pipe.RequestMetadata;

import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundExecutor;

public final class CallbackDispatcher implements Runnable {
   public final int id;
   public final Object first;
   public final Object second;
   public final long value;

   public CallbackDispatcher(Object first, Object second, long value, int id) {
      this.id = id;
      this.first = first;
      this.second = second;
      this.value = value;
   }

   @Override
   public final void run() {
      int id = this.id;
      long value = this.value;
      Object second = this.second;
      Object first = this.first;
      switch (id) {
         case 0:
            {
               CameraUseCaseAdapter.CaptureCallbackContainer container = (CameraUseCaseAdapter.CaptureCallbackContainer) first;
               CameraCaptureSession session = (CameraCaptureSession) second;
               // The sequence id argument is fixed at -1; value fills the last argument.
               container.a.onCaptureSequenceCompleted(session, -1, value);
               return;
            }
         case 1:
            ((Request.Listener) first).o((RequestMetadata) second, value);
            return;
         // Every id other than 0 and 1 takes this branch, so first and second must then be the
         // executor and loader, or the casts throw ClassCastException.
         default:
            FlutterFirebaseMessagingBackgroundExecutor.b((FlutterFirebaseMessagingBackgroundExecutor) first,
                  (FlutterLoader) second, value);
            return;
      }
   }
}
