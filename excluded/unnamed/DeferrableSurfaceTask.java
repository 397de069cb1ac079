/*
 * Runs one of two DeferrableSurface calls on whatever thread executes it: mode 0 calls a(), and
 * any other mode calls b(), with surface and mode fixed at construction.
 */
package unnamed;

import androidx.camera.core.impl.DeferrableSurface;

public final class DeferrableSurfaceTask implements Runnable {
    public final DeferrableSurface surface;
    public final int mode;
    public DeferrableSurfaceTask(DeferrableSurface deferrableSurface, int mode) {
        this.surface = deferrableSurface;
        this.mode = mode;
    }
    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.surface.a();
                return;
            default:
                this.surface.b();
                return;
        }
    }
}
