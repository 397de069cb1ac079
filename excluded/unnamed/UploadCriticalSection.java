/*
 * Packages one call on the uploader's c field, made with the stored transport context, as a
 * critical section that a SynchronizationGuard can run; g returns that call's result unchanged.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Runs one store query for the context inside the guard; kind 0 calls v0, any other value
 * calls x.
 */
public final class UploadCriticalSection implements SynchronizationGuard.CriticalSection {

    public final int kind;
    public final TransportContext context;
    public final Uploader uploader;

    public UploadCriticalSection(Uploader uploader, TransportContext context, int kind) {
        this.kind = kind;
        this.uploader = uploader;
        this.context = context;
    }

    @Override
    public final Object g() {
        // kind is final, so each instance makes the same call every time g runs.
        switch (this.kind) {
            case 0:
            {
                return this.uploader.c.v0(this.context);
            }
            default:
                {
                    return this.uploader.c.x(this.context);
                }
        }
    }
}
