package com.onesignal.logger.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Batches log records for sequential export.
 *
 * Records are flushed when:
 * - [maxBatchSize] records have accumulated (immediate signal).
 * - [scheduleDelayMillis] has elapsed since the last flush (scheduled signal).
 */
internal class LogBatchProcessor<T>(
    private val scope: CoroutineScope,
    private val maxQueueSize: Int,
    private val maxBatchSize: Int,
    private val scheduleDelayMillis: Long,
    private val onExport: suspend (List<T>) -> Unit,
) {
    /**
     * Guards only the queue; held briefly so enqueue never waits behind a slow export.
     */
    private val enqueueMutex = Mutex()
    private val queue = ArrayList<T>()
    /**
     * Serializes whole drain-and-export cycles so the timer loop and flush never export
     * concurrently.
     */
    private val drainMutex = Mutex()

    /** Conflated channel; a pending signal is never lost (conflates to at most one). */
    private val batchSignal = Channel<Unit>(Channel.CONFLATED)

    init {
        scope.launch {
            while (isActive) {
                // Wakes on a size signal or after scheduleDelayMillis, whichever comes first; a
                // timeout yields null and still drains.
                withTimeoutOrNull(scheduleDelayMillis) { batchSignal.receive() }
                try {
                    drainAndExport()
                } catch (_: Exception) {
                    // Prevent the processor loop from ever crashing due to unexpected errors.
                }
            }
        }
    }

    private suspend fun drainAndExport() {
        drainMutex.withLock {
            val batch = enqueueMutex.withLock {
                if (queue.isEmpty()) {
                    emptyList()
                } else {
                    // Copies before clearing so the exported batch is unaffected by later
                    // enqueues.
                    val batch = queue.toList()
                    queue.clear()
                    batch
                }
            }
            // Empty drains skip onExport, so idle ticks export nothing.
            if (batch.isNotEmpty()) {
                onExport(batch)
            }
        }
    }

    suspend fun enqueue(record: T) {
        var shouldSignal = false
        enqueueMutex.withLock {
            // Once maxQueueSize records wait, new records are dropped until a drain empties the
            // queue.
            if (queue.size >= maxQueueSize) {
                // Silently discard — queue is full.
                return@withLock
            }
            queue.add(record)
            // Signals on every add at or above maxBatchSize; the conflated channel collapses these
            // to one wake-up.
            shouldSignal = queue.size >= maxBatchSize
        }
        // Sent outside the lock so signalling never holds enqueueMutex.
        if (shouldSignal) {
            // trySend on a conflated channel never blocks; replaces any pending signal.
            batchSignal.trySend(Unit)
        }
    }

    /** Flush the current queue immediately, bypassing the scheduled timer. */
    suspend fun flush() {
        drainAndExport()
    }
}
