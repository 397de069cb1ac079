/*
 * Runnable that calls one of four static routines of the messaging plugin, passing each the stored
 * plugin instance and TaskCompletionSource. Kind picks d, b or j for 0, 1 and 2, and i for any
 * other value.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;

public final class FlutterMessagingTask implements Runnable {

    public final FlutterFirebaseMessagingPlugin plugin;

    public final TaskCompletionSource taskSource;

    /**
     * Set once in the constructor, so each instance always runs the same routine.
     */
    public final int kind;

    public FlutterMessagingTask(FlutterFirebaseMessagingPlugin flutterFirebaseMessagingPlugin, TaskCompletionSource taskCompletionSource, int kind) {
        this.kind = kind;
        this.plugin = flutterFirebaseMessagingPlugin;
        this.taskSource = taskCompletionSource;
    }

    @Override
    public final void run() {
        int i = this.kind;
        TaskCompletionSource taskCompletionSource = this.taskSource;
        FlutterFirebaseMessagingPlugin flutterFirebaseMessagingPlugin = this.plugin;
        switch (i) {
            case 0:
                FlutterFirebaseMessagingPlugin.d(flutterFirebaseMessagingPlugin, taskCompletionSource);
                return;
            case 1:
                FlutterFirebaseMessagingPlugin.b(flutterFirebaseMessagingPlugin, taskCompletionSource);
                return;
            case 2:
                FlutterFirebaseMessagingPlugin.j(flutterFirebaseMessagingPlugin, taskCompletionSource);
                return;
            // Kind 3 and any value outside 0 to 2 end up here, calling i.
            default:
                FlutterFirebaseMessagingPlugin.i(flutterFirebaseMessagingPlugin, taskCompletionSource);
                return;
        }
    }
}
