/*
 * Reacts to the app's background-state changes: each time the app returns to the foreground, it
 * calls c on the heartbeat controller it gets from the app's h field.
 */
package unnamed;

import com.google.firebase.FirebaseApp;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

public final class HeartBeatFlushListener implements FirebaseApp.BackgroundStateChangeListener {
    public final FirebaseApp app;

    public HeartBeatFlushListener(FirebaseApp firebaseApp) {
        this.app = firebaseApp;
    }

    @Override // com.google.firebase.FirebaseApp.BackgroundStateChangeListener
    public final void a(boolean inBackground) {
        Object ignored = FirebaseApp.k;
        // Moving into the background does nothing.
        if (inBackground) {
            return;
        }
        ((DefaultHeartBeatController) this.app.h.get()).c();
    }
}
