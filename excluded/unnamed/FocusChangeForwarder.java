package unnamed;

import android.view.View;

import io.flutter.plugin.platform.PlatformViewsAccessibilityDelegate;
import io.flutter.plugin.platform.PlatformViewsController;
import io.flutter.plugin.platform.PlatformViewsController2;

/**
 * Forwards focus changes for one view id to the matching controller.
 */
public final class FocusChangeForwarder implements View.OnFocusChangeListener {

    public final int callback;
    public final PlatformViewsAccessibilityDelegate instance;
    public final int templateId;

    public FocusChangeForwarder(PlatformViewsAccessibilityDelegate instance, int templateId, int callback) {
        this.callback = callback;
        this.instance = instance;
        this.templateId = templateId;
    }

    @Override // android.view.View$OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        // callback 0 expects instance to be a PlatformViewsController and any other value a
        // PlatformViewsController2; a mismatch throws ClassCastException.
        switch (this.callback) {
            case 0:
            {
                PlatformViewsController.d((PlatformViewsController) this.instance, this.templateId, view, z);
                return;
            }
            default:
                {
                    PlatformViewsController2.a((PlatformViewsController2) this.instance, this.templateId, view, z);
                    return;
                }
        }
    }
}
