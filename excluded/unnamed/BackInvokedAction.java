/*
 * Adapts the platform back-gesture callback to one of three targets chosen by kind: a
 * FlutterActivity's onBackPressed, an OnBackInvokedInput, or a plain Runnable.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import androidx.navigationevent.OnBackInvokedInput;

import io.flutter.embedding.android.FlutterActivity;

public final class BackInvokedAction implements OnBackInvokedCallback {
    // Selects how the target is told about the back gesture
    public final int kind;
    /**
     * Cast according to kind only when the gesture arrives, so a target of the wrong type fails
     * with ClassCastException then, not at construction.
     */
    public final Object target;

    public BackInvokedAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.window.OnBackInvokedCallback
    public final void onBackInvoked() {
        switch (this.kind) {
            case 0:
                ((FlutterActivity) this.target).onBackPressed();
                break;
            case 1:
                ((OnBackInvokedInput) this.target).a();
                break;
            default:
                ((Runnable) this.target).run();
                break;
        }
    }
}
