/*
 * Packs many one-argument callbacks into one Function1, with the constructor's tag picking which
 * branch invoke runs against the stored target. Branches render collection and map elements for
 * toString, complete a future adapter from an optional error, construct exceptions reflectively,
 * complete jobs and deferreds, queue items, close cameras, match frame metadata, and release
 * surfaces or a mutex. target is the only state, and its expected type depends on tag, so a
 * mismatched pair fails with ClassCastException at the first cast. Most branches return Unit;
 * cases 0, 1, 3, 5, 14, 15 and 17 return a computed value.
 */
package unnamed;

import android.hardware.camera2.CaptureResult;

import androidx.camera.camera2.impl.TorchControl;
import androidx.camera.camera2.impl.UseCaseManager;
import androidx.camera.camera2.pipe.CameraGraph;
import androidx.camera.camera2.pipe.FrameMetadata;
import androidx.camera.camera2.pipe.compat.ActiveCamera;
import androidx.camera.camera2.pipe.compat.PruningCamera2DeviceManager;
import androidx.camera.camera2.pipe.compat.RequestClose;
import androidx.camera.camera2.pipe.compat.RequestCloseById;
import androidx.camera.camera2.pipe.core.ProcessingQueue;
import androidx.camera.camera2.pipe.core.PruningProcessingQueue;
import androidx.camera.core.CameraX;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.utils.MappingRedirectableLiveData;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import dev.steenbakker.mobile_scanner.MobileScanner;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.AbstractCollection;
import kotlin.collections.AbstractMap;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.JobImpl;
import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.internal.ExceptionsConstructorKt;
import kotlinx.coroutines.sync.MutexImpl;

public final class FunctionDispatcher implements Function1 {
    public final int tag;
    public final Object target;

    public FunctionDispatcher(int tag, Object target) {
        this.tag = tag;
        this.target = target;
    }
    /**
     * Always uses tag 19, which invoke routes to its default branch; the continuation argument is
     * not stored.
     */
    public FunctionDispatcher(MutexImpl mutexImpl, MutexImpl.CancellableContinuationWithOwner cancellableContinuationWithOwner) {
        this.tag = 19;
        this.target = mutexImpl;
    }

    @Override
    public final Object invoke(Object input) {
        Object result = null;
        Unit unit = Unit.INSTANCE;
        Object receiver = this.target;
        switch (this.tag) {
            case 0:
                AbstractCollection collection = (AbstractCollection) receiver;
                // An element that is the collection itself prints as "(this Collection)", so a
                // collection that contains itself does not recurse endlessly when converted to
                // text.
                return input == collection ? "(this Collection)" : String.valueOf(input);
            case 1:
                AbstractMap map = (AbstractMap) receiver;
                Map.Entry entry = (Map.Entry) input;
                entry.getClass();
                Object key = entry.getKey();
                StringBuilder sb = new StringBuilder();
                // Key and value each get the same self-reference guard; for example, an entry
                // whose value is the map prints as "k=(this Map)".
                sb.append(key == map ? "(this Map)" : String.valueOf(key));
                sb.append('=');
                Object value = entry.getValue();
                sb.append(value != map ? String.valueOf(value) : "(this Map)");
                return sb.toString();
            case 2:
                final CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) receiver;
                Throwable error = (Throwable) input;
                // A null error completes the future with null, a CancellationException cancels it,
                // and any other Throwable fails it with that error.
                if (error != null) {
                    if (error instanceof CancellationException) {
                        completer.setCancelled();
                    } else {
                        completer.setException(error);
                    }
                } else {
                    completer.set(null);
                }
                return unit;
            case 3:
                Method method = (Method) receiver;
                Throwable throwable = (Throwable) input;
                int i = ExceptionsConstructorKt.a;
                try {
                    // Calls the method on the throwable with no arguments. Any failure, including
                    // a ClassCastException when the result is not a Throwable, becomes a
                    // Result.Failure, and the branch then returns null.
                    input = (Throwable) method.invoke(throwable, null);
                } catch (Throwable failure) {
                    input = new Result.Failure(failure);
                }
                if (!(input instanceof Result.Failure)) {
                    result = input;
                }
                return (Throwable) result;
            case 4:
                ((JobImpl) ((JobSupport) receiver)).a0(unit);
                return unit;
            case 5:
                CameraX cameraX = (CameraX) receiver;
                return cameraX.m;
            case 6:
                MappingRedirectableLiveData mappingRedirectableLiveData = (MappingRedirectableLiveData) receiver;
                mappingRedirectableLiveData.setValue(mappingRedirectableLiveData.c.apply_2(input));
                return unit;
            case 7:
                ((Integer) input).intValue();
                throw null;
            case 8:
                int intValue = ((Integer) input).intValue();
                MobileScanner mobileScanner = (MobileScanner) receiver;
                ImageAnalysis imageAnalysis = mobileScanner.o;
                // Does nothing when no ImageAnalysis is set; O() runs only when F returns true for
                // the value.
                if (imageAnalysis != null && imageAnalysis.F(intValue)) {
                    imageAnalysis.O();
                }
                return unit;
            case 9:
                ((ProcessingQueue) receiver).e.addLast(input);
                return unit;
            case 10:
                CompletableDeferred completableDeferred = (CompletableDeferred) receiver;
                Throwable cancelCause = (Throwable) input;
                // The cancellation cause is ignored, and the deferred is completed with Unit
                // whatever the input.
                completableDeferred.c0(unit);
                return unit;
            case 11:
                RequestCloseById requestCloseById = (RequestCloseById) receiver;
                Throwable closeCause = (Throwable) input;
                // As in case 10, the cause is ignored and b is completed with Unit.
                requestCloseById.b.c0(unit);
                return unit;
            case 12:
                PruningCamera2DeviceManager pruningCamera2DeviceManager = (PruningCamera2DeviceManager) receiver;
                ActiveCamera activeCamera = (ActiveCamera) input;
                activeCamera.getClass();
                // Wraps the camera in a RequestClose and hands it to e.e.m instead of closing it
                // here.
                pruningCamera2DeviceManager.e.e.m(new RequestClose(activeCamera));
                return unit;
            case 13:
                ((PruningProcessingQueue) receiver).f.addLast(input);
                return unit;
            case 14:
                Map expectedValues = (Map) receiver;
                FrameMetadata frameMetadata = (FrameMetadata) input;
                frameMetadata.getClass();
                // Matches only if every key's value in the frame is among its accepted values.
                Iterator it = expectedValues.entrySet().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        return true;
                    }
                    Map.Entry expected = (Map.Entry) it.next();
                    CaptureResult.Key resultKey = (CaptureResult.Key) expected.getKey();
                    // An empty map yields true for any frame. For example, with one key accepting
                    // [1, 2], a frame reporting 2 passes and one reporting 3 fails, and the loop
                    // stops at the first mismatch.
                    if (!CollectionsKt.contains((List) expected.getValue(), frameMetadata.U(resultKey))) {
                        return false;
                    }
                }
            case 15:
                ServiceInitializer serviceInitializer = (ServiceInitializer) receiver;
                // The input is only null-checked; the result comes from the initializer alone.
                input.getClass();
                return serviceInitializer.invoke();
            case 16:
                TorchControl torchControl = (TorchControl) receiver;
                Throwable torchError = (Throwable) input;
                // Clears j whether or not an error arrived; the throwable itself is not used.
                torchControl.j = null;
                return unit;
            case 17:
                UseCaseManager useCaseManager = (UseCaseManager) receiver;
                CameraGraph.Config config = (CameraGraph.Config) input;
                config.getClass();
                // Rejects a null config through getClass() before delegating to a.d.
                return useCaseManager.a.d(config);
            case 18:
                // Calls b() on each surface in list order; an exception from one surface stops the
                // rest.
                for (DeferrableSurface deferrableSurface : (List<DeferrableSurface>) receiver) {
                    deferrableSurface.b();
                }
                return unit;
            default:
                MutexImpl mutexImpl = (MutexImpl) receiver;
                Throwable unlockCause = (Throwable) input;
                // Unlocks with a null owner and ignores the cause.
                mutexImpl.b(null);
                return unit;
        }
    }
}
