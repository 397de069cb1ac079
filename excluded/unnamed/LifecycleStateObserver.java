/*
 * Observes lifecycle events for one stored target, with kind choosing how the target is cast and
 * used. Kind 0 cancels pending input events on a FragmentActivity's window when it stops. Kind 1
 * forwards the event to ComponentActivity.a. Any other kind keeps a SavedStateRegistry's f flag in
 * step with start and stop. A target of the wrong type for its kind fails with ClassCastException
 * on the first event.
 */
package unnamed;

import android.view.View;
import android.view.Window;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

public final class LifecycleStateObserver implements LifecycleEventObserver {

    public final int kind;

    public final Object target;

    public LifecycleStateObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void c(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                FragmentActivity fragmentActivity = (FragmentActivity) target;
                int ignored = ComponentActivity.e;
                if (event == Lifecycle.Event.ON_STOP) {
                    Window window = fragmentActivity.getWindow();
                    if (window != null) {
                        // peekDecorView returns null rather than creating the decor view, so an
                        // activity whose window or decor view is absent skips the cancel.
                        View peekDecorView = window.peekDecorView();
                        if (peekDecorView != null) {
                            peekDecorView.cancelPendingInputEvents();
                            break;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                }
                break;
            case 1:
                ComponentActivity.a((FragmentActivity) target, lifecycleOwner, event);
                break;
            default:
                SavedStateRegistry savedStateRegistry = (SavedStateRegistry) target;
                // Events other than ON_START and ON_STOP, such as ON_RESUME, leave f unchanged.
                if (event == Lifecycle.Event.ON_START) {
                    savedStateRegistry.f = true;
                    return;
                } else if (event == Lifecycle.Event.ON_STOP) {
                    savedStateRegistry.f = false;
                    return;
                } else {
                    return;
                }
        }
    }
}
