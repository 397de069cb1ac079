package unnamed

import android.app.Activity
import android.view.View

/** The blocked screen's exit button: closes the screen. */
class StartupClickListener(val activity: Activity) : View.OnClickListener {
    /**
     * The view argument may be null and is ignored. Any click finishes the activity.
     */
    override fun onClick(view: View?) {
        activity.finish()
    }
}
