/*
 * Wraps a Runnable as a heap entry with a due time and a count. Entries order by time, with ties
 * broken by count.
 */
package coroutinetest

import kotlin.jvm.JvmField
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.ThreadSafeHeap
import kotlinx.coroutines.internal.ThreadSafeHeapNode

@OptIn(InternalCoroutinesApi::class)
internal class TimedRunnable(val runnable: Runnable, val count: Long = 0, @JvmField val time: Long = 0) : Comparable<TimedRunnable>, Runnable, ThreadSafeHeapNode {
    /**
     * ThreadSafeHeap sets and reads heap and index to track this entry's position.
     */
    override var heap: ThreadSafeHeap<*>? = null
    override var index: Int = 0

    override fun compareTo(other: TimedRunnable) = (if (time == other.time) count.compareTo(other.count) else time.compareTo(other.time))
    override fun run() = runnable.run()
    override fun toString() = "TimedRunnable(time=$time, run=$runnable)"

}
