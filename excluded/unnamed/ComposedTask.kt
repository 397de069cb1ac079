/*
 * Bundles four unrelated callbacks into one class whose three untyped fields are cast differently
 * by each interface method. The four are a future resolver that hands its completer to a surface
 * processor, a cancellation hook for a scan, a scheduler critical section for an event, and a
 * completion listener for an in-app review request. Which method runs depends on which interface
 * the instance is passed as. The fields must hold the types that method casts to, or the cast
 * throws ClassCastException.
 */
package unnamed

import android.util.Log
import androidx.camera.core.DynamicRange
import androidx.camera.core.SettableImageProxy
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.zzd
import dev.britannio.in_app_review.InAppReviewPlugin
import dev.steenbakker.mobile_scanner.MobileScanner
import io.flutter.plugin.common.MethodChannel
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

// kind selects which surface processor attachCompleter initializes
class ComposedTask(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : SynchronizationGuard.CriticalSection<Any?>, CallbackToFutureAdapter.Resolver<Any?>, OnCompleteListener<Any?>, OnCanceledListener {
    /**
     * Kind 1 takes the single-processor branch of attachCompleter, and kind 2 falls to its else
     * branch.
     */
    constructor(first: DefaultSurfaceProcessor, second: DynamicRange) : this(first, second, Collections.EMPTY_MAP, 1)
    constructor(first: DualSurfaceProcessor, second: DynamicRange) : this(first, second, Collections.EMPTY_MAP, 2)

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        when (this.kind) {
            1 -> {
                val surfaceProcessor = this.first as DefaultSurfaceProcessor
                val dynamicRange = this.second as DynamicRange
                val map = Collections.EMPTY_MAP
                // The completer travels inside the CaptureCallbackRunnable, so the returned future
                // is resolved through that runnable. The returned string serves as the adapter's
                // tag.
                surfaceProcessor.d(CaptureCallbackRunnable(surfaceProcessor, dynamicRange, completer), ResultCallback(1))
                return "Init GlRenderer"
            }
            else -> {
                val surfaceProcessorDual = this.first as DualSurfaceProcessor
                val dynamicRange = this.second as DynamicRange
                val map2 = Collections.EMPTY_MAP
                surfaceProcessorDual.d(CaptureCallbackRunnable(surfaceProcessorDual, dynamicRange, completer), ResultCallback(1))
                return "Init GlRenderer"
            }
        }
    }

    override fun onCanceled() {
        MobileScanner.a(this.first as AtomicBoolean, this.second as Ref.ObjectRef<*>, this.third as SettableImageProxy)
    }

    /**
     * Reached with kind 0 when built in DispatchRunnable3's case 3, where third holds the value
     * returned by the backend's b for the event. Both calls use the same transport context, and
     * null is returned because there is no result to pass back.
     */
    override fun execute(): Any? {
        val defaultScheduler = this.first as DefaultScheduler
        val transportContext = this.second as TransportContext
        val eventInternal = this.third as EventInternal
        val logger = DefaultScheduler.f
        defaultScheduler.d.o0(transportContext, eventInternal)
        defaultScheduler.a.a(transportContext, 1)
        return null
    }

    override fun onComplete(task: Task<Any?>) {
        val inAppReviewPlugin = this.first as InAppReviewPlugin
        val result = this.second as MethodChannel.Result
        val manager = this.third as zzd
        // A true return from the plugin's check ends the method before the task is read, so
        // neither reply below is sent.
        if (inAppReviewPlugin.a(result)) {
            return
        }
        if (task.p()) {
            Log.i("InAppReviewPlugin", "onComplete: Successfully requested review flow")
            val reviewInfo = task.l() as ReviewInfo
            val activity = inAppReviewPlugin.g
            // On the logged success path, the review flow is started with the plugin's g value as
            // the activity, and the channel reply is left to ResultCompleteListener.
            manager.a(activity, reviewInfo).c(ResultCompleteListener(1, result))
            return
        }
        Log.w("InAppReviewPlugin", "onComplete: Unsuccessfully requested review flow")
        result.error("error", "In-App Review API unavailable", null)
    }
}
