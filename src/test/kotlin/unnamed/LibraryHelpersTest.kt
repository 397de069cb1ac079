/*
 * Checks DoubleArithmetic's seven operation ids on 7 and 2, including a division by zero. It also
 * checks that RunThenReturn hands back its value and that PriorityRunnable runs its task at a
 * thread priority chosen by its id.
 */
package unnamed

import android.os.Process
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LibraryHelpersTest {
    @Test
    fun doubleArithmeticAppliesTheOperationItsIdNames() {
        assertEquals(listOf(9.0, 5.0, 14.0, 3.5, 1.0, 2.0, 7.0), (0..6).map { DoubleArithmetic(it).apply(7.0, 2.0) })
        assertEquals(Double.POSITIVE_INFINITY, DoubleArithmetic(3).apply(1.0, 0.0))
    }

    @Test
    fun runnablesRunTheirTaskAtTheirPriorityAndReturnTheValue() {
        val ran = mutableListOf<Int>()
        // ran first gets 1 from this task, then the priority that each PriorityRunnable's task
        // reads on its own thread.
        assertEquals("done", RunThenReturn("done", 0, Runnable { ran += 1 }).call())
        PriorityRunnable(0, Runnable { ran += Process.getThreadPriority(Process.myTid()) }).run()
        PriorityRunnable(1, Runnable { ran += Process.getThreadPriority(Process.myTid()) }).run()
        assertEquals(listOf(1, -16, -3), ran)
    }
}
