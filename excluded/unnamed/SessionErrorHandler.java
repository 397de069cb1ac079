/*
 * Session error listener whose id picks the reaction. Id 0 works on an ImageCapture and id 1 on a
 * Preview, and both act only while d() returns non-null and otherwise do nothing. Any other id
 * fans the error out to the listeners stored on a SessionConfig.ValidatingBuilder.
 */
package unnamed;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.impl.ImageCaptureConfig;
import androidx.camera.core.impl.PreviewConfig;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.StreamSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public final class SessionErrorHandler implements SessionConfig.ErrorListener {
   public final int id;
   public final Object target;

   public SessionErrorHandler(int id, Object target) {
      this.id = id;
      this.target = target;
   }

   @Override
   public final void onError(SessionConfig config, SessionConfig.SessionError error) {
      int id = this.id;
      Object target = this.target;
      switch (id) {
         case 0:
            {
               ImageCapture capture = (ImageCapture) target;
               ImageCapture.Defaults defaults = ImageCapture.C;
               // Rebuilds the capture session while pausing pending requests.
               if (capture.d() != null) {
                  capture.z.pause();
                  capture.K(true);
                  Object[] configs = new Object[1];
                  String cameraId = capture.f();
                  ImageCaptureConfig currentConfig = (ImageCaptureConfig) capture.h;
                  StreamSpec streamSpec = capture.i;
                  // The result of L is stored in capture.x and, through j(), becomes the single
                  // entry of the list handed to I.
                  configs[0] = (capture.x = capture.L(cameraId, currentConfig, streamSpec)).j();
                  ArrayList list = new ArrayList<>(1);
                  Object sessionConfig = configs[0];
                  // A null from j() throws NullPointerException here, before I, t or the resume
                  // call run.
                  Objects.requireNonNull(sessionConfig);
                  list.add(sessionConfig);
                  capture.I(Collections.unmodifiableList(list));
                  capture.t();
                  capture.z.resume();
               }
               return;
            }
         case 1:
            {
               Preview preview = (Preview) target;
               Preview.Defaults defaults = Preview.y;
               if (preview.d() != null) {
                  // Unlike case 0, nothing is paused or resumed here: h, cast to PreviewConfig,
                  // and i go straight to M, and then t is called.
                  preview.M((PreviewConfig) preview.h, preview.i);
                  preview.t();
               }
               return;
            }
         default:
            // Forwards the error to every registered listener.
            for (SessionConfig.ErrorListener listener : (ArrayList<SessionConfig.ErrorListener>) ((SessionConfig.ValidatingBuilder) target).n) {
               listener.onError(config, error);
            }
            return;
      }
   }
}
