/*
 * Adapts several coroutine internals to one three-argument callback, and the mode field chooses
 * the target and action. Mode 0 builds a select element callback for a buffered channel. Mode 1
 * forwards a throwable to a function dispatcher, and mode 2 calls d() on a semaphore-and-mutex.
 * Mode 3 is set by the mutex constructor: it clears the mutex owner and calls b(null). Any mode
 * other than 0, 1 or 2 takes the mutex path, so the target must then be a MutexImpl.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.selects.SelectInstance;
import kotlinx.coroutines.sync.MutexImpl;
import kotlinx.coroutines.sync.SemaphoreAndMutexImpl;

public final class ChannelCallbacks implements Function3 {
    public final int mode;
    public final Object target;

    public ChannelCallbacks(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * The continuation argument is not stored; only the mutex is kept, and the mode is fixed at 3.
     */
    public ChannelCallbacks(MutexImpl mutexImpl, MutexImpl.CancellableContinuationWithOwner continuationWithOwner) {
        this.mode = 3;
        this.target = mutexImpl;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        Unit unit = Unit.a;
        Object target = this.target;
        switch (this.mode) {
            case 0: {
                BufferedChannel bufferedChannel = (BufferedChannel) target;
                SelectInstance selectInstance = (SelectInstance) p1;
                AtomicLongFieldUpdater atomicLongFieldUpdater = BufferedChannel.h;
                // p1 must be the select instance and p3 is handed on as the element; p2 is not
                // used in this mode.
                return new SelectElementCallback(p3, bufferedChannel, selectInstance);
            }
            case 1: {
                FunctionDispatcher dispatcher = (FunctionDispatcher) target;
                Throwable throwable = (Throwable) p1;
                CoroutineContext coroutineContext = (CoroutineContext) p3;
                int staticValue = CancellableContinuationImpl.m;
                // Only the throwable reaches the dispatcher; the context and the static value are
                // read but not passed on.
                dispatcher.invoke(throwable);
                return unit;
            }
            case 2: {
                SemaphoreAndMutexImpl semaphoreAndMutexImpl = (SemaphoreAndMutexImpl) target;
                Throwable throwable = (Throwable) p1;
                Unit value = (Unit) p2;
                CoroutineContext coroutineContext = (CoroutineContext) p3;
                AtomicLongFieldUpdater atomicLongFieldUpdater = SemaphoreAndMutexImpl.b;
                // Only d() is called here; the throwable, value and context are cast but not used.
                semaphoreAndMutexImpl.d();
                return unit;
            }
            default: {
                MutexImpl mutexImpl = (MutexImpl) target;
                Throwable throwable = (Throwable) p1;
                Unit value = (Unit) p2;
                CoroutineContext coroutineContext = (CoroutineContext) p3;
                // The owner field is set to null through the updater before b(null) runs.
                MutexImpl.h.set(mutexImpl, null);
                mutexImpl.b(null);
                return unit;
            }
        }
    }
}
