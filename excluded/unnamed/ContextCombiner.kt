/*
 * Supplies two-argument callbacks, chosen by `kind`, that most often serve as fold steps over
 * coroutine context elements. In those steps the first argument is the accumulator, the second is
 * the current element, and the return value becomes the next accumulator. Depending on the kind,
 * they count elements, copy or merge them, join them into text, or find thread-context elements.
 * The file-level suppression lets the code build `CombinedContext` values directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.ThreadContextElement

class ContextCombiner(@JvmField val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            7 -> {
                // The accumulator is either a count or a single `ThreadContextElement`. From 0,
                // the first such element replaces the count. The second finds a non-Int, takes 1
                // and gives 2, and a third gives 3. Other elements leave the accumulator
                // unchanged.
                var countOrElement = first
                val element = second as CoroutineContext.Element
                if (element is ThreadContextElement<*>) {
                    val it = countOrElement
                    val count = if (it is Int) it else null
                    val current = if (count == null) 1 else count
                    countOrElement = if (current == 0) {
                        element
                    } else {
                        current + 1
                    }
                }
                return countOrElement
            }

            6 -> {
                val index = first as Int
                val element = second as CoroutineContext.Element
                // The element is ignored, so the result is the start value plus the number of
                // elements folded.
                return index + 1
            }

            5 -> {
                // Compares with `==`, so two nulls count as equal.
                return first == second
            }

            4 -> {
                val acc = first as CoroutineContext
                val element = second as CoroutineContext.Element
                // Copyable elements are added as the result of `S()` rather than as themselves;
                // all others are added unchanged.
                return if (element is CopyableThreadContextElement<*>) {
                    acc + element.S()
                } else {
                    acc + element
                }
            }

            3 -> {
                val result = first as Boolean
                val element = second as CoroutineContext.Element
                // Once any copyable element has been seen, the result stays true.
                return result || element is CopyableThreadContextElement<*>
            }

            2 -> {
                val context = first as CoroutineContext
                val element = second as CoroutineContext.Element
                // Removing the element's key first means a new element replaces an old one that
                // has the same key.
                val minusKey = context.minusKey(element.key)
                val emptyContext = EmptyCoroutineContext
                // If nothing else remains, the element alone is the result.
                if (minusKey === emptyContext) return element
                val key = ContinuationInterceptor.Key
                val interceptor = minusKey[key]
                if (interceptor == null) {
                    // With no interceptor present, the element is simply appended after the rest.
                    return CombinedContext(minusKey, element)
                }
                val left = minusKey.minusKey(key)
                // Only the interceptor remains, so the element goes inside and the interceptor
                // outside.
                if (left === emptyContext) return CombinedContext(element, interceptor)
                // The interceptor is kept outermost, for example ((left, element), interceptor),
                // so lookup reaches it first.
                return CombinedContext(CombinedContext(left, element), interceptor)
            }

            1 -> {
                // Returns the first argument unchanged and ignores the second.
                return first
            }

            0 -> {
                var acc = first as String
                val element = second as CoroutineContext.Element
                // The empty accumulator marks the first element, so no separator leads: "" with A
                // gives "A", then B gives "A, B".
                if (acc.length == 0) return element.toString()
                return acc + ", " + element.toString()
            }

            else -> {
                // The first `ThreadContextElement` found is kept; once the result is non-null,
                // later elements are ignored.
                var result = first as ThreadContextElement<*>?
                val other = second as CoroutineContext.Element
                if (result == null) {
                    result = if (other is ThreadContextElement<*>) other else null
                }
                return result
            }
        }
    }
}
