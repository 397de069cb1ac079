/*
 * Holds a request listener, its request metadata, a frame number and frame info so that a listener
 * notification can run later as a Runnable. Id 0 calls listener.L and every other id calls
 * listener.n, each with the same three arguments in the same order.
 */
package unnamed;

import androidx.camera.camera2.pipe.Request;
import androidx.camera.camera2.pipe.RequestMetadata;
import androidx.camera.camera2.pipe.compat.AndroidFrameInfo;

public final class FrameInfoDispatcher implements Runnable {
   public final int id;
   public final Request.Listener listener;
   public final RequestMetadata metadata;
   public final long frameNumber;
   public final AndroidFrameInfo info;

   public FrameInfoDispatcher(Request.Listener listener, RequestMetadata metadata, long frameNumber, AndroidFrameInfo info, int id) {
      this.id = id;
      this.listener = listener;
      this.metadata = metadata;
      this.frameNumber = frameNumber;
      this.info = info;
   }

   @Override
   public final void run() {
      int id = this.id;
      AndroidFrameInfo info = this.info;
      long frameNumber = this.frameNumber;
      RequestMetadata metadata = this.metadata;
      Request.Listener listener = this.listener;
      // Both branches read the same captured values, so only the listener method called differs
      // between them.
      switch (id) {
         case 0:
            listener.L(metadata, frameNumber, info);
            return;
         default:
            listener.n(metadata, frameNumber, info);
            return;
      }
   }
}
