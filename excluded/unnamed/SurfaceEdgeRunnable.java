/*
 * Runs SurfaceEdge work in two steps: the first run reposts itself as mode 1 to the executor from
 * CameraXExecutors.d(), and that second run calls the edge's e() method.
 */
package unnamed;

import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.core.processing.SurfaceEdge;

public final class SurfaceEdgeRunnable implements Runnable {

    public final SurfaceEdge surfaceEdge;

    // Mode 0 hands the work to a CameraX executor as mode 1; any other mode runs it here.
    public final int mode;

    public SurfaceEdgeRunnable(SurfaceEdge surfaceEdge, int mode) {
        this.mode = mode;
        this.surfaceEdge = surfaceEdge;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SurfaceEdge surfaceEdge = this.surfaceEdge;
        switch (this.mode) {
            case 0:
                CameraXExecutors.d().execute(new SurfaceEdgeRunnable(surfaceEdge, 1));
                break;
            default:
                // The edge's n flag is read on the executor thread; when it is set, e() is
                // skipped.
                if (!surfaceEdge.n) {
                    surfaceEdge.e();
                    break;
                }
                break;
        }
    }
}
