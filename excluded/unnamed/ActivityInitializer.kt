/*
 * Builds one of several activity-bound objects on demand, chosen by the kind fixed at
 * construction. Each call to invoke builds a fresh object for that kind and returns it; kind 0
 * returns Unit after its side effect.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.navigationevent.DirectNavigationEventInput

class ActivityInitializer(val activity: FragmentActivity, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (this.kind) {
            0 -> {
                this.activity.reportFullyDrawn()
                return Unit
            }
            1 -> {
                return ComponentActivity.e(this.activity)
            }
            2 -> {
                val input = DirectNavigationEventInput()
                this.activity.navigationEventDispatcher.a(input)
                return input
            }
            3 -> {
                val intent = this.activity.intent
                // A missing launch intent gives null extras instead of failing, so the factory is
                // still built.
                return SavedStateViewModelFactory(this.activity.application, this.activity, if (intent != null) intent.extras else null)
            }
            else -> {
                val dispatcher = OnBackPressedDispatcher(ActivityRefreshRunnable(this.activity, 1))
                // Below API 33 the dispatcher is returned without the lifecycle registration. From
                // 33 on, the registration always happens on the main thread: a call from another
                // thread posts it to the main looper instead of running it inline.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        Handler(Looper.getMainLooper()).post(BarcodeStringTask(10, this.activity, dispatcher))
                    } else {
                        this.activity.lifecycle.a(LifecycleBridge(0, dispatcher, this.activity))
                    }
                }
                return dispatcher
            }
        }
    }
}
