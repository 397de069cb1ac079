/*
 * Runnable holding up to three objects and a long that picks its call by id at run time. Ids 0 and
 * 1 call a request listener with the metadata, the long and the third object. Other ids call
 * FlutterFirebaseMessagingBackgroundExecutor.a with the executor, loader, handler and long. The
 * first constructor fixes id to 2, the default branch, and the second takes the id from its
 * caller.
 */
package unnamed;

import android.os.Handler;

import androidx.camera.camera2.pipe.Request;
import androidx.camera.camera2.pipe.RequestFailure;
import androidx.camera.camera2.pipe.RequestMetadata;
import androidx.camera.camera2.pipe.UnsafeWrapper;
import androidx.camera.camera2.pipe.compat.AndroidFrameMetadata;

import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundExecutor;

public final class RequestDispatcher implements Runnable {
   public final int id;
   public final Object first;
   public final Object second;
   public final long value;
   public final Object third;

   public RequestDispatcher(FlutterFirebaseMessagingBackgroundExecutor executor, FlutterLoader loader, Handler handler, long value) {
      this.id = 2;
      this.first = executor;
      this.second = loader;
      this.third = handler;
      this.value = value;
   }

   @Override
   public final void run() {
      int id = this.id;
      long value = this.value;
      Object third = this.third;
      Object second = this.second;
      Object first = this.first;
      switch (id) {
         // Case 0 casts third to RequestFailure and case 1 casts it to AndroidFrameMetadata, so
         // the object given to the second constructor must already be the type its id expects.
         case 0:
            ((Request.Listener) first).k((RequestMetadata) second, value, (RequestFailure) third);
            return;
         case 1:
            ((Request.Listener) first).M((RequestMetadata) second, value, (AndroidFrameMetadata) third);
            return;
         // Reached by the first constructor and by any id from the second other than 0 or 1.
         default:
            FlutterFirebaseMessagingBackgroundExecutor.a((FlutterFirebaseMessagingBackgroundExecutor) first,
                  (FlutterLoader) second, (Handler) third, value);
            return;
      }
   }

   /**
    * The frame number is stored in value, the field the default branch reads as its long argument.
    */
   public RequestDispatcher(Request.Listener listener, RequestMetadata metadata, long frameNumber, UnsafeWrapper wrapper, int id) {
      this.id = id;
      this.first = listener;
      this.second = metadata;
      this.value = frameNumber;
      this.third = wrapper;
   }
}
