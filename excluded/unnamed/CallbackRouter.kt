/*
 * Routes many unrelated single-method callback interfaces through one class. Each instance holds
 * an integer kind and a target object, and each overridden method casts target to the type that
 * kind implies, then forwards to it or does the work inline. An instance only works for the
 * interface its kind was built for, since any other method casts target to an unrelated type.
 * Kinds cover CameraX shutdown and future bridging, Gson object construction, ML Kit barcode frame
 * analysis, Flutter key events and surfaces, and transport critical sections. Some paths create
 * further routers, as shutdown builds a kind 1 router for the camera repository.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.util.Range
import android.util.Size
import android.view.Surface
import android.view.View
import androidx.arch.core.util.Function
import androidx.camera.camera2.adapter.ZslControlImpl
import androidx.camera.core.CameraX
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.Logger
import androidx.camera.core.MetadataImageReader
import androidx.camera.core.Preview
import androidx.camera.core.RotationProvider
import androidx.camera.core.SettableImageProxy
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.UseCase
import androidx.camera.core.ZoomState
import androidx.camera.core.impl.AdapterCameraControl
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.internal.ImmutableZoomState
import androidx.camera.core.internal.ScreenFlashWrapper
import androidx.camera.core.internal.utils.ImageUtil
import androidx.camera.lifecycle.LifecycleCamera
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.navigationevent.OnBackCompletedFallback
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.ListenableFuture
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.google.gson.internal.reflect.ReflectionHelper
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions
import com.google.mlkit.vision.common.InputImage
import dev.steenbakker.mobile_scanner.MobileScanner
import dev.steenbakker.mobile_scanner.`MobileScanner$createSurfaceProvider$1$1$1`
import dev.steenbakker.mobile_scanner.MobileScannerHandler
import dev.steenbakker.mobile_scanner.ZoomWhenStopped
import dev.steenbakker.mobile_scanner.a_2
import dev.steenbakker.mobile_scanner.objects.DetectionSpeed
import dev.steenbakker.mobile_scanner.utils.BitmapExtensionKt
import io.flutter.embedding.android.KeyboardManager
import io.flutter.embedding.engine.systemchannels.KeyEventChannel
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.util.ViewUtils
import io.flutter.view.TextureRegistry
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.JobSupport

/**
 * kind is checked only in methods that serve more than one kind; apply, onFrameworkResponse, e, f,
 * reply, setZoom and run ignore it and always cast target the same way.
 */
class CallbackRouter(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : Function<Any?, Any?>,
    CallbackToFutureAdapter.Resolver<Any?>,
    ObjectConstructor<Any?>,
    ImageCapture.ScreenFlashListener,
    ImageAnalysis.Analyzer,
    KeyEventChannel.EventResponseHandler,
    BasicMessageChannel.Reply<Any?>,
    AsyncFunction<Any?, Void>,
    ImageReaderProxy.OnImageAvailableListener,
    OnSuccessListener<Any?>,
    Preview.SurfaceProvider,
    OnCompleteListener<Any?>,
    ZoomSuggestionOptions.ZoomCallback,
    OnBackCompletedFallback,
    SynchronizationGuard.CriticalSection<Any?>,
    RotationProvider.Listener,
    ViewUtils.ViewVisitor {
    /**
     * Ignores kind and casts whatever the FunctionDispatcher returns to a ListenableFuture.
     */
    override fun apply(input: Any?): ListenableFuture<Void> = (target as FunctionDispatcher).invoke(input) as ListenableFuture<Void>

    /**
     * Each branch stores the completer or hands it on for later completion, and returns a label
     * string that the adapter attaches to the future.
     */
    override fun c(completer: CallbackToFutureAdapter.Completer<Any?>): Any? =
        when (kind) {
            // The completer is stored under the repository lock, the same lock the shutdown branch
            // holds when it creates and reads the deinit future.
            1 ->
                synchronized((target as CameraRepository).a) {
                    target.e = completer
                    "CameraRepository-deinit"
                }

            // Shutdown first resets shared helpers, then releases every registered camera, and
            // completes the completer only after the release future finishes.
            2 -> {
                val instance = target as CameraX

                instance.n.g()
                if (instance.o.a()) {
                    val rotationProvider = instance.o.getValue() as RotationProvider
                    // The rotation provider is reset while holding its own lock field, and d is
                    // set back to -1.
                    synchronized(rotationProvider.a) {
                        rotationProvider.b.disable()
                        rotationProvider.c.clear()
                        rotationProvider.d = -1
                    }
                }

                // Shutdown the CameraRepository and release the cameras that were added to it.
                val cameraRepository = instance.a
                val releaseFuture: ListenableFuture<Void?>
                // The release future is chosen while holding the repository lock, so two shutdowns
                // cannot both find cameras in b and release them twice.
                synchronized(cameraRepository.a) {
                    // With no cameras registered, a pending deinit future is reused if one exists,
                    // so a caller still waits for an earlier release in progress.
                    if (cameraRepository.b.isEmpty()) {
                        releaseFuture = cameraRepository.d ?: Futures.g(null)
                    } else {
                        // The deinit future is created only once. A later call while cameras are
                        // still releasing gets the same future.
                        if (cameraRepository.d == null) {
                            cameraRepository.d =
                                CallbackToFutureAdapter.a(
                                    CallbackRouter(
                                        1,
                                        cameraRepository,
                                    ),
                                )
                        }
                        // Each camera is copied into c before its release starts. Then b is
                        // cleared, so a second call sees b empty and takes the first branch.
                        cameraRepository.c.addAll(cameraRepository.b.values)
                        for (available in cameraRepository.b.values) {
                            // Each release future gets its own kind 6 BarcodeStringTask listener,
                            // run on CameraXExecutors.a().
                            available.release().c(
                                BarcodeStringTask(6, cameraRepository, available),
                                CameraXExecutors.a(),
                            )
                        }
                        cameraRepository.b.clear()
                        releaseFuture = cameraRepository.d!!
                    }
                }

                // Finish the shutdown once the cameras are released.
                releaseFuture.c(
                    BarcodeStringTask(8, instance, completer),
                    instance.d,
                )
                "CameraX shutdownInternal"
            }

            // The completer is wrapped in a kind 2 FunctionDispatcher and handed to the job. The
            // label names the bridge from a coroutine Job to a ListenableFuture.
            5 -> {
                (target as JobSupport).M(FunctionDispatcher(2, completer))
                "Job.asListenableFuture"
            }

            else -> {
                // The fetch is posted to CameraXExecutors.d() rather than run on the calling
                // thread. The label adds the uptime in milliseconds, so two fetches of one
                // observable at 100 and 250 ms get distinct labels.
                val observable = target as LiveDataObservable<Any>
                CameraXExecutors.d().execute(
                    SwitchTaskRunnable(3, observable, completer),
                )
                "${observable} [fetch@${SystemClock.uptimeMillis()}]"
            }
        }

    /**
     * Kind 3 allocates without running any constructor. Every other kind calls a no-argument
     * constructor through reflection.
     */
    override fun i(): Any? =
        when (kind) {
            3 -> {
                // Allocation bypasses constructors entirely, so fields keep JVM defaults. Any
                // failure is rethrown as a RuntimeException that names the class and suggests how
                // to register a creator.
                val clazz = this.target as Class<Any>
                try {
                    UnsafeAllocator.a.a(clazz)
                } catch (e2: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of $clazz. Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e2,
                    )
                }
            }

            else -> {
                val constructor: Constructor<Any> =
                    (target as Constructor<Any>)
                // result is declared outside the try so it can be returned after the catch blocks.
                // It stays null if a catch branch's helper returns normally.
                var result: Any? =
                    null
                try {
                    result = constructor.newInstance()
                } catch (e: InstantiationException) {
                    ErrorHelper.throwWithMessage(
                        "Failed to invoke constructor '",
                        ReflectionHelper.b(constructor),
                        "' with no args",
                        e,
                    )
                } catch (e: InvocationTargetException) {
                    // The cause is passed on, so the exception thrown by the constructor body is
                    // reported instead of the reflection wrapper.
                    ThrowHelper.raise(
                        "Failed to invoke constructor '" +
                            ReflectionHelper.b(
                                constructor,
                            ) +
                            "' with no args",
                        e.cause,
                    )
                } catch (e: IllegalAccessException) {
                    val recordHelper: ReflectionHelper.RecordHelper =
                        ReflectionHelper.a
                    ThrowHelper.raise(
                        "Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e,
                    )
                }
                result
            }
        }

    /**
     * Kind 7 delegates to another analyzer. Every other kind runs a frame through barcode
     * scanning.
     */
    override fun b(proxy: SettableImageProxy) {
        when (kind) {
            7 -> (target as ImageAnalysis.Analyzer).b(proxy)
            else -> {
                val imageInfo: ImageInfo = proxy.i
                val scanner = target as MobileScanner
                val image = proxy.f.i0()
                // A frame with no underlying image is closed at once and never scanned.
                if (image == null) {
                    proxy.close()
                } else {
                    val detectionSpeed: DetectionSpeed = scanner.s
                    val errorCallback = scanner.d
                    // With NORMAL speed, a frame that arrives while flag n is set is dropped.
                    // Otherwise n is set and a kind 16 DispatchRunnable2 is posted on the main
                    // looper after t milliseconds, so at most one frame is scanned until that
                    // runnable runs.
                    if (detectionSpeed == DetectionSpeed.NORMAL && scanner.n) {
                        proxy.close()
                    } else {
                        if (detectionSpeed == DetectionSpeed.NORMAL) {
                            scanner.n = true
                            Handler(Looper.getMainLooper()).postDelayed(
                                DispatchRunnable2(16, scanner),
                                scanner.t,
                            )
                        }

                        // The timeout flag and the bitmap holder are shared by the failure paths
                        // and every listener below, so all of them see the same state for this
                        // frame.
                        val scannerTimeout = AtomicBoolean(false)
                        val bitmapBuffer = Ref.ObjectRef<Bitmap>()

                        // Construct InputImage
                        var inputImage: InputImage
                        try {
                            // When r is set, the frame is converted to a bitmap and transformed.
                            // The raw bitmap is recycled in finally, so it is freed even when the
                            // transform throws. Otherwise g builds the input image straight from
                            // the media image.
                            if (scanner.r) {
                                val rawBitmap = ImageUtil.a(proxy)
                                try {
                                    bitmapBuffer.element = BitmapExtensionKt.a(rawBitmap)
                                } finally {
                                    rawBitmap.recycle()
                                }
                                inputImage =
                                    InputImage.fromBitmap(bitmapBuffer.element, imageInfo.k())
                            } else {
                                inputImage =
                                    scanner.g.invoke(image, imageInfo.k()) as InputImage
                            }
                        } catch (e: Exception) {
                            // A failure to build the input image runs the cleanup, reports the
                            // message (falling back to toString when the message is null), and
                            // returns before scanning.
                            MobileScanner.a(scannerTimeout, bitmapBuffer, proxy)
                            errorCallback.invoke(e.localizedMessage ?: e.toString())
                            return
                        }
                        val barcodeScanner: BarcodeScanner? = scanner.l

                        // Pass image to an ML Kit Vision API
                        if (barcodeScanner == null) {
                            // Without a scanner, the frame gets the same cleanup call but is never
                            // processed.
                            MobileScanner.a(scannerTimeout, bitmapBuffer, proxy)
                        } else {
                            try {
                                val task = barcodeScanner.process(inputImage)
                                val dispatchCallback = a_2(
                                    scanner, proxy, inputImage, scannerTimeout, bitmapBuffer
                                )
                                // The processing task's result is routed through a kind 14 router
                                // to a_2. ScanTaskListener and ScanReleaseListener are then
                                // attached to the resulting task, and each holds the same flag,
                                // bitmap holder and proxy.
                                val resultTask = task.g(CallbackRouter(14, dispatchCallback))
                                resultTask.e(ScanTaskListener(scanner, scannerTimeout, bitmapBuffer, proxy))
                                resultTask.a(ScanReleaseListener(scannerTimeout, bitmapBuffer, proxy, 4))
                            } catch (e1: Exception) {
                                // Exceptions thrown synchronously by process or by attaching
                                // listeners take the same cleanup and report path as a failed
                                // image conversion.
                                MobileScanner.a(scannerTimeout, bitmapBuffer, proxy)
                                errorCallback.invoke(e1.localizedMessage ?: e1.toString())
                            }
                        }
                    }
                }
            }
        }
    }

    override fun h() {
        when (kind) {
            // Kind 6 completes the deferred value with Unit.
            6 -> (target as CompletableDeferred<Unit>).c0(Unit)
            else -> {
                synchronized((target as ScreenFlashWrapper).b) {
                    // A missing pending listener is only logged, and c() still runs under the
                    // wrapper's lock.
                    if (target.d == null) {
                        Logger.k(
                            "ScreenFlashWrapper",
                            "apply: pendingListener is null!",
                        )
                    }
                    target.c()
                }
            }
        }
    }

    override fun d(reader: ImageReaderProxy) {
        when (kind) {
            13 -> {
                // The counter is increased under the reader's lock, and i is called only after
                // that lock is released.
                synchronized((target as MetadataImageReader).a) {
                    target.c++
                }
                target.i(reader)
            }

            else -> {
                val instance = target as ZslControlImpl
                var image: ImageProxy? = null
                try {
                    // acquireLatestImage hands back the newest frame and discards older ones. A
                    // null result means no frame was ready and nothing is passed on.
                    image = reader.acquireLatestImage()
                    if (image != null) {
                        instance.d.b(image)
                    }
                } catch (e: IllegalStateException) {
                    // A failed acquire skips the frame; it is logged only when Logger.f() allows
                    // it.
                    if (Logger.f()) {
                        Log.e("CXCP", "Failed to acquire latest image")
                    }
                }
            }
        }
    }

    override fun a(result: Any?) {
        when (kind) {
            // Kind 14 receives the barcode processing result. Other kinds hand the value to a
            // DelegatingResultFunction.
            14 -> (target as a_2).invoke(result)
            else -> (target as DelegatingResultFunction).invoke(result)
        }
    }

    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            // Kind 17 closes the barcode scanner when the task completes, whether it succeeded or
            // failed.
            17 -> (target as BarcodeScanner).close()
            else -> (target as ScheduledFuture<Any?>).cancel(false)
        }
    }

    /**
     * Passes the framework's handled flag straight to the keyboard responder's callback.
     */
    override fun onFrameworkResponse(handled: Boolean) {
        (target as KeyboardManager.Responder.OnKeyEventHandledCallback).onKeyEventHandled(handled)
    }

    override fun e(request: SurfaceRequest) {
        (target as TextureRegistry.SurfaceProducer).apply {
            setCallback(`MobileScanner$createSurfaceProvider$1$1$1`(request))
            val resolution: Size = request.b
            // The producer is sized to the requested resolution before its surface is read, so the
            // surface handed over below is obtained after the resize.
            setSize(resolution.width, resolution.height)

            val surface: Surface = this.surface
            // The completion is delivered on CameraX's shared executor, so no thread is left per
            // request.
            request.a(
                surface,
                CameraXExecutors.a(),
                SurfaceCompletionListener(1, surface),
            )
        }
    }

    /**
     * Passes every rotation value to the use case unchanged.
     */
    override fun f(rotation: Int) {
        (target as UseCase).y(rotation)
    }

    /**
     * Kinds 22 and 23 return what the store call returns. Kind 24 and every other kind return
     * null.
     */
    override fun g(): Any? =
        when (kind) {
            22 ->
                (target as ClientHealthMetricsStore).f()

            23 ->
                (target as EventStore).e()

            24 -> {
                (target as Uploader).i.a()
                null
            }
            else ->
                (target as WorkInitializer).run {
                    // Every context returned by b.B() is passed to c.a with the constant 1, and
                    // the section then yields null.
                    val backends = b.B()
                    for (context in backends) {
                        c.a(context, 1)
                    }
                    null
                }
        }

    override fun applyFunction(input: Any?): Any? =
        when (kind) {
            // Kind 0 maps a zoom state and a zoom range to an immutable state with a linear zoom
            // value added. Other kinds forward the input to a ResultFunction.
            0 ->
                input.let { state ->
                    state as ZoomState
                    target.let { range ->
                        range as Range<Float>
                        val zoomRatio: Float = state.c()
                        val maxZoom = range.upper
                        val minZoom = range.lower
                        val ratio: Float = state.c()
                        val lower = range.lower
                        val upper = range.upper
                        // Linear zoom is interpolated between the reciprocals of the zoom bounds.
                        val linearZoom: Float
                        // Equal bounds give 0, which also avoids dividing by zero. An exact match
                        // to a bound gives exactly 1 or 0. For range 1 to 4 and ratio 2, the
                        // numerator is 0.5 − 1 = −0.5 and the denominator is 0.25 − 1 = −0.75, so
                        // the linear zoom is about 0.667.
                        if (upper == lower) {
                            linearZoom = 0.0f
                        } else {
                            linearZoom =
                                if (ratio == upper) {
                                    1.0f
                                } else {
                                    if (ratio == lower) {
                                        0.0f
                                    } else {
                                        val inverseLower = 1.0f / lower
                                        val numerator = 1.0f / ratio - inverseLower
                                        val denominator = 1.0f / upper - inverseLower
                                        numerator / denominator
                                    }
                                }
                        }
                        // Arguments go in the order ratio, upper bound, lower bound, linear zoom.
                        ImmutableZoomState.e(zoomRatio, maxZoom, minZoom, linearZoom)
                    }
                }
            else ->
                (target as ResultFunction).invoke(input)
        }

    override fun reply(reply: Any?) {
        // The reply is passed to KeyEventChannel.a together with the target handler.
        KeyEventChannel.a(target as KeyEventChannel.EventResponseHandler, reply)
    }

    /**
     * Returns true once the zoom value is passed to the camera control. When the scanner has no
     * camera i, ZoomWhenStopped is thrown and caught, giving false, while any other exception
     * propagates.
     */
    override fun setZoom(zoomLevel: Float): Boolean {
        val handler = target as MobileScannerHandler
        try {
            val scanner = handler.o
            val camera: LifecycleCamera = scanner.i ?: throw ZoomWhenStopped()
            (camera.f() as AdapterCameraControl).e(zoomLevel)
            return true
        } catch (e: ZoomWhenStopped) {
            return false
        }
    }

    /**
     * Passes the target array of classes and the view to ViewUtils.a and returns its result.
     */
    override fun run(view: View): Boolean = ViewUtils.a(target as Array<Class<*>>, view)

    /**
     * Creates a kind 15 router with the producer as its target, for use as a
     * Preview.SurfaceProvider.
     */
    constructor(scanner: MobileScanner, producer: TextureRegistry.SurfaceProducer)
        : this(15, producer)
}
