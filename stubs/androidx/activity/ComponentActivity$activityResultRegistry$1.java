// Stand-in for AndroidX Activity's result registry of a ComponentActivity (not served here):
// launches through the platform's startActivityForResult; a (dispatches a result value) and b
// (dispatches a result code and intent) are the members the merged helper CallbackDispatcher2 calls.
package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import androidx.activity.result.ActivityResultRegistry;

public final class ComponentActivity$activityResultRegistry$1 extends ActivityResultRegistry {
    private final Activity activity;

    ComponentActivity$activityResultRegistry$1(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onLaunch(int requestCode, Intent intent) {
        // Unlike AndroidX, no synchronous result or permission request path.
        activity.startActivityForResult(intent, requestCode);
    }

    public boolean a(int requestCode, Object result) {
        return dispatchResult(requestCode, result);
    }

    public boolean b(int requestCode, int resultCode, Intent data) {
        return dispatchResult(requestCode, resultCode, data);
    }
}
