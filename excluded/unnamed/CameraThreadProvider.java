/*
 * Supplies camera threading resources for the pipe. Kind 0 starts a dedicated HandlerThread and
 * returns a Handler on its looper. Any other kind returns the executor from the module's
 * ThreadConfig, or a new single-thread pool when that executor is null. A thread this class
 * creates itself is registered with the CameraPipeLifetime under the THREAD shutdown type; an
 * executor supplied by the config is returned without being registered.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.camera.camera2.pipe.CameraPipe;
import androidx.camera.camera2.pipe.config.ThreadConfigModule;
import androidx.camera.camera2.pipe.core.AndroidThreads;
import androidx.camera.camera2.pipe.internal.CameraPipeLifetime;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;

public final class CameraThreadProvider implements Function0 {
    public final int kind;

    public final ThreadConfigModule module;

    public final CameraPipeLifetime lifetime;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                CameraPipe.ThreadConfig threadConfig = this.module.a;
                HandlerThread thread = new HandlerThread("CXCP-Camera-H", -3);
                // start must come before getLooper, which returns null for a thread that has not
                // been started.
                thread.start();
                this.lifetime.a(CameraPipeLifetime.ShutdownType.THREAD, new DispatchRunnable2(22, thread));
                return new Handler(thread.getLooper());
            default:
                Executor executor = this.module.a.a;
                // A null executor means the config supplied none, so this provider creates the
                // pool and hands its shutdown to the lifetime.
                if (executor == null) {
                    NamedThreadFactory threadFactory = AndroidThreads.b(AndroidThreads.b, "CXCP-Camera-E");
                    // One thread only, named through the "CXCP-Camera-E" factory and wrapped so it
                    // runs at priority -3.
                    ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(1, new PriorityThreadFactory(-3, threadFactory));
                    newFixedThreadPool.getClass();
                    this.lifetime.a(CameraPipeLifetime.ShutdownType.THREAD, new DispatchRunnable2(23, newFixedThreadPool));
                    return newFixedThreadPool;
                }
                return executor;
        }
    }

    public CameraThreadProvider(ThreadConfigModule threadConfigModule, CameraPipeLifetime cameraPipeLifetime, int kind) {
        this.kind = kind;
        this.module = threadConfigModule;
        this.lifetime = cameraPipeLifetime;
    }
}
