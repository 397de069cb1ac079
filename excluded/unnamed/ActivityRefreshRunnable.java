/*
 * Refreshes a FragmentActivity when run: kind 0 calls invalidateMenu so the options menu is
 * rebuilt, and any other kind passes the activity to ComponentActivity.f instead.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

public final class ActivityRefreshRunnable implements Runnable {
    public final int kind;
    public final FragmentActivity activity;

    public ActivityRefreshRunnable(FragmentActivity fragmentActivity, int kind) {
        this.kind = kind;
        this.activity = fragmentActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                int i = ComponentActivity.e;
                this.activity.invalidateMenu();
                break;
            default:
                // Every kind other than 0 takes this path, so a kind of 1 and a kind of 7 behave
                // the same.
                ComponentActivity.f(this.activity);
                break;
        }
    }
}
