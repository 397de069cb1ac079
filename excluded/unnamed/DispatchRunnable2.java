/*
 * Packs many unrelated deferred actions into one Runnable: each instance stores an integer kind
 * and a target, and run switches on kind, casts the target to the type that case expects and
 * performs one step on it. The steps include closing a camera SurfaceOutput, acting on camera
 * surface processors and edges, reporting network state to Flutter, dispatching process lifecycle
 * events, resolving HttpService hosts, and stopping a thread or executor with a bounded wait.
 * Kinds 0 through 24 have their own case, and every other value reaches the WorkInitializer
 * branch. A target of the wrong type throws ClassCastException.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.ComponentDialog;
import androidx.activity.FullyDrawnReporter;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.camera2.pipe.compat.AudioRestrictionControllerImpl;
import androidx.camera.camera2.pipe.compat.Camera2DeviceCache;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.SurfaceEdge;
import androidx.camera.core.processing.SurfaceProcessorNode;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessorNode;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.window.layout.WindowLayoutInfo;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.mixpanel.android.util.HttpService;
import com.mixpanel.android.util.MPLog;

import dev.fluttercommunity.plus.connectivity.Connectivity;
import dev.fluttercommunity.plus.connectivity.ConnectivityBroadcastReceiver;
import dev.steenbakker.mobile_scanner.DeviceOrientationListener;
import dev.steenbakker.mobile_scanner.MobileScanner;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.platform.PlatformViewsController;
import io.github.ponnamkarthik.toast.fluttertoast.MethodCallHandlerImpl;

import java.io.IOException;
import java.net.InetAddress;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.collections.EmptyList;

import kotlinx.coroutines.CoroutineScopeKt;

public final class DispatchRunnable2 implements Runnable {

    public final int kind;
    /**
     * The object each case casts and acts on; its required type depends on kind.
     */
    public final Object target;
    // Set only for kind 10: the event handed to the entry's handler.
    public final Event event;

    /**
     * Leaves event null; only case 10 reads event, so kinds built here do not need it.
     */
    public DispatchRunnable2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.event = null;
    }

    /**
     * Keeps the entry and its event; kind is fixed at 10.
     */
    public DispatchRunnable2(Map.Entry entry, Event event) {
        this.kind = 10;
        this.target = entry;
        this.event = event;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Cases 0 and 1 each pass one field of the target to CoroutineScopeKt.b.
                CoroutineScopeKt.b(((AudioRestrictionControllerImpl) this.target).a);
                return;
            }
            case 1: {
                CoroutineScopeKt.b(((Camera2DeviceCache) this.target).e);
                return;
            }
            case 2: {
                ComponentDialog.b((ComponentDialog) this.target);
                return;
            }
            case 3: {
                ConnectivityBroadcastReceiver receiver = (ConnectivityBroadcastReceiver) this.target;
                int i = ConnectivityBroadcastReceiver.i;
                EventChannel.EventSink events = receiver.f;
                ConnectivityManager connectivityManager = receiver.e.a;
                // Reads the capabilities of whichever network is active at run time and sends
                // Connectivity.a's conversion of them to the receiver's event sink.
                events.success(Connectivity.a(connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork())));
                return;
            }
            case 4: {
                ((CallbackToFutureAdapter.Completer) this.target).c(new Exception("Failed to snapshot: OpenGLRenderer not ready."));
                return;
            }
            case 5: {
                ((SurfaceOutput) this.target).close();
                return;
            }
            case 6: {
                DefaultSurfaceProcessor processor = (DefaultSurfaceProcessor) this.target;
                // The flag is set before c() runs, so c sees it already true; case 8 follows the
                // same order with flag f on DualSurfaceProcessor.
                processor.j = true;
                processor.c();
                return;
            }
            case 7: {
                ((DeviceOrientationListener) this.target).a();
                return;
            }
            case 8: {
                DualSurfaceProcessor dualSurfaceProcessor = (DualSurfaceProcessor) this.target;
                dualSurfaceProcessor.f = true;
                dualSurfaceProcessor.c();
                return;
            }
            case 9: {
                AbstractMap edges = ((DualSurfaceProcessorNode) this.target).d;
                // A null edge map is skipped; otherwise b is called on every edge in the map's
                // value order, as case 20 does for SurfaceProcessorNode.
                if (edges != null) {
                    for (SurfaceEdge edge : (Collection<SurfaceEdge>) edges.values()) {
                        edge.b();
                    }
                }
                return;
            }
            case 10: {
                ((EventHandler) ((Map.Entry) this.target).getKey()).a(this.event);
                return;
            }
            case 11: {
                ((Consumer) this.target).accept(new WindowLayoutInfo(EmptyList.INSTANCE));
                return;
            }
            case 12: {
                for (FragmentManager.OnBackStackChangedListener listener : (ArrayList<FragmentManager.OnBackStackChangedListener>) ((FragmentManager) this.target).o) {
                    // Fails fast on a null listener.
                    listener.getClass();
                }
                return;
            }
            case 13: {
                final FullyDrawnReporter fullyDrawnReporter = (FullyDrawnReporter) this.target;
                // Under the lock on c, a set d makes this return without effect; otherwise b's
                // function runs and then a() is called, both before the lock is released.
                synchronized (fullyDrawnReporter.c) {
                    if (fullyDrawnReporter.d) {
                        return;
                    }
                    fullyDrawnReporter.b.invoke();
                    fullyDrawnReporter.a();
                    return;
                }
            }
            case 14: {
                HttpService httpService = (HttpService) this.target;
                // Resolves primary host c first and consults backup host b only when the primary
                // looks local; the result is stored in d.
                final String primaryHost = httpService.c;
                final String backupHost = httpService.b;
                try {
                    System.nanoTime();
                    InetAddress primaryAddress = InetAddress.getByName(primaryHost);
                    final boolean primaryBlocked = primaryAddress.isLoopbackAddress() || primaryAddress.isAnyLocalAddress();
                    if (!primaryBlocked) {
                        httpService.d = false;
                        return;
                    }
                    String message = primaryHost + " is blocked";
                    // Starts true, so with an empty or null backup host d becomes true without a
                    // second lookup.
                    boolean blocked = true;
                    if (!TextUtils.isEmpty(backupHost)) {
                        try {
                            InetAddress backupAddress = InetAddress.getByName(backupHost);
                            // A backup resolving to a non-local address makes blocked false, so d
                            // is false and only the backup-available message is logged.
                            blocked = backupAddress.isLoopbackAddress() || backupAddress.isAnyLocalAddress();
                            if (blocked) {
                                message = primaryHost + " and " + backupHost + " are blocked";
                            }
                        } catch (Exception ex) {
                            // An unresolvable backup host counts as blocked.
                            message = primaryHost + " is blocked, backup check failed";
                        }
                    }
                    httpService.d = blocked;
                    if (blocked) {
                        MPLog.g("MixpanelAPI.Message", "AdBlocker is enabled. " + message);
                        primaryAddress.getHostAddress();
                        new IOException(message);
                        return;
                    }
                    MPLog.g("MixpanelAPI.Message", "Primary host blocked, but backup host is available.");
                    return;
                }
                catch (Exception ex2) {
                    // A failure resolving the primary leaves d as it was and logs only when
                    // MPLog.f(2) is true.
                    if (!MPLog.f(2)) {
                        return;
                    }
                    Log.v("MixpanelAPI.Message", "Primary server blocked-check failed, not assuming blocked", ex2);
                    return;
                }
            }
            case 15: {
                MethodCallHandlerImpl handler = (MethodCallHandlerImpl) this.target;
                final Toast toast = handler.f;
                // Without a toast on the handler, nothing is shown.
                if (toast != null) {
                    toast.show();
                }
                return;
            }
            case 16: {
                ((MobileScanner) this.target).n = false;
                return;
            }
            case 17: {
                PlatformViewsController.b((PlatformViewsController) this.target);
                return;
            }
            case 18: {
                ((Preview) this.target).t();
                return;
            }
            case 19: {
                final ProcessLifecycleOwner processLifecycleOwner = (ProcessLifecycleOwner) this.target;
                final LifecycleRegistry registry = processLifecycleOwner.j;
                final ProcessLifecycleOwner sharedOwner = ProcessLifecycleOwner.m;
                // When f is 0, g is set and ON_PAUSE is sent; then ON_STOP is sent and h is set
                // only if e is 0 and g is set. Example: f=0, e=0 sends ON_PAUSE then ON_STOP; f=1,
                // e=0 with g false sends neither.
                if (processLifecycleOwner.f == 0) {
                    processLifecycleOwner.g = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (processLifecycleOwner.e == 0 && processLifecycleOwner.g) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    processLifecycleOwner.h = true;
                    return;
                }
                return;
            }
            case 20: {
                AbstractMap edges = ((SurfaceProcessorNode) this.target).c;
                if (edges != null) {
                    for (SurfaceEdge edge : (Collection<SurfaceEdge>) edges.values()) {
                        edge.b();
                    }
                }
                return;
            }
            case 21: {
                ((SwipeRefreshLayout) this.target).reset();
                return;
            }
            case 22: {
                final HandlerThread handlerThread = (HandlerThread) this.target;
                // quit comes first so the thread's looper stops; join then waits at most 1000 ms
                // and returns whether or not the thread has ended.
                handlerThread.quit();
                try {
                    handlerThread.join(1000L);
                } catch (InterruptedException ex) {
                    // An interrupt during the wait escapes run unchecked through sneakyThrow,
                    // since Runnable.run cannot declare InterruptedException.
                    throw sneakyThrow(ex);
                }
                return;
            }
            case 23: {
                final ExecutorService executorService = (ExecutorService) this.target;
                // shutdownNow interrupts running tasks and discards queued ones; the wait is
                // capped at one second and returns either way.
                executorService.shutdownNow();
                try {
                    executorService.awaitTermination(1L, TimeUnit.SECONDS);
                } catch (InterruptedException ex) {
                    throw sneakyThrow(ex);
                }
                return;
            }
            case 24: {
                ((Toolbar) this.target).n();
                return;
            }
            default: {
                WorkInitializer initializer = (WorkInitializer) this.target;
                // Hands a new DispatchTask with kind 28 and the same initializer to the c method
                // of the initializer's d field.
                initializer.d.c(new DispatchTask(28, initializer));
                return;
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original checked exception propagates as is;
        // the RuntimeException return type only lets callers write throw sneakyThrow(ex).
        throw (T) thrown;
    }
}
