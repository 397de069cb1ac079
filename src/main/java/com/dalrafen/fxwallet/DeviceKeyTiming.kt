/*
 * Times blocks for a device-key operation and wraps a result together with those timings.
 * recordStep measures each block against the shared startNanos and appends a succeeded or failed
 * entry to steps. toPayload then pairs a value with a snapshot of those entries.
 */
package com.dalrafen.fxwallet

class DeviceKeyTiming {
    val startNanos: Long = System.nanoTime()
    val steps: ArrayList<Map<String, Any>> = ArrayList()

    fun toPayload(value: Any?): Map<String, Any?> =
        mapOf(
            "_deviceKeyTiming" to 1,
            "value" to value,
            "timings" to steps.toList(),
        )
}

// Runs the block and records its outcome; failures while recording never change the result.
fun <T> DeviceKeyTiming?.recordStep(
    step: String,
    block: () -> T,
): T {
    // A null receiver runs the block with no timing.
    if (this == null) return block()
    val stepStarted = System.nanoTime()
    val value = try {
        block()
    } catch (cause: Throwable) {
        runCatching {
            // At most 64 entries are kept; later steps still run but go unrecorded.
            if (steps.size < 64) {
                val ended = System.nanoTime()
                // Times are in microseconds. A step starting 2,500,000 ns after startNanos and
                // lasting 40,000 ns gives offsetUs 2500 and durationUs 40.
                steps +=
                    mapOf(
                        "step" to step,
                        "status" to "failed",
                        "offsetUs" to ((stepStarted - startNanos) / 1_000L),
                        "durationUs" to ((ended - stepStarted) / 1_000L),
                    )
            }
        }
        throw cause
    }
    runCatching {
        if (steps.size < 64) {
            val ended = System.nanoTime()
            steps +=
                mapOf(
                    "step" to step,
                    "status" to "succeeded",
                    "offsetUs" to ((stepStarted - startNanos) / 1_000L),
                    "durationUs" to ((ended - stepStarted) / 1_000L),
                )
        }
    }
    return value
}
