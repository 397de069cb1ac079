/*
 * Gathers many one-method callbacks into one class with two untyped slots, primary and secondary,
 * whose types depend on which interface method is reached and, where that method switches, on
 * kind. Each method casts the slots back and forwards to the objects they hold: a camera renderer,
 * a rear-display lookup, a virtual-camera still capture, future resolvers, a traced Firebase
 * component factory, image-available forwarding, a Tink primitive factory, upload bookkeeping, a
 * quick-actions reply and task listeners. A caller must fill the slots to match the interface it
 * registers the object as, or the casts fail.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;
import android.util.DisplayMetrics;

import androidx.camera.core.CameraX;
import androidx.camera.core.SafeCloseImageReaderProxy;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.imagecapture.NoMetadataImageReader;
import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.utils.futures.AsyncFunction;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.OpenGlRenderer;
import androidx.camera.core.processing.SurfaceProcessorNode;
import androidx.camera.core.processing.util.GLUtils;
import androidx.camera.core.streamsharing.VirtualCameraControl;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.view.WindowInsetsCompat;
import androidx.window.area.WindowAreaControllerImpl;
import androidx.window.area.utils.DeviceMetrics;
import androidx.window.area.utils.DeviceUtils;
import androidx.window.core.Bounds;
import androidx.window.extensions.core.util.function.Consumer;
import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculator;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.crypto.tink.KeysetHandleInterface;
import com.google.crypto.tink.internal.PrimitiveRegistry;
import com.google.crypto.tink.internal.PrimitiveWrapper;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.messaging.EnhancedIntentService;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;
import io.flutter.plugins.quickactions.AndroidQuickActionsFlutterApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Deferred;

public final class TransformInfoCallback implements BasicMessageChannel.Reply, CallbackToFutureAdapter.Resolver, Config.OptionMatcher, ComponentFactory, SurfaceRequest.TransformationInfoListener, OnCompleteListener, ImageReaderProxy.OnImageAvailableListener, PrimitiveWrapper.PrimitiveFactory, SynchronizationGuard.CriticalSection, AsyncFunction, androidx.window.extensions.core.util.function.Consumer {
    public final int kind;
    public final Object primary;
    public final Object secondary;

    public TransformInfoCallback(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Fixes kind 3 with the component in primary and the trace name in secondary, the layout
     * create reads.
     */
    public TransformInfoCallback(String name, Component component) {
        this.kind = 3;
        this.secondary = name;
        this.primary = component;
    }

    /**
     * primary is a DefaultSurfaceProcessor and secondary the SurfaceRequest whose transformation
     * info has arrived.
     */
    @Override // androidx.camera.core.SurfaceRequest.TransformationInfoListener
    public void a(SurfaceRequest.TransformationInfo transformationInfo) {
        DefaultSurfaceProcessor defaultSurfaceProcessor = (DefaultSurfaceProcessor) this.primary;
        SurfaceRequest surfaceRequest = (SurfaceRequest) this.secondary;
        GLUtils.InputFormat inputFormat = GLUtils.InputFormat.DEFAULT;
        // YUV input is chosen only when both the request's c.a() and the info's e() hold;
        // otherwise DEFAULT stays.
        if (surfaceRequest.c.a() && transformationInfo.e()) {
            inputFormat = GLUtils.InputFormat.YUV;
        }
        final OpenGlRenderer openGlRenderer = defaultSurfaceProcessor.a;
        GLUtils.d(openGlRenderer.a, true);
        GLUtils.c(openGlRenderer.c);
        // k is called with m only when the input format actually changes, so a repeated info with
        // the same format skips it.
        if (openGlRenderer.l != inputFormat) {
            openGlRenderer.l = inputFormat;
            openGlRenderer.k(openGlRenderer.m);
        }
    }

    /**
     * The Integer is only checked for null; the search below depends solely on the device's
     * manufacturer and model.
     */
    @Override // androidx.window.extensions.core.util.function.Consumer
    public void accept(Object obj) {
        Integer num = (Integer) obj;
        num.getClass();
        num.intValue();
        String str = WindowAreaControllerImpl.a;
        List list = DeviceUtils.a;
        final String manufacturer = Build.MANUFACTURER;
        manufacturer.getClass();
        final String model = Build.MODEL;
        model.getClass();
        Object match = null;
        // Takes the first DeviceUtils.a entry when the manufacturer lowercases to google and the
        // model to pixel fold; the test ignores the entry, so on other devices match stays null.
        Iterator it = DeviceUtils.a.iterator();
        while (true) {
            if (it.hasNext()) {
                final Object next = it.next();
                ((DeviceMetrics) next).getClass();
                final Locale locale = Locale.US;
                locale.getClass();
                String lowerManufacturer = manufacturer.toLowerCase(locale);
                lowerManufacturer.getClass();
                if ("google".equals(lowerManufacturer)) {
                    String lowerModel = model.toLowerCase(locale);
                    lowerModel.getClass();
                    if ("pixel fold".equals(lowerModel)) {
                        match = next;
                        break;
                    }
                }
            } else {
                break;
            }
        }
        DeviceMetrics deviceMetrics = (DeviceMetrics) match;
        final DisplayMetrics displayMetrics = deviceMetrics != null ? deviceMetrics.a : null;
        // No matching entry, or an entry without metrics, ends the call with
        // IllegalArgumentException.
        if (displayMetrics == null) {
            throw new IllegalArgumentException("DeviceUtils rear display metrics entry should not be null");
        }
        WindowMetricsCalculator.a.getClass();
        // Bounds span the whole display from the origin, for example (0, 0, w, h) with w and h
        // from the entry's widthPixels and heightPixels.
        WindowMetrics windowMetrics = new WindowMetrics(new Bounds(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels), Objects.requireNonNull(new WindowInsetsCompat.Builder().a()));
        throw null;
    }

    /**
     * Starts a still capture on a virtual camera: primary is the VirtualCameraControl and
     * secondary the list of capture configs, of which only the first is read.
     */
    @Override // androidx.camera.core.impl.utils.futures.AsyncFunction
    public ListenableFuture apply(Object obj) {
        VirtualCameraControl virtualCameraControl = (VirtualCameraControl) this.primary;
        ArrayList arrayList = (ArrayList) this.secondary;
        androidx.camera.core.streamsharing.a_2 a_2 = virtualCameraControl.c;
        // Option g defaults to 100 and option f to 0 when the first config lacks them; an empty
        // list throws IndexOutOfBoundsException at get(0).
        Integer num = (Integer) ((CaptureConfig) arrayList.get(0)).b.e(CaptureConfig.g, 100);
        Objects.requireNonNull(num);
        int intValue = num.intValue();
        Integer num2 = (Integer) ((CaptureConfig) arrayList.get(0)).b.e(CaptureConfig.f, 0);
        Objects.requireNonNull(num2);
        int intValue2 = num2.intValue();
        SurfaceProcessorNode surfaceProcessorNode = a_2.a.v;
        // Without a SurfaceProcessorNode the returned future fails at once instead of throwing, so
        // the caller sees the error through the future.
        if (surfaceProcessorNode != null) {
            return Futures.h(CallbackToFutureAdapter.a(new androidx.camera.core.processing.a_2(surfaceProcessorNode.a, intValue, intValue2)));
        }
        return Futures.e(new Exception("Failed to take picture: pipeline is not ready."));
    }

    /**
     * Resolves a future: each branch stores or hands on the completer and returns a label
     * describing the future.
     */
    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public Object c(CallbackToFutureAdapter.Completer completer) {
        String label;
        int i = this.kind;
        Object secondary = this.secondary;
        Object primary = this.primary;
        switch (i) {
            // Kind 1 passes the start time from elapsedRealtime, the context, this CameraX, the
            // completer and its executor d into a task run on that same executor.
            case 1:
                CameraX cameraX = (CameraX) primary;
                Context context = (Context) secondary;
                Object obj3 = CameraX.s;
                Executor executor = cameraX.d;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                label = "CameraX initInternal";
                executor.execute(new androidx.camera.core.b(1, elapsedRealtime, context, cameraX, completer, executor));
                break;
            // Kind 4 registers, through M, a DeferredCompletionHandler holding the completer and
            // the Deferred, and uses secondary as the label.
            case 4:
                Deferred deferred = (Deferred) primary;
                label = (String) secondary;
                deferred.M(new DeferredCompletionHandler(completer, deferred));
                break;
            default:
                // Other kinds put the completer into the AtomicReference from secondary, where
                // holders of that reference can reach it, and label it with the request's hash
                // code, such as SurfaceRequest-surface-recreation(12345).
                final SurfaceRequest surfaceRequest = (SurfaceRequest) primary;
                final AtomicReference atomicReference = (AtomicReference) secondary;
                int i2 = SurfaceRequest.o;
                atomicReference.set(completer);
                label = "SurfaceRequest-surface-recreation(" + surfaceRequest.hashCode() + ")";
                break;
        }
        return label;
    }

    /**
     * Wraps the component's own factory f in a system trace section named by secondary; the
     * finally block ends the section even when creation throws, keeping begin and end paired.
     */
    @Override // com.google.firebase.components.ComponentFactory
    public Object create(ComponentContainer componentContainer) {
        String name = (String) this.secondary;
        Component component = (Component) this.primary;
        try {
            Trace.beginSection(name);
            return component.f.create(componentContainer);
        } finally {
            Trace.endSection();
        }
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy.OnImageAvailableListener
    public void d(ImageReaderProxy imageReaderProxy) {
        int i = this.kind;
        Object secondary = this.secondary;
        Object primary = this.primary;
        // Both kinds forward to the listener in secondary but pass primary as the reader, so the
        // listener sees the wrapping reader; kind 8 expects a NoMetadataImageReader, any other a
        // SafeCloseImageReaderProxy.
        switch (i) {
            case 8:
                NoMetadataImageReader noMetadataImageReader = (NoMetadataImageReader) primary;
                ImageReaderProxy.OnImageAvailableListener onImageAvailableListener = (ImageReaderProxy.OnImageAvailableListener) secondary;
                onImageAvailableListener.d(noMetadataImageReader);
                return;
            default:
                SafeCloseImageReaderProxy safeCloseImageReaderProxy = (SafeCloseImageReaderProxy) primary;
                ImageReaderProxy.OnImageAvailableListener onImageAvailableListener2 = (ImageReaderProxy.OnImageAvailableListener) secondary;
                onImageAvailableListener2.d(safeCloseImageReaderProxy);
                return;
        }
    }

    /**
     * Builds a primitive for one keyset entry by asking the registry in primary with the entry's
     * key and the wrapper's b().
     */
    @Override // com.google.crypto.tink.internal.PrimitiveWrapper.PrimitiveFactory
    public Object f(KeysetHandleInterface.Entry entry) {
        PrimitiveRegistry primitiveRegistry = (PrimitiveRegistry) this.primary;
        PrimitiveWrapper primitiveWrapper = (PrimitiveWrapper) this.secondary;
        return primitiveRegistry.a(entry.getKey(), primitiveWrapper.b());
    }

    /**
     * Runs as a critical section with the Uploader in primary; kind picks the work.
     */
    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public Object g() {
        int i = this.kind;
        Object secondary = this.secondary;
        Uploader uploader = (Uploader) this.primary;
        switch (i) {
            case 12:
                // Kind 12 passes the iterable in secondary to q on the uploader's c.
                Iterable iterable = (Iterable) secondary;
                uploader.c.q(iterable);
                return null;
            default:
                // Other kinds read secondary as a map of string keys to integers and call i.h once
                // per entry with reason INVALID_PAYLOD; an empty map records nothing.
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) secondary).entrySet()) {
                    uploader.i.h(((Integer) entry.getValue()).intValue(), LogEventDropped.Reason.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
        }
    }

    /**
     * Forwards the channel reply, with the stored Function1 and String, to
     * AndroidQuickActionsFlutterApi.a.
     */
    @Override // io.flutter.plugin.common.BasicMessageChannel.Reply
    public void reply(Object obj) {
        AndroidQuickActionsFlutterApi.a((Function1) this.primary, (String) this.secondary, obj);
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        int i = this.kind;
        Object secondary = this.secondary;
        Object primary = this.primary;
        switch (i) {
            // Kind 6 hands the stored Intent to a on the EnhancedIntentService without inspecting
            // the task; any other kind passes the plugin, the Flutter result and the task to
            // FlutterFirebaseMessagingPlugin.q.
            case 6:
                EnhancedIntentService enhancedIntentService = (EnhancedIntentService) primary;
                Intent intent = (Intent) secondary;
                int e = EnhancedIntentService.e;
                enhancedIntentService.a(intent);
                break;
            default:
                FlutterFirebaseMessagingPlugin.q((FlutterFirebaseMessagingPlugin) primary, (MethodChannel.Result) secondary, task);
                break;
        }
    }
}
