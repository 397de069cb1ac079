/*
 * Passes a Context, a TaskCompletionSource and the plugin to a static FlutterFirebaseCorePlugin
 * method chosen by kind. Kind is not a parameter; the constructor's argument order sets it.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;

public final class FlutterFirebaseInitTask implements Runnable {
    public final int kind;
    public final Context context;
    public final FlutterFirebaseCorePlugin plugin;
    public final TaskCompletionSource taskSource;

    /**
     * The argument order Context, TaskCompletionSource, plugin selects kind 0, which calls h.
     */
    public FlutterFirebaseInitTask(Context context, TaskCompletionSource taskCompletionSource, FlutterFirebaseCorePlugin flutterFirebaseCorePlugin) {
        this.kind = 0;
        this.context = context;
        this.taskSource = taskCompletionSource;
        this.plugin = flutterFirebaseCorePlugin;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TaskCompletionSource taskCompletionSource = this.taskSource;
        FlutterFirebaseCorePlugin flutterFirebaseCorePlugin = this.plugin;
        Context context = this.context;
        switch (this.kind) {
            case 0:
                FlutterFirebaseCorePlugin.h(context, taskCompletionSource, flutterFirebaseCorePlugin);
                break;
            default:
                FlutterFirebaseCorePlugin.b(context, taskCompletionSource, flutterFirebaseCorePlugin);
                break;
        }
    }

    /**
     * The argument order Context, plugin, TaskCompletionSource selects kind 1, which calls b;
     * swapping the two middle arguments changes which method runs.
     */
    public FlutterFirebaseInitTask(Context context, FlutterFirebaseCorePlugin flutterFirebaseCorePlugin, TaskCompletionSource taskCompletionSource) {
        this.kind = 1;
        this.context = context;
        this.plugin = flutterFirebaseCorePlugin;
        this.taskSource = taskCompletionSource;
    }
}
