/*
 * Captures two values and a `kind`, so one small action can be posted to a thread or executor and
 * performed later. `run` casts both values to the types its kind expects and then acts on them.
 * The actions forward a value to a callback or listener, answer a Flutter `MethodChannel.Result`,
 * release surfaces, deliver `LiveDataObservable` values, or run a task with cleanup. Any kind
 * outside 0..19 takes the else branch.
 */
package unnamed

import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.view.Surface

import androidx.camera.camera2.impl.UseCaseThreads
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.LegacySessionConfig
import androidx.camera.core.Logger
import androidx.camera.core.MetadataImageReader
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.featuregroup.impl.ResolvedFeatureGroup
import androidx.camera.core.imagecapture.ProcessingRequest
import androidx.camera.core.imagecapture.RequestWithCallback
import androidx.camera.core.imagecapture.TakePictureManagerImpl
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.Observable
import androidx.camera.core.impl.utils.Threads
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Preconditions
import androidx.window.layout.WindowLayoutInfo
import androidx.window.layout.adapter.sidecar.SidecarWindowBackend

import dev.steenbakker.mobile_scanner.AlreadyStarted
import dev.steenbakker.mobile_scanner.CameraError
import dev.steenbakker.mobile_scanner.MobileScannerHandler
import dev.steenbakker.mobile_scanner.NoCamera
import dev.steenbakker.mobile_scanner.objects.MobileScannerStartParameters

import io.flutter.plugin.common.MethodChannel

import java.util.concurrent.CountDownLatch

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.b

class SwitchTaskRunnable(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            19 -> {
                val task = first as androidx.camera.lifecycle.a_2
                val latch = second as CountDownLatch
                try {
                    task.run()
                } finally {
                    // Counting down in `finally` releases a thread waiting on the latch even when
                    // the task throws.
                    latch.countDown()
                }
            }

            18 -> {
                val oldScope = first as Ref.ObjectRef<CoroutineScope>
                val newScope = second as Ref.ObjectRef<CoroutineScope>
                // The scopes are read from their refs when `run` executes, so assignments made
                // after construction are seen.
                b(oldScope.element)
                b(newScope.element)
            }

            17 -> {
                val manager = first as TakePictureManagerImpl
                val requestWithCallback = second as RequestWithCallback
                // Removes this request from `manager.e` on the thread that runs this.
                manager.e.remove(requestWithCallback)
            }

            16 -> {
                val callback = first as TransformInfoCallback
                val transformationInfo = second as SurfaceRequest.TransformationInfo
                callback.a(transformationInfo)
            }

            15 -> {
                val transformationInfoListener = first as SurfaceRequest.TransformationInfoListener
                val transformationInfo = second as SurfaceRequest.TransformationInfo
                transformationInfoListener.onTransformationInfoUpdate(transformationInfo)
            }

            14 -> {
                val wrapper = first as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper
                val newLayoutInfo = second as WindowLayoutInfo
                // Forwards the new layout to `wrapper.c`.
                wrapper.c.accept(newLayoutInfo)
            }

            13 -> {
                val callback = first as ResourcesCompat.FontCallback
                val typeface = second as Typeface
                callback.onFontRetrieved(typeface)
            }

            12 -> {
                val processingRequest = first as ProcessingRequest
                val exception = second as ImageCaptureException
                // The request ID is logged together with the exception before the result object is
                // inspected.
                Logger.l("ProcessingRequest", "onProcessFailure: request ID = " + processingRequest.a, exception)
                val result = processingRequest.i
                Threads.a()
                // The code below runs only when `result.g` is false, and that path ends by
                // throwing.
                if (!result.g) {
                    Preconditions.f("onImageCaptured() must be called before onFinalResult()", result.c.isDone)
                    result.a()
                    Threads.a()
                    throw NullPointerException()
                }
            }

            11 -> {
                val processingRequest = first as ProcessingRequest
                val image = second as ImageProxy
                Logger.d("ProcessingRequest", "onFinalResult(ImageProxy): request ID = " + processingRequest.a)
                val result = processingRequest.i
                Threads.a()
                if (!result.g) {
                    Preconditions.f("onImageCaptured() must be called before onFinalResult()", result.c.isDone)
                    result.a()
                    throw NullPointerException()
                }
                // Reached only when `result.g` is true, because the other path throws first, so
                // the image is closed only then.
                image.close()
            }

            10 -> {
                val provider = first as Preview.SurfaceProvider
                val request = second as SurfaceRequest
                provider.onSurfaceRequested(request)
            }

            9 -> {
                val handler = first as MobileScannerHandler
                val message = second as String
                // When `l` is null nothing is sent; clearing it afterwards means a later call
                // finds no pending result.
                handler.l?.error("MOBILE_SCANNER_BARCODE_ERROR", message, null)
                handler.l = null
            }

            8 -> {
                val error = first as Exception
                val result = second as MethodChannel.Result
                // Each known scanner exception gets its own code; any other exception, including
                // unrelated types, gets the generic code.
                if (error is AlreadyStarted) {
                    result.error("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "The scanner was already started.", null)
                } else if (error is CameraError) {
                    result.error("MOBILE_SCANNER_CAMERA_ERROR", "An error occurred when opening the camera.", null)
                } else if (error is NoCamera) {
                    result.error("MOBILE_SCANNER_NO_CAMERA_ERROR", "No cameras available.", null)
                } else {
                    result.error("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null)
                }
            }

            7 -> {
                val handler = first as MobileScannerHandler
                val data = second as List<*>
                // Replies with `{"name": "barcode", "data": data}` to the pending result, if any,
                // then clears it.
                handler.l?.success(mapOf(Pair("name", "barcode"), Pair("data", data)))
                handler.l = null
            }

            6 -> {
                val result = first as MethodChannel.Result
                val startParams = second as MobileScannerStartParameters
                // `size` is a nested map whose `width` is `a` and `height` is `b`; the other
                // fields are top-level entries.
                result.success(mapOf(Pair("textureId", startParams.g), Pair("size", mapOf(Pair("width", startParams.a), Pair("height", startParams.b))), Pair("naturalDeviceOrientation", startParams.c), Pair("handlesCropAndRotation", startParams.e), Pair("sensorOrientation", startParams.d), Pair("currentTorchState", startParams.f), Pair("numberOfCameras", startParams.h), Pair("cameraDirection", startParams.i)))
            }

            5 -> {
                val surface = first as Surface
                val surfaceTexture = second as SurfaceTexture
                // The surface is released before the texture it draws into.
                surface.release()
                surfaceTexture.release()
            }

            4 -> {
                val metadata = first as MetadataImageReader
                val listener = second as ImageReaderProxy.OnImageAvailableListener
                listener.onImageAvailable(metadata)
            }

            3 -> {
                val observable = first as LiveDataObservable<*>
                val completer = second as CallbackToFutureAdapter.Completer<Any?>
                // No value yet means the future fails with an IllegalStateException; otherwise it
                // completes with the wrapped value `a`.
                val current = observable.a.value as LiveDataObservable.Result<*>?
                if (current == null) {
                    completer.setException(IllegalStateException("Observable has not yet been initialized with a value."))
                } else {
                    completer.set(current.a)
                }
            }

            2 -> {
                val entry = first as Map.Entry<*, *>
                val result = second as LiveDataObservable.Result<*>
                val key = entry.key as Observable.Observer<Any?>
                // Each entry's key is the observer, which receives the unwrapped value from
                // `result.a`.
                key.a(result.a)
            }

            1 -> {
                val liveDataWrapper = first as LiveDataObservable<*>
                val observer = second as Observable.Observer<Any?>
                // An observer added before any value is posted gets nothing here.
                val result = liveDataWrapper.a.value as LiveDataObservable.Result<*>?
                result?.let { observer.a(it.a) }
            }

            0 -> {
                val featureGroup = first as ResolvedFeatureGroup?
                val sessionConfig = second as LegacySessionConfig

                // A null feature group leaves the set empty.
                val features = HashSet<Any?>()
                if (featureGroup != null) {
                    features.addAll(featureGroup.a)
                }
            }

            else -> {
                val executor = first as UseCaseThreads
                val useCaseCallback = second as Runnable
                val threadFlag = executor.d
                // The flag is set before the callback runs and removed in `finally`, so it is
                // cleared even when the callback throws.
                threadFlag.set(true)
                try {
                    useCaseCallback.run()
                } finally {
                    threadFlag.remove()
                }
            }
        }
    }
}
