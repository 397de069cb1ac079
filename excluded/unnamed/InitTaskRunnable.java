/*
 * Runnable that forwards a FirebaseApp and a TaskCompletionSource to one of two static plugin
 * routines, chosen by kind. Kind 0 calls the messaging plugin, and any other value calls the
 * Firebase plugin registry.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;

public final class InitTaskRunnable implements Runnable {

    public final int kind;
    public final FirebaseApp app;
    public final TaskCompletionSource taskCompletionSource;

    public InitTaskRunnable(FirebaseApp app, TaskCompletionSource taskCompletionSource, int kind) {
        this.kind = kind;
        this.app = app;
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                FlutterFirebaseMessagingPlugin.k(this.app, this.taskCompletionSource);
                return;
            // Every kind other than 0 lands here, so an unexpected value is not rejected but
            // treated as the registry call.
            default:
                FlutterFirebasePluginRegistry.b(this.app, this.taskCompletionSource);
                return;
        }
    }
}
