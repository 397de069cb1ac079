/*
 * Does one of two jobs, chosen by the constructor used: it runs a task at a given Linux thread
 * priority, or it passes an int to a CameraCaptureCallback's a.
 */
package unnamed;

import android.os.Process;

import androidx.camera.camera2.pipe.core.AndroidThreads;
import androidx.camera.core.impl.CameraCaptureCallback;

public final class ThreadPriorityRunnable implements Runnable {
    // 0 runs a task at a thread priority, 1 forwards the value to a capture callback
    public final int kind;
    public final int priority;
    public final Object task;

    public ThreadPriorityRunnable(int priority, Runnable runnable) {
        this.kind = 0;
        this.priority = priority;
        this.task = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int priority = this.priority;
        Object target = this.task;
        switch (this.kind) {
            case 0:
                Runnable runnable = (Runnable) target;
                int[] threadValues = AndroidThreads.a;
                // Process.setThreadPriority changes the calling thread and the old value is not
                // restored, so the thread keeps this priority after the task finishes.
                Process.setThreadPriority(priority);
                runnable.run();
                break;
            default:
                ((CameraCaptureCallback) target).a(priority);
                break;
        }
    }

    /**
     * In this form the int named priority is only the value handed to a.
     */
    public ThreadPriorityRunnable(CameraCaptureCallback cameraCaptureCallback, int priority) {
        this.kind = 1;
        this.task = cameraCaptureCallback;
        this.priority = priority;
    }
}
