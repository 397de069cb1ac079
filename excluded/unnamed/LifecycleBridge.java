/*
 * Adapts a lifecycle observer to two pairs of stored objects, with kind choosing between them.
 * Kind 0 forwards each event and its owner to ComponentActivity.d, together with the stored
 * back-press dispatcher and activity. Any other kind reacts only to ON_DESTROY, passing the stored
 * MenuProvider to the MenuHostHelper's c method.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleBridge implements LifecycleEventObserver {

    public final int kind;

    public final Object first;

    public final Object second;

    public LifecycleBridge(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void c(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        Object second = this.second;
        Object first = this.first;
        switch (this.kind) {
            case 0:
                ComponentActivity.d((OnBackPressedDispatcher) first, (ComponentActivity) second, lifecycleOwner, event);
                break;
            default:
                MenuHostHelper menuHostHelper = (MenuHostHelper) first;
                MenuProvider menuProvider = (MenuProvider) second;
                if (event == Lifecycle.Event.ON_DESTROY) {
                    menuHostHelper.c(menuProvider);
                    break;
                } else {
                    // Other events do nothing beyond dereferencing the helper, which throws
                    // NullPointerException when it is null.
                    menuHostHelper.getClass();
                    break;
                }
        }
    }
}
