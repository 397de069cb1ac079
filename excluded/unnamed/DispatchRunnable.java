/*
 * Packs one of three deferred jobs into a Runnable, chosen by kind: kind 0 runs a DeviceKeyChannel
 * action, kind 1 fails the channel's pending Flutter result with an error, and any other kind
 * makes one Datatransport upload attempt. The two channel jobs do nothing when the channel is
 * disposed or its generation differs from the one captured at creation. This keeps a stale job
 * from touching a newer request. The upload job first runs a critical section on the event store
 * under the synchronization guard. It then uploads when a network is connected and otherwise
 * reschedules, running the supplied callback at the end on every path.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalrafen.fxwallet.DeviceKeyChannel;
import com.dalrafen.fxwallet.DeviceKeyPromptTimings;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.Objects;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object receiver;
    /**
     * Holds the captured channel generation for kinds 0 and 1, and the upload attempt number for
     * the upload job.
     */
    public final int number;
    public final Object first;
    public final Object second;

    /**
     * Fixes kind at 2, so run always takes the default upload branch.
     */
    public DispatchRunnable(Uploader uploader, TransportContext transportContext, int attemptNumber, Runnable callback) {
        this.kind = 2;
        this.receiver = uploader;
        this.first = transportContext;
        this.number = attemptNumber;
        this.second = callback;
    }

    /**
     * For kind 0, first is an optional before-action and second the action, both Function0. For
     * kind 1, first is a details map (possibly null) and second the error code String.
     */
    public DispatchRunnable(DeviceKeyChannel channel, int generation, Object first, Object second, int kind) {
        this.kind = kind;
        this.receiver = channel;
        this.number = generation;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Map timings;
        Map baseDetails;
        switch (this.kind) {
            case 0:
                DeviceKeyChannel deviceKeyChannel = (DeviceKeyChannel) this.receiver;
                int generation = this.number;
                Function0 beforeAction = (Function0) this.first;
                Function0 action = (Function0) this.second;
                if (!deviceKeyChannel.disposed) {
                    // A generation mismatch means a newer request has started since this job was
                    // queued, so the job is dropped silently.
                    if (deviceKeyChannel.generation == generation) {
                        // The before-action runs outside the try, so an exception it throws
                        // propagates to the executing thread instead of failing the channel.
                        if (beforeAction != null) {
                            beforeAction.invoke();
                        }
                        try {
                            action.invoke();
                        } catch (Exception exception) {
                            // An exception from the action is reported through the channel's
                            // failure path rather than escaping the runnable.
                            DeviceKeyChannel.failWith$default(deviceKeyChannel, exception, 0, 6);
                        }
                    }
                }
                return;
            case 1:
                DeviceKeyChannel channel = (DeviceKeyChannel) this.receiver;
                int expectedGeneration = this.number;
                Map details = (Map) this.first;
                String errorCode = (String) this.second;
                if (!channel.disposed) {
                    if (channel.generation == expectedGeneration) {
                        // Attach the prompt timings recorded for this generation to the error details.
                        DeviceKeyPromptTimings promptTimings = channel.promptTimings;
                        if (promptTimings == null) {
                            timings = null;
                        } else if (promptTimings.slot != expectedGeneration) {
                            timings = null;
                        } else {
                            // The marks map is read while holding its own lock, the same lock
                            // DeviceKeyAction takes when it writes a mark.
                            synchronized (promptTimings.marks) {
                                timings = MapsKt.l(promptTimings.marks);
                            }
                        }
                        if (timings != null) {
                            // A null details map is replaced by a base map before merging, so the
                            // timings can still be attached. Details are then rebuilt from that
                            // base plus a single "promptTimings" entry.
                            if (details == null) {
                                baseDetails = MapsKt.b();
                            } else {
                                baseDetails = details;
                            }
                            details = MapsKt.j(baseDetails, MapsKt.g(new Pair("promptTimings", timings)));
                        }
                        // All pending state is cleared before error is called, with the result
                        // kept in a local first. This way the result is answered at most once, and
                        // the channel is free for the next request even if error throws.
                        channel.promptTimings = null;
                        MethodChannel.Result pendingResult = channel.pendingResult;
                        channel.pendingResult = null;
                        channel.biometricPrompt = null;
                        channel.pendingId = null;
                        // Without a pending result there is no one to notify, but the state above
                        // has still been cleared.
                        if (pendingResult != null) {
                            pendingResult.error(errorCode, null, details);
                        }
                    }
                }
                return;
            default:
                Uploader uploader = (Uploader) this.receiver;
                TransportContext transportContext = (TransportContext) this.first;
                int attemptNumber = this.number;
                Runnable callback = (Runnable) this.second;
                SynchronizationGuard synchronizationGuard = uploader.guard;
                try {
                    EventStore eventStore = uploader.eventStore;
                    Objects.requireNonNull(eventStore);
                    // This guarded event-store step runs before the network check, so it happens
                    // even when no upload follows.
                    synchronizationGuard.runCriticalSection(new CallbackRouter(23, eventStore));
                    ConnectivityManager connectivityManager = (ConnectivityManager) uploader.context.getSystemService("connectivity");
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    // getActiveNetworkInfo returns null when no network is active, which is
                    // treated like a disconnected one.
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        uploader.logAndUpdateState(transportContext, attemptNumber);
                        return;
                    }
                    // No network: reschedule the upload from inside the guard.
                    synchronizationGuard.runCriticalSection(new UploadScheduleSection(uploader, transportContext, attemptNumber));
                    return;
                } catch (SynchronizationException exception) {
                    // When the guard cannot be entered, the next attempt is scheduled with the
                    // count raised by one; for example, attempt 2 is rescheduled as attempt 3.
                    uploader.workScheduler.schedule(transportContext, attemptNumber + 1);
                    return;
                } finally {
                    // Runs after an upload, a reschedule, a SynchronizationException or any other
                    // exception, so the caller's callback is never skipped.
                    callback.run();
                }
        }
    }
}
