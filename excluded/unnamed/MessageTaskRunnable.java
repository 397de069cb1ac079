/*
 * Runnable that passes an argument map and a TaskCompletionSource, both stored unchanged at
 * construction, to one of four static messaging-plugin routines when it runs. The routine is
 * selected by kind: 0, 1, 2 or any other value.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;

import java.util.Map;

public final class MessageTaskRunnable implements Runnable {

    public final int kind;
    public final Map arguments;
    public final TaskCompletionSource taskCompletionSource;

    public MessageTaskRunnable(Map arguments, TaskCompletionSource taskCompletionSource, int kind) {
        this.kind = kind;
        this.arguments = arguments;
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind){
            case 0:
                FlutterFirebaseMessagingPlugin.e(this.arguments, this.taskCompletionSource);
                return;
            case 1:
                FlutterFirebaseMessagingPlugin.m(this.arguments, this.taskCompletionSource);
                return;
            case 2:
                FlutterFirebaseMessagingPlugin.c(this.arguments, this.taskCompletionSource);
                return;
            // Kind 3 and every value outside 0 to 2 reach this branch, so a mistyped kind still
            // calls a routine instead of failing.
            default:
                FlutterFirebaseMessagingPlugin.a(this.arguments, this.taskCompletionSource);
                return;
        }
    }
}
