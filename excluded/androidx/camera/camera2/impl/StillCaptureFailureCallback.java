/*
 * Settles a still capture request once a nullable Throwable cause arrives. An
 * ImageCaptureException whose e field is 3 is not passed on. Instead, a task built from the
 * control, the camera request control and the request goes to BuildersKt.d. Any other outcome goes
 * to the request's CompletableDeferred d, including a null cause.
 */
package androidx.camera.camera2.impl;

import androidx.camera.core.ImageCaptureException;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.JobSupport;

public final class StillCaptureFailureCallback implements Function1 {
    public final StillCaptureRequestControl control;
    public final Deferred deferred;
    public final StillCaptureRequestControl.CaptureRequest captureRequest;
    public final UseCaseCameraRequestControl requestControl;

    @Override
    public final Object invoke(Object cause) {
        Throwable th = (Throwable) cause;
        StillCaptureRequestControl.CaptureRequest captureRequest = this.captureRequest;
        // The cast that reads e runs only after instanceof passes, so any other throwable falls to
        // the else branch.
        if (th instanceof ImageCaptureException && ((ImageCaptureException) th).e == 3) {
            // Re-enqueue the request instead of failing it.
            StillCaptureRequestControl stillCaptureRequestControl = this.control;
            BuildersKt.d(stillCaptureRequestControl.b.f, null, null, new StillCaptureRequestControl$propagateResultOrEnqueueRequest$1$1(stillCaptureRequestControl, this.requestControl, captureRequest, null), 3);
        } else {
            CompletableDeferred completableDeferred = captureRequest.d;
            Deferred deferred = this.deferred;
            // getClass() here only forces a NullPointerException when the deferred field is null,
            // before d is touched.
            deferred.getClass();
            if (th != null) {
                // A cancellation goes to c on d cast to JobSupport. Any other throwable goes to V,
                // and a null cause hands deferred.k() to c0.
                if (th instanceof CancellationException) {
                    ((JobSupport) completableDeferred).c((CancellationException) th);
                } else {
                    completableDeferred.V(th);
                }
            } else {
                completableDeferred.c0(deferred.k());
            }
        }
        return Unit.INSTANCE;
    }

    public StillCaptureFailureCallback(StillCaptureRequestControl stillCaptureRequestControl, Deferred deferred, StillCaptureRequestControl.CaptureRequest captureRequest, UseCaseCameraRequestControl useCaseCameraRequestControl) {
        this.control = stillCaptureRequestControl;
        this.deferred = deferred;
        this.captureRequest = captureRequest;
        this.requestControl = useCaseCameraRequestControl;
    }
}
