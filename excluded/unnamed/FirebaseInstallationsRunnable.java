/*
 * Runs a FirebaseInstallations step on whatever executor receives this runnable. Whichever kind
 * was stored, run reads the static field l and then calls d on the held instance.
 */
package unnamed;

import com.google.firebase.installations.FirebaseInstallations;

public final class FirebaseInstallationsRunnable implements Runnable {
    public final int kind;
    public final FirebaseInstallations installations;

    public FirebaseInstallationsRunnable(FirebaseInstallations firebaseInstallations, int kind) {
        this.kind = kind;
        this.installations = firebaseInstallations;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FirebaseInstallations firebaseInstallations = this.installations;
        // Both branches make the same call, so the stored kind does not change what runs here.
        switch (this.kind) {
            case 0:
                {
                    Object lock = FirebaseInstallations.l;
                    firebaseInstallations.d();
                    return;
                }
            default:
                {
                    Object lock = FirebaseInstallations.l;
                    firebaseInstallations.d();
                    return;
                }
        }
    }
}
