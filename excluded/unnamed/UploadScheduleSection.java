/*
 * Critical section run under the datatransport SynchronizationGuard that reschedules an upload: g
 * asks the uploader's WorkScheduler to schedule the stored transport context again with the
 * attempt number increased by one.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploadScheduleSection implements SynchronizationGuard.CriticalSection {

    public final Uploader uploader;

    public final TransportContext context;

    public final int attempt;

    public UploadScheduleSection(Uploader uploader, TransportContext transportContext, int attempt) {
        this.uploader = uploader;
        this.context = transportContext;
        this.attempt = attempt;
    }

    @Override
    public final Object g() {
        WorkScheduler workScheduler = this.uploader.d;
        // A section built with attempt 2 schedules attempt 3; g returns null because it has no
        // result to report.
        workScheduler.a(this.context, this.attempt + 1);
        return null;
    }
}
