/*
 * Forwards a name, a boolean flag and a TaskCompletionSource to one of two static
 * FlutterFirebaseCorePlugin methods, a for kind 0 and g otherwise, so that call happens on
 * whatever thread runs this.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;

public final class FirebaseCoreTaskRunnable implements Runnable {
    public final int kind;
    public final boolean enabled;
    public final String name;
    public final TaskCompletionSource taskSource;

    public FirebaseCoreTaskRunnable(String name, boolean enabled, TaskCompletionSource taskCompletionSource, int kind) {
        this.kind = kind;
        this.name = name;
        this.enabled = enabled;
        this.taskSource = taskCompletionSource;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TaskCompletionSource taskCompletionSource = this.taskSource;
        boolean enabled = this.enabled;
        String name = this.name;
        switch (this.kind) {
            case 0:
                FlutterFirebaseCorePlugin.a(name, enabled, taskCompletionSource);
                break;
            default:
                FlutterFirebaseCorePlugin.g(name, enabled, taskCompletionSource);
                break;
        }
    }
}
