/*
 * Forwards one kind of Android host callback to a FragmentManager, chosen by the kind fixed at
 * construction: 0 takes a Configuration, 1 an Integer memory-trim level, 2 multi-window info, and
 * any other value picture-in-picture info. Every branch forwards only when fragmentManager.M() is
 * true and otherwise drops the event, and every forwarded call passes false as one argument.
 */
package unnamed;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import androidx.core.app.MultiWindowModeChangedInfo;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

public final class FragmentStateListener implements Consumer {
    public final int kind;
    public final FragmentManager manager;

    public FragmentStateListener(FragmentManager fragmentManager, int kind) {
        this.kind = kind;
        this.manager = fragmentManager;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        FragmentManager fragmentManager = this.manager;
        // The argument is cast to the type for this kind, so the wrong object, such as an Integer
        // given to kind 0, throws ClassCastException.
        switch (this.kind) {
            case 0:
                Configuration configuration = (Configuration) obj;
                if (fragmentManager.M()) {
                    fragmentManager.j(false, configuration);
                    return;
                }
                return;
            case 1:
                Integer num = (Integer) obj;
                // Only TRIM_MEMORY_COMPLETE is forwarded and lower trim levels are dropped; M() is
                // tested first, so a null level throws NullPointerException only once M() is true.
                if (fragmentManager.M() && num.intValue() == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
                    fragmentManager.n(false);
                    return;
                }
                return;
            case 2:
                MultiWindowModeChangedInfo multiWindowModeChangedInfo = (MultiWindowModeChangedInfo) obj;
                if (fragmentManager.M()) {
                    fragmentManager.o(multiWindowModeChangedInfo.a, false);
                    return;
                }
                return;
            default:
                PictureInPictureModeChangedInfo pictureInPictureModeChangedInfo = (PictureInPictureModeChangedInfo) obj;
                if (fragmentManager.M()) {
                    fragmentManager.t(pictureInPictureModeChangedInfo.a, false);
                    return;
                }
                return;
        }
    }
}
