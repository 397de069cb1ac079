/*
 * Routes a Play services Task's outcome to one Kotlin callback. Completion hands the callback and
 * the task to FlutterFirebaseCorePlugin.e, and failure passes the callback a message string.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;

import kotlin.jvm.functions.Function1;

public final class TaskCallbackAdapter implements OnCompleteListener, OnFailureListener {

    public final Function1 callback;

    public TaskCallbackAdapter(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(Task it) {
        FlutterFirebaseCorePlugin.e(this.callback, it);
    }

    @Override
    public void onFailure(Exception e) {
        String message;
        String localizedMessage = e.getLocalizedMessage();
        // Throwable.toString() gives the class name plus any message, so an IOException with no
        // message is reported as java.io.IOException.
        if (localizedMessage == null) {
            message = e.toString();
        } else {
            message = localizedMessage;
        }
        this.callback.invoke(message);
    }
}
