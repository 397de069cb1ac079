package unnamed

import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebStorage
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * "reset" clears the WebViews' cookies and web storage and answers with ResultRunnable mode
 * [kind]; any other method answers notImplemented. Replies are posted to the main thread.
 */
class WebViewResetHandler(val kind: Int) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Any method other than reset maps to mode 0, which skips the clearing. Mode 0 is also
        // what a handler built with kind 0 uses for reset.
        val mode = if (call.method == "reset") kind else 0
        if (mode != 0) {
            CookieManager.getInstance().removeAllCookies(null)
            WebStorage.getInstance().deleteAllData()
        }
        // Replies are posted, never sent inline, so the result always reaches Flutter on the main
        // thread, whichever thread called.
        Handler(Looper.getMainLooper()).post(ResultRunnable(mode, result))
    }
}
