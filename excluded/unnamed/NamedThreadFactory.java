/*
 * ThreadFactory decorator: the delegate creates each thread, which is then renamed to the prefix
 * followed by a suffix built from the next counter value.
 */
package unnamed;

import androidx.camera.camera2.pipe.core.AndroidThreads;

import java.util.concurrent.ThreadFactory;

import kotlin.text.StringsKt;

import kotlinx.atomicfu.AtomicInt;

public final class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory delegate;
    public final String namePrefix;
    /**
     * Supplied by the caller, so factories given the same AtomicInt number their threads from one
     * sequence rather than each starting over.
     */
    public final AtomicInt threadCount;

    public NamedThreadFactory(ThreadFactory threadFactory, String namePrefix, AtomicInt threadCount) {
        this.delegate = threadFactory;
        this.namePrefix = namePrefix;
        this.threadCount = threadCount;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        int[] threadValues = AndroidThreads.a;
        Thread thread = this.delegate.newThread(runnable);
        StringBuilder sb = new StringBuilder(this.namePrefix);
        // Name suffix comes from a shared counter that is bumped for every new thread
        sb.append(StringsKt.m(2, String.valueOf(AtomicInt.b.incrementAndGet(this.threadCount))));
        thread.setName(sb.toString());
        return thread;
    }
}
