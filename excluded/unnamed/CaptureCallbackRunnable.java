/*
 * Packs one of four deferred actions into a single Runnable with four untyped slots, whose meaning
 * depends on kind. Kinds 0 and 1 replay a Camera2 capture result or failure onto the callback held
 * by a CaptureCallbackContainer, using the session, request and result or failure given to the
 * first constructor. Kinds 2 and 3 hand a DynamicRange to field a of a single or dual surface
 * processor and then settle a future's completer, so whoever waits on that future learns how the
 * step went.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import androidx.camera.camera2.adapter.CameraUseCaseAdapter;
import androidx.camera.core.DynamicRange;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.Collections;
import java.util.Map;

public final class CaptureCallbackRunnable implements Runnable {
    /**
     * Selects the branch in run: the first constructor takes it from the caller, while the two
     * processor constructors fix it at 2 and 3.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * resultOrFailure must be a TotalCaptureResult when kind is 0 and a CaptureFailure when kind
     * is 1, or the cast in run throws ClassCastException.
     */
    public CaptureCallbackRunnable(CameraUseCaseAdapter.CaptureCallbackContainer captureCallbackContainer, CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, Object resultOrFailure, int kind) {
        this.kind = kind;
        this.first = captureCallbackContainer;
        this.second = cameraCaptureSession;
        this.third = captureRequest;
        this.fourth = resultOrFailure;
    }

    public CaptureCallbackRunnable(DefaultSurfaceProcessor defaultSurfaceProcessor, DynamicRange dynamicRange, CallbackToFutureAdapter.Completer completer) {
        this.kind = 2;
        Map unmodifiableMap = Collections.EMPTY_MAP;
        this.first = defaultSurfaceProcessor;
        this.second = dynamicRange;
        this.third = unmodifiableMap;
        this.fourth = completer;
    }

    public CaptureCallbackRunnable(DualSurfaceProcessor dualSurfaceProcessor, DynamicRange dynamicRange, CallbackToFutureAdapter.Completer completer) {
        this.kind = 3;
        Map unmodifiableMap = Collections.EMPTY_MAP;
        this.first = dualSurfaceProcessor;
        this.second = dynamicRange;
        this.third = unmodifiableMap;
        this.fourth = completer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object third = this.third;
        Object fourth = this.fourth;
        Object second = this.second;
        Object first = this.first;
        // The casts below only hold when the slots were filled by the constructor matching kind,
        // so a mismatched kind fails at a cast instead of reaching the wrong target.
        switch (this.kind) {
            case 0:
                ((CameraUseCaseAdapter.CaptureCallbackContainer) first).a.onCaptureCompleted((CameraCaptureSession) second, (CaptureRequest) third, (TotalCaptureResult) fourth);
                break;
            case 1:
                ((CameraUseCaseAdapter.CaptureCallbackContainer) first).a.onCaptureFailed((CameraCaptureSession) second, (CaptureRequest) third, (CaptureFailure) fourth);
                break;
            case 2:
                DynamicRange dynamicRange = (DynamicRange) second;
                Map unmodifiableMap = Collections.EMPTY_MAP;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) fourth;
                // On success the future is completed with null through a; a RuntimeException is
                // handed to c instead of propagating out of run, so the waiting side sees the
                // failure.
                try {
                    ((DefaultSurfaceProcessor) first).a.e(dynamicRange);
                    completer.a(null);
                    break;
                } catch (RuntimeException e) {
                    completer.c(e);
                    break;
                }
            default:
                DynamicRange dynamicRange2 = (DynamicRange) second;
                Map unmodifiableMap2 = Collections.EMPTY_MAP;
                CallbackToFutureAdapter.Completer completer2 = (CallbackToFutureAdapter.Completer) fourth;
                // Same completion rule as kind 2, applied to the dual processor.
                try {
                    ((DualSurfaceProcessor) first).a.e(dynamicRange2);
                    completer2.a(null);
                    break;
                } catch (RuntimeException e2) {
                    completer2.c(e2);
                    break;
                }
        }
    }
}
