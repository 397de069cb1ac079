/*
 * Resolver for CallbackToFutureAdapter that stores the completer it receives into a
 * DeferrableSurface while holding the surface's lock a, and returns a label naming the future.
 */
package unnamed;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class DeferrableSurfaceCompleter implements CallbackToFutureAdapter.Resolver {
    // 0 stores the termination completer, any other value the close completer
    public final int kind;
    public final DeferrableSurface surface;

    public DeferrableSurfaceCompleter(DeferrableSurface deferrableSurface, int kind) {
        this.kind = kind;
        this.surface = deferrableSurface;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object c(CallbackToFutureAdapter.Completer completer) {
        DeferrableSurface deferrableSurface = this.surface;
        switch (this.kind) {
            case 0:
                boolean flag = DeferrableSurface.k;
                // Writing under this lock orders the completer assignment with any other code that
                // synchronizes on the same object.
                synchronized (deferrableSurface.a) {
                    deferrableSurface.d = completer;
                }
                // CallbackToFutureAdapter uses the returned string as the future's diagnostic tag.
                return "DeferrableSurface-termination(" + deferrableSurface + ")";
            default:
                boolean flag2 = DeferrableSurface.k;
                synchronized (deferrableSurface.a) {
                    deferrableSurface.f = completer;
                }
                return "DeferrableSurface-close(" + deferrableSurface + ")";
        }
    }
}
