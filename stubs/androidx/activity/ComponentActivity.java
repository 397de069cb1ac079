// Stand-in for AndroidX Activity's ComponentActivity (not served here): an Activity whose result
// registry starts activities for a result and hands the platform's onActivityResult back to the
// registered callback.
package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import androidx.activity.result.ActivityResultRegistry;

public class ComponentActivity extends Activity {
    /**
     * Not saved across recreation here, unlike AndroidX.
     */
    private final ComponentActivity$activityResultRegistry$1 activityResultRegistry =
            new ComponentActivity$activityResultRegistry$1(this);

    public final ActivityResultRegistry getActivityResultRegistry() {
        return activityResultRegistry;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!activityResultRegistry.b(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
