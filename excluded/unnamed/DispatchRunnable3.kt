/*
 * Packs many short deferred tasks into one Runnable. run dispatches on kind and casts the three
 * untyped fields to the types that case expects, so an instance only works when its fields match
 * its kind. The cases cover camera capture callbacks, removing a camera's LiveData observer by id,
 * and scheduling a transport event. Others choose between two runnables using a surface processor
 * flag, reply to a Flutter call, or forward Firebase work, along with a completion source, to
 * static helpers.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.camera.camera2.adapter.CaptureResultAdapter
import androidx.camera.camera2.impl.CameraCallbackMap
import androidx.camera.camera2.pipe.RequestMetadata
import androidx.camera.core.CameraInfo
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraCaptureFailure
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.utils.MappingRedirectableLiveData
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.SurfaceEdge
import androidx.camera.core.processing.SurfaceProcessorNode
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.dalrafen.fxwallet.DeviceKeyChannel
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.EnhancedIntentService
import com.google.firebase.messaging.RemoteMessage
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingReceiver

// kind selects which of the bundled runnable bodies runs
class DispatchRunnable3(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : Runnable {
    /**
     * Fixes kind to 3 so run takes the event-scheduling branch, storing the scheduler, context and
     * event in the order that branch casts them.
     */
    constructor(first: DefaultScheduler, second: TransportContext, i: UnsupportedTypeThrower, third: EventInternal) : this(first, second, third, 3)
    /**
     * Stores the callback as first and metadata as second, matching the casts in kinds 0 and 1,
     * which turn the metadata into an argument through CameraCallbackMap.d.
     */
    constructor(callback: CameraCaptureCallback, map: CameraCallbackMap, metadata: RequestMetadata, third: Any?, kind: Int) : this(callback, metadata, third, kind)

    override fun run() {
        when (this.kind) {
            0 -> (this.first as CameraCaptureCallback).b(CameraCallbackMap.d(this.second as RequestMetadata), this.third as CaptureResultAdapter)
            1 -> (this.first as CameraCaptureCallback).c(CameraCallbackMap.d(this.second as RequestMetadata), this.third as CameraCaptureFailure)
            2 -> {
                val allCameraInfos = this.first as ArrayList<*>
                val observer = this.second as Observer<Any?>
                val cameraId = this.third as String
                try {
                    // Takes the first entry whose k() equals cameraId. When there is none, or its
                    // q() returns null, the observer stays attached. An IllegalArgumentException
                    // thrown here is swallowed and does not leave run.
                    val cameraInfo: CameraInfo? = allCameraInfos.firstOrNull { (it as CameraInfoInternal).k() == cameraId } as CameraInfoInternal?
                    if (cameraInfo != null) {
                        val data = cameraInfo.q()
                        if (data != null) {
                            data.removeObserver(observer)
                        }
                    }
                } catch (ignored: IllegalArgumentException) {
                }
            }
            3 -> {
                val defaultScheduler = this.first as DefaultScheduler
                val transportContext = this.second as TransportContext
                val eventInternal = this.third as EventInternal
                val logger = DefaultScheduler.f
                try {
                    // A context whose backend lookup returns null is only logged. Otherwise the
                    // backend's b result for the event is wrapped in a kind-0 ComposedTask and
                    // handed to the scheduler's e field, whose execute then receives it as third.
                    // Exceptions from the lookup or scheduling are logged, not rethrown.
                    val transportBackend = defaultScheduler.c.a(transportContext.b())
                    if (transportBackend == null) {
                        val message = "Transport backend '" + transportContext.b() + "' is not registered"
                        logger.warning(message)
                        // created but not thrown; the failure is only logged
                        IllegalArgumentException(message)
                    } else {
                        defaultScheduler.e.c(ComposedTask(defaultScheduler, transportContext, transportBackend.b(eventInternal), 0))
                    }
                } catch (e: Exception) {
                    logger.warning("Error scheduling event " + e.message)
                }
            }
            4 -> {
                val defaultSurfaceProcessor = this.first as DefaultSurfaceProcessor
                val runnable = this.second as Runnable
                val runnable2 = this.third as Runnable
                // Runs exactly one of the two runnables, chosen by the processor's j flag at the
                // moment run executes, not when the task was built.
                if (defaultSurfaceProcessor.j) {
                    runnable.run()
                } else {
                    runnable2.run()
                }
            }
            // Replies with the map only while the channel is not disposed. After disposal the
            // caller still gets a reply, but it is null.
            5 -> (this.first as MethodChannel.Result).success(if (!(this.second as DeviceKeyChannel).disposed) this.third as Map<*, *> else null)
            6 -> {
                val surfaceProcessorDual = this.first as DualSurfaceProcessor
                val runnable3 = this.second as Runnable
                val runnable4 = this.third as Runnable
                // Same choice as kind 4, reading the dual processor's f flag instead.
                if (surfaceProcessorDual.f) {
                    runnable3.run()
                } else {
                    runnable4.run()
                }
            }
            7 -> {
                this.first as EnhancedIntentService
                val intent = this.second as Intent
                val taskCompletionSource = this.third as TaskCompletionSource<Any?>
                try {
                    // The finally block calls b(null) on the completion source even when
                    // handleIntent throws, and that exception still propagates out of run.
                    this.first.handleIntent(intent)
                } finally {
                    taskCompletionSource.b(null)
                }
            }
            8 -> FlutterFirebaseCorePlugin.f(this.first as FirebaseApp, this.second as TaskCompletionSource<Any?>, this.third as FlutterFirebaseCorePlugin)
            9 -> FlutterFirebaseMessagingPlugin.p(this.first as FlutterFirebaseMessagingPlugin, this.second as Map<*, *>, this.third as TaskCompletionSource<Any?>)
            10 -> FlutterFirebaseMessagingReceiver.a(this.first as RemoteMessage, this.second as Context, this.third as BroadcastReceiver.PendingResult)
            11 -> MappingRedirectableLiveData.d(this.first as LiveData<*>, this.second as MappingRedirectableLiveData<*>, this.third as LiveData<*>)
            else -> (this.first as SurfaceProcessorNode).a(this.second as SurfaceEdge, this.third as Map.Entry<*, *>)
        }
    }
}
