/*
 * Creates threads through a named factory and applies the requested priority twice: the value goes
 * into a ThreadPriorityRunnable wrapping the task, and a Java priority chosen from the
 * AndroidThreads.a table is set on the new thread.
 */
package unnamed;

import androidx.camera.camera2.pipe.core.AndroidThreads;

import java.util.concurrent.ThreadFactory;

public final class PriorityThreadFactory implements ThreadFactory {
    public final NamedThreadFactory delegate;
    public final int priority;

    public PriorityThreadFactory(int priority, NamedThreadFactory namedThreadFactory) {
        this.priority = priority;
        this.delegate = namedThreadFactory;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        // Map the requested priority onto a Java thread priority from 1 to 10.
        int threadPriority = 10;
        int i = 0;
        // The first index whose table entry is at most priority yields index plus one; if no entry
        // matches, 10 is kept.
        while (i < 10) {
            if (this.priority >= AndroidThreads.a[i]) {
                threadPriority = i + 1;
                break;
            }
            i++;
        }
        Thread newThread = this.delegate.newThread(new ThreadPriorityRunnable(this.priority, runnable));
        newThread.setPriority(threadPriority);
        return newThread;
    }
}
