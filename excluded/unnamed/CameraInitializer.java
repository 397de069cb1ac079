/*
 * Lazily creates one of two camera setup objects, picked by the constructor used: kind 0 builds
 * the app-level dependency component around an existing CameraPipe, and kind 1 builds a new
 * CameraPipe. Each branch wraps its work in a Trace section. When the "CXCP" logger allows it,
 * each branch also logs the elapsed time in milliseconds. The factory and extra fields are untyped
 * and cast per branch, so they must hold the types that match the kind set by the constructor.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;

import androidx.camera.camera2.adapter.CameraFactoryAdapter;
import androidx.camera.camera2.adapter.CameraFactoryProvider;
import androidx.camera.camera2.config.CameraAppComponent;
import androidx.camera.camera2.config.CameraAppConfig;
import androidx.camera.camera2.config.DaggerCameraAppComponent;
import androidx.camera.camera2.impl.CameraInteropStateCallbackRepository;
import androidx.camera.camera2.pipe.CameraPipe;
import androidx.camera.camera2.pipe.CameraPipeImpl;
import androidx.camera.camera2.pipe.CameraPipeKt;
import androidx.camera.camera2.pipe.core.DurationNs;
import androidx.camera.core.Logger;
import androidx.camera.core.impl.CameraThreadConfig;
import androidx.camera.core.impl.utils.ContextUtil;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;

import java.util.Arrays;
import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;

public final class CameraInitializer implements Function0 {
    /**
     * Selects the branch of invoke: 0 for the component path and 1 for the CameraPipe path; only
     * the two constructors set it.
     */
    public final int kind;

    /**
     * Holds a CameraFactoryAdapter for kind 0 and a CameraFactoryProvider for kind 1; invoke casts
     * it to match, so a mismatched object would throw ClassCastException.
     */
    public final Object factory;

    /**
     * Holds the interop callback repository for kind 0, or the DurationNs that goes into the
     * interop config for kind 1.
     */
    public final Object extra;
    public final Context context;
    public final CameraThreadConfig threadConfig;

    @Override
    public final Object invoke() {
        CameraInteropStateCallbackRepository cameraInteropStateCallbackRepository;
        switch (this.kind) {
            case 0:
                CameraFactoryAdapter cameraFactoryAdapter = (CameraFactoryAdapter) this.factory;
                CameraInteropStateCallbackRepository cameraInteropStateCallbackRepository2 = (CameraInteropStateCallbackRepository) this.extra;
                Trace.beginSection("CameraFactoryAdapter#appComponent");
                // The start time comes from elapsedRealtimeNanos, a monotonic clock, so wall-clock
                // changes cannot distort the logged duration.
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                CameraAppComponent.Builder builder = DaggerCameraAppComponent.a();
                // The config bundles the context, the thread config, the pipe read through
                // cameraFactoryAdapter.a.getValue(), the callback repository and two adapter
                // fields; builder.build() turns it into the component returned to the caller.
                builder.a(new CameraAppConfig(this.context, this.threadConfig, (CameraPipe) cameraFactoryAdapter.a.getValue(), cameraInteropStateCallbackRepository2, cameraFactoryAdapter.e, cameraFactoryAdapter.d));
                CameraAppComponent build = builder.build();
                if (Logger.e("CXCP")) {
                    // The nanosecond difference is divided by 1e6 for the log, so 2,500,000 ns
                    // prints as "2.500 ms".
                    double elapsedRealtimeNanos2 = SystemClock.elapsedRealtimeNanos() - elapsedRealtimeNanos;
                    Log.d("CXCP", "Created CameraFactoryAdapter in ".concat(String.format(null, "%.3f ms", Arrays.copyOf(new Object[]{Double.valueOf(elapsedRealtimeNanos2 / 1000000.0d)}, 1))));
                }
                Trace.endSection();
                return build;
            default:
                CameraFactoryProvider cameraFactoryProvider = (CameraFactoryProvider) this.factory;
                Context context = this.context;
                CameraThreadConfig cameraThreadConfig = this.threadConfig;
                DurationNs durationNs = (DurationNs) this.extra;
                try {
                    Trace.beginSection("Create CameraPipe");
                    long elapsedRealtimeNanos3 = SystemClock.elapsedRealtimeNanos();
                    // ContextUtil.b derives the context handed to the pipe; the getClass() call on
                    // the next line throws NullPointerException if that context is null, before
                    // any pipe work starts.
                    Context appContext = ContextUtil.b(context);
                    appContext.getClass();
                    // The CameraX thread config's executor is adapted through CameraXExecutors.f
                    // and becomes the pipe's executor.
                    Executor executor = CameraXExecutors.f(cameraThreadConfig.b());
                    CameraPipe.ThreadConfig threadConfig = new CameraPipe.ThreadConfig(executor, 119);
                    cameraInteropStateCallbackRepository = cameraFactoryProvider.a;
                    CameraInteropStateCallbackRepository.CameraDeviceStateCallbacks cameraDeviceStateCallbacks = cameraInteropStateCallbackRepository.a;
                    CameraInteropStateCallbackRepository.CaptureSessionStateCallbacks captureSessionStateCallbacks = cameraInteropStateCallbackRepository.b;
                    // The interop config forwards the provider's device-state and capture-session
                    // callback sets, together with the DurationNs taken from extra.
                    CameraPipe.CameraInteropConfig cameraInteropConfig = new CameraPipe.CameraInteropConfig(cameraDeviceStateCallbacks, captureSessionStateCallbacks, durationNs);
                    CameraPipeImpl impl = CameraPipeKt.a(new CameraPipe.Config(appContext, threadConfig, cameraInteropConfig));
                    if (Logger.e("CXCP")) {
                        double elapsedRealtimeNanos4 = SystemClock.elapsedRealtimeNanos() - elapsedRealtimeNanos3;
                        Log.d("CXCP", "Created CameraPipe in ".concat(String.format(null, "%.3f ms", Arrays.copyOf(new Object[]{Double.valueOf(elapsedRealtimeNanos4 / 1000000.0d)}, 1))));
                    }
                    return impl;
                } finally {
                    // The finally block closes the trace section whether pipe creation returns or
                    // throws, so Trace begin and end calls stay paired on this thread.
                    Trace.endSection();
                }
        }
    }

    public CameraInitializer(CameraFactoryProvider cameraFactoryProvider, Context context, CameraThreadConfig cameraThreadConfig, DurationNs durationNs) {
        this.kind = 1;
        this.factory = cameraFactoryProvider;
        this.context = context;
        this.threadConfig = cameraThreadConfig;
        this.extra = durationNs;
    }

    /**
     * Builds the kind-0 initializer; its argument order differs from the kind-1 constructor, with
     * the context first and the adapter third.
     */
    public CameraInitializer(Context context, CameraThreadConfig cameraThreadConfig, CameraFactoryAdapter cameraFactoryAdapter, CameraInteropStateCallbackRepository cameraInteropStateCallbackRepository) {
        this.kind = 0;
        this.factory = cameraFactoryAdapter;
        this.context = context;
        this.threadConfig = cameraThreadConfig;
        this.extra = cameraInteropStateCallbackRepository;
    }
}
