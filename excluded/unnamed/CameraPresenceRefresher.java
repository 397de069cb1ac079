/*
 * Runs one of three refresh actions on a CameraPresenceProvider. The mode fixed at construction
 * picks the action. Mode 0 passes each entry of the provider's k collection to b. Mode 1 restarts
 * the retrying refresh under the provider's d lock. Every other mode falls to the default branch.
 */
package unnamed;

import androidx.camera.core.CameraIdentifier;
import androidx.camera.core.Logger;
import androidx.camera.core.impl.CameraPresenceProvider;
import androidx.camera.lifecycle.LifecycleCameraProviderImpl;

import java.util.Iterator;
import java.util.concurrent.Future;

import kotlin.collections.CollectionsKt;

public final class CameraPresenceRefresher implements Runnable {
    public final int mode;
    public final CameraPresenceProvider provider;

    /**
     * Ignores the LifecycleCameraProviderImpl argument and always fixes mode 2, which run()
     * handles in its default branch.
     */
    public CameraPresenceRefresher(CameraPresenceProvider cameraPresenceProvider, LifecycleCameraProviderImpl impl) {
        this.mode = 2;
        this.provider = cameraPresenceProvider;
    }

    public CameraPresenceRefresher(CameraPresenceProvider cameraPresenceProvider, int mode) {
        this.mode = mode;
        this.provider = cameraPresenceProvider;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CameraPresenceProvider cameraPresenceProvider = this.provider;
        switch (this.mode) {
            case 0:
                Iterator it = cameraPresenceProvider.k.iterator();
                while (it.hasNext()) {
                    cameraPresenceProvider.b(((CameraIdentifier) it.next()).a());
                }
                return;
            case 1:
                // Holding d while cancelling the pending future e and calling e(3, k) stops a
                // concurrent caller from starting between the two steps; cancel(false) lets a run
                // already in progress finish without being interrupted.
                synchronized (cameraPresenceProvider.d) {
                    Future future = cameraPresenceProvider.e;
                    if (future != null) {
                        future.cancel(false);
                    }
                    Logger.a("CameraPresencePrvdr", "Starting new refresh-with-retries sequence.");
                    cameraPresenceProvider.e(3, cameraPresenceProvider.k);
                }
                return;
            default:
                CollectionsKt.K(cameraPresenceProvider.k).isEmpty();
                return;
        }
    }
}
