/*
 * Runnable that hands one TaskCompletionSource to one of three static routines chosen by kind: two
 * in the messaging plugin for kinds 0 and 1, and one in the plugin registry for any other kind.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;

public final class FirebaseTaskNotifier implements Runnable {

    public final int kind;

    public final TaskCompletionSource taskSource;

    public FirebaseTaskNotifier(int kind, TaskCompletionSource taskCompletionSource) {
        this.kind = kind;
        this.taskSource = taskCompletionSource;
    }

    @Override
    public final void run() {
        TaskCompletionSource taskCompletionSource = this.taskSource;
        switch (this.kind) {
            case 0:
                FlutterFirebaseMessagingPlugin.n(taskCompletionSource);
                return;
            case 1:
                FlutterFirebaseMessagingPlugin.h(taskCompletionSource);
                return;
            // Every kind value other than 0 and 1, including negatives, falls through to the
            // registry routine.
            default:
                FlutterFirebasePluginRegistry.a(taskCompletionSource);
                return;
        }
    }
}
