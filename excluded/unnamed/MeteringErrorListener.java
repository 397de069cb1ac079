package unnamed;

import android.util.Size;

import androidx.camera.camera2.impl.MeteringRepeating;
import androidx.camera.core.impl.SessionConfig;

import kotlin.collections.CollectionsKt;

/**
 * On a session error, rebuilds the metering session for the same resolution and reattaches it.
 */
public final class MeteringErrorListener implements SessionConfig.ErrorListener {
   public final MeteringRepeating meteringRepeating;
   public final Size resolution;

   public MeteringErrorListener(MeteringRepeating meteringRepeating, Size resolution) {
      this.meteringRepeating = meteringRepeating;
      this.resolution = resolution;
   }

   @Override
   public final void onError(SessionConfig config, SessionConfig.SessionError error) {
      MeteringRepeating meteringRepeating = this.meteringRepeating;
      // The rebuilt session config must be set before t() is called so the new config is what
      // takes effect.
      meteringRepeating.I(CollectionsKt.v(meteringRepeating.L(resolution).j()));
      meteringRepeating.t();
   }
}
