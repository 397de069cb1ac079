/*
 * Handles tasks that a ThreadPoolExecutor refuses by only logging a warning under the
 * "CameraExecutor" tag. The rejected task is neither run nor retried, and no exception reaches the
 * code that submitted it.
 */
package unnamed;

import androidx.camera.core.CameraExecutor;
import androidx.camera.core.Logger;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

public final class CameraRejectedExecutionHandler implements RejectedExecutionHandler {
    @Override // java.util.concurrent.RejectedExecutionHandler
    public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        ThreadFactory threadFactory = CameraExecutor.g;
        Logger.k("CameraExecutor", "A rejected execution occurred in CameraExecutor!");
    }
}
