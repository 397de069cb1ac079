/*
 * Defers one of two actions on a SurfaceRequest: kind 0 calls b on it, and any other kind cancels
 * its future f.
 */
package unnamed;

import androidx.camera.core.SurfaceRequest;

public final class SurfaceRequestRunnable implements Runnable {
    public final int kind;
    public final SurfaceRequest request;

    public SurfaceRequestRunnable(SurfaceRequest surfaceRequest, int kind) {
        this.kind = kind;
        this.request = surfaceRequest;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SurfaceRequest surfaceRequest = this.request;
        switch (this.kind) {
            case 0:
                surfaceRequest.b();
                return;
            default:
                int i2 = SurfaceRequest.o;
                // Passing true allows an already running task to be interrupted.
                surfaceRequest.f.cancel(true);
                return;
        }
    }
}
