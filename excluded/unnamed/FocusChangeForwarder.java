/*
 * Forwards a view's focus change, together with the view id fixed at construction, to a static
 * handler on one of two platform view controllers chosen by kind.
 */
package unnamed;

import android.view.View;

import io.flutter.plugin.platform.PlatformViewsAccessibilityDelegate;
import io.flutter.plugin.platform.PlatformViewsController;
import io.flutter.plugin.platform.PlatformViewsController2;

public final class FocusChangeForwarder implements View.OnFocusChangeListener {

    public final int kind;
    public final PlatformViewsAccessibilityDelegate instance;
    /**
     * Passed through unchanged with the view and focus flag on every call.
     */
    public final int viewId;

    /**
     * Takes viewId before kind; both are ints, so swapping them still compiles and routes by the
     * wrong value.
     */
    public FocusChangeForwarder(PlatformViewsAccessibilityDelegate instance, int viewId, int kind) {
        this.kind = kind;
        this.instance = instance;
        this.viewId = viewId;
    }

    @Override // android.view.View$OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        // kind 0 expects instance to be a PlatformViewsController and any other value a
        // PlatformViewsController2; a mismatch throws ClassCastException.
        switch (this.kind) {
            case 0:
            {
                PlatformViewsController.d((PlatformViewsController) this.instance, this.viewId, view, hasFocus);
                return;
            }
            default:
                {
                    PlatformViewsController2.a((PlatformViewsController2) this.instance, this.viewId, view, hasFocus);
                    return;
                }
        }
    }
}
