/*
 * Applies a width and height pair to a SurfaceEdge, storing width in edge.i and height in edge.h,
 * and calls f.
 */
package unnamed;

import androidx.camera.core.processing.SurfaceEdge;

public final class SurfaceEdgeUpdater implements Runnable {
    public final SurfaceEdge edge;
    public final int width;
    public final int height;

    public SurfaceEdgeUpdater(SurfaceEdge surfaceEdge, int width, int height) {
        this.edge = surfaceEdge;
        this.width = width;
        this.height = height;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only notify the edge when one of the values actually changed
        boolean changed = false;
        if (this.edge.i != this.width) {
            this.edge.i = this.width;
            changed = true;
        }
        if (this.edge.h != this.height) {
            this.edge.h = this.height;
            changed = true;
        }
        // With edge.i=640 and h=480, running with (640, 360) rewrites only h and calls f once;
        // running with (640, 480) calls nothing.
        if (changed) {
            this.edge.f();
        }
    }
}
