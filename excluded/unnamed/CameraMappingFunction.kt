/*
 * Maps one value to another according to the `kind` fixed at construction, for use as a
 * one-argument function. Each branch casts the argument to the type it expects, so a value of any
 * other type throws ClassCastException. Several branches ignore the value once cast and return a
 * constant such as `"*"`, `true` or `Unit`.
 */
package unnamed

import android.util.Log

import androidx.camera.camera2.pipe.FrameInfo
import androidx.camera.camera2.pipe.Result3A
import androidx.camera.camera2.pipe.core.Debug
import androidx.camera.core.Logger
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider

import io.flutter.plugins.quickactions.QuickActionsPlugin
import io.flutter.plugins.quickactions.ResultCompat

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher

class CameraMappingFunction(@JvmField val kind: Int) : Function1<Any?, Any?> {

    /**
     * The reference is not used; every instance made this way takes kind 13, which maps any
     * `KTypeProjection` to `"*"`.
     */
    constructor(reference: TypeReference) : this(13)

    override fun invoke(value: Any?): Any? {
        when (kind) {
            13 -> {
                val typeProjection = value as KTypeProjection
                return "*"
            }

            12 -> {
                val it = value as Result3A
                return Unit
            }

            11 -> {
                val byte = value as Byte
                // Masking with 0xFF turns a negative byte into 0..255 before formatting, so -1
                // gives `"ff"`, not `"ffffffff"`, and 10 gives `"0a"`.
                val result = String.format("%02x", byte.toInt() and 0xFF)
                return result
            }

            10 -> {
                val unit = value as Unit
                return true
            }

            9 -> {
                return QuickActionsPlugin.a(value as ResultCompat)
            }

            8 -> {
                val permission = value as List<*>
                return Unit
            }

            7 -> {
                // Only null or a `Void` passes this cast; the result is always
                // `ProcessCameraProvider.b`.
                val ignored = value as Void?
                return ProcessCameraProvider.b
            }

            6 -> {
                return value
            }

            5 -> {
                val throwable = value as Throwable?
                if (Logger.e("CXCP")) {
                    // Logged only when `Logger.e("CXCP")` returned true; `Unit` is returned either
                    // way.
                    Log.d("CXCP", "setExternalFlashAeModeAsync: state3AControl.updateSignal completed")
                }
                return Unit
            }

            4 -> {
                val throwable = value as Throwable?
                if (Logger.e("CXCP")) {
                    Log.d("CXCP", "setTorchIfRequired: torch control completed")
                }
                return Unit
            }

            3 -> {
                val element = value as CoroutineContext.Element
                // Keeps only executor-backed dispatchers, so any other context element maps to
                // null.
                if (element is ExecutorCoroutineDispatcher) {
                    return element
                } else {
                    return null
                }
            }

            2 -> {
                return Debug.b(value)
            }

            1 -> {
                val element = value as CoroutineContext.Element
                // Wider than kind 3: any `CoroutineDispatcher`, executor-backed or not, is
                // returned.
                if (element is CoroutineDispatcher) {
                    return element
                } else {
                    return null
                }
            }

            0 -> {
                val frameInfo = value as FrameInfo
                return true
            }

            else -> {
                // Reached by any kind outside 0..13, for example 14 or -1.
                return (value as UseCase).h
            }
        }
    }
}
