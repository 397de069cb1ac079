/*
 * Binds an undelivered-element handler and one element into a three-argument callback for later
 * reporting. Only the third argument, the coroutine context, is used; the first two are ignored.
 * The handler, element and context go to OnUndeliveredElementKt.a, and the call always returns
 * Unit.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.internal.OnUndeliveredElementKt;

public final class UndeliveredElementHandler implements Function3 {

    public final Function1 onUndeliveredElement;
    public final Object element;

    public UndeliveredElementHandler(Function1 onUndeliveredElement, Object element) {
        this.onUndeliveredElement = onUndeliveredElement;
        this.element = element;
    }

    @Override
    public final Object invoke(Object t1, Object t2, Object context) {
        CoroutineContext coroutineContext = (CoroutineContext) context;
        AtomicLongFieldUpdater atomicLongFieldUpdater = BufferedChannel.h;
        OnUndeliveredElementKt.a(this.onUndeliveredElement, this.element, coroutineContext);
        return Unit.a;
    }
}
