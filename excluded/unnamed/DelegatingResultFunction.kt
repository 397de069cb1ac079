/*
 * Wraps `function` and, by kind, converts the input before delegating to it. Kinds 1 to 3 pass a
 * converted value on and return `Unit`. Kind 0 returns the exception built by `function`, or null.
 * Any other kind delegates through `ResultCompat.a`.
 */
package unnamed

import androidx.camera.core.ZoomState

import com.google.mlkit.vision.barcode.common.Barcode

import dev.steenbakker.mobile_scanner.c

import io.flutter.plugins.quickactions.ResultCompat

import kotlin.Result

class DelegatingResultFunction(
    @JvmField val kind: Int,
    @JvmField val function: Function1<Any?, Any?>,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            3 -> {
                val zoomState = value as ZoomState
                // The value from `d()` is widened to Double before being passed on.
                val ratio = zoomState.d().toDouble()
                function.invoke(ratio)
                return Unit
            }

            2 -> {
                val event = value as Int
                function.invoke(event)
                return Unit
            }

            1 -> {
                val barcodes = value as List<Barcode>
                // Each barcode goes through `c`, keeping list order.
                val list = barcodes.map { c(it) }
                function.invoke(list)
                return Unit
            }

            0 -> {
                val cause = value as Throwable
                // the created exception is kept only if it carries the original message
                val created: Throwable? = try {
                    val copy = function.invoke(cause) as Throwable
                    // The copy is also kept when its message equals `cause.toString()`; any other
                    // message discards it.
                    if (cause.message != copy.message && copy.message != cause.toString()) null else copy
                } catch (e: Throwable) {
                    null
                }
                return created
            }

            else -> {
                return ResultCompat.a(function, value as Result<Any?>)
            }
        }
    }
}
