/*
 * On a failed scan, first calls the same static MobileScanner.a helper, with the flag, reference
 * and image, that ComposedTask's onCanceled uses. It then passes the scanner's d callback the
 * localized message, or the exception's toString when that message is null.
 */
package unnamed

import androidx.camera.core.SettableImageProxy
import com.google.android.gms.tasks.OnFailureListener
import dev.steenbakker.mobile_scanner.MobileScanner
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

class ScanFailureListener(val scanner: MobileScanner, val closedFlag: AtomicBoolean, val imageRef: Ref.ObjectRef<Any>, val image: SettableImageProxy) : OnFailureListener {
    override fun onFailure(e: Exception) {
        MobileScanner.a(this.closedFlag, this.imageRef, this.image)
        val callback = this.scanner.d
        val localizedMessage = e.localizedMessage
        callback.invoke(if (localizedMessage == null) e.toString() else localizedMessage)
    }
}
