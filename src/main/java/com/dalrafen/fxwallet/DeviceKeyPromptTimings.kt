/*
 * Keeps timing state for one device-key prompt: a generation number, an injectable clock, a start
 * reading, ordered marks and the allowed step names.
 */
package com.dalrafen.fxwallet

import unnamed.DeviceKeyAction

class DeviceKeyPromptTimings(
    @JvmField val generation: Int,
    val clock: () -> Long = NanoTimeFunction(),
) {
    @JvmField val startedAt = readClock()
    @JvmField val marks = linkedMapOf<String, Any?>()
    @JvmField val stepNames = setOf(
        "queue","material_check","screen_lock","metadata_read","biometric_check","key_prepare",
        "ciphertext_read","ui_queue","request","failure_diagnosis","delivery_check",
    )

    /**
     * Any exception thrown by the clock becomes null, so startedAt and step starts may be null.
     */
    fun readClock(): Long? = runCatching { clock() }.getOrNull()

    /** Records a known step's duration since stepStart and its time since the prompt began. */
    fun record(step: String, stepStart: Long?) {
        DeviceKeyAction(this, step, stepStart, 1).invoke()
    }
}
