/*
 * Folds context elements into an accumulator. Copyable thread-context elements are paired with any
 * element under the same key in `leftover` and merged through `p0`.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CopyableThreadContextElement

class ContextElementCopier(
    @JvmField val leftover: Ref.ObjectRef<CoroutineContext>,
    @JvmField val isNewCoroutine: Boolean,
) : Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
    override fun invoke(acc: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
        if (element !is CopyableThreadContextElement<*>) {
            return acc + element
        }

        val removed = leftover.element[element.key]
        if (removed == null) {
            val elem = if (isNewCoroutine) element.S() else element
            return acc + elem
        }

        // Removing the matched key leaves `leftover` holding only the elements that were never
        // matched.
        leftover.element = leftover.element.minusKey(element.key)
        return acc + element.p0(removed)
    }
}
