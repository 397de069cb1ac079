/*
 * Runs one logged step for an image-capture processing request. Mode 0 handles the postview
 * bitmap, and any other mode handles the final output file result. Both paths log the request ID,
 * call Threads.a(), and go further only when the request's callback has g set to false; when g is
 * true they return at once.
 */
package unnamed;

import androidx.camera.core.Logger;
import androidx.camera.core.imagecapture.ProcessingRequest;
import androidx.camera.core.imagecapture.RequestWithCallback;
import androidx.camera.core.impl.utils.Threads;
import androidx.core.util.Preconditions;

public final class ProcessingRequestRunnable implements Runnable {

    public final int mode;
    public final ProcessingRequest request;

    /**
     * The second constructor argument is discarded.
     */
    public ProcessingRequestRunnable(ProcessingRequest processingRequest, Object ignored, int mode) {
        this.mode = mode;
        this.request = processingRequest;
    }

    @Override
    public final void run() {
        int i = this.mode;
        ProcessingRequest request = this.request;
        switch (i) {
            case 0: {
                // The request ID from a is written to the log before the callback is looked at.
                Logger.d("ProcessingRequest", "onPostviewBitmapAvailable: request ID = " + request.a);
                RequestWithCallback requestWithCallback = request.i;
                Threads.a();
                if (!requestWithCallback.g) {
                    throw null;
                }
                return;
            }
            default: {
                Logger.d(
                        "ProcessingRequest",
                        "onFinalResult(OutputFileResults): request ID = " + request.a);
                RequestWithCallback requestWithCallback = request.i;
                Threads.a();
                if (!requestWithCallback.g) {
                    // The request's callback must have its c future done before the final result
                    // is handled, which requires onImageCaptured to come first. a() runs only
                    // after this check passes.
                    Preconditions.f(
                            "onImageCaptured() must be called before onFinalResult()",
                            requestWithCallback.c.isDone());
                    requestWithCallback.a();
                    throw null;
                }
                return;
            }
        }
    }
}
