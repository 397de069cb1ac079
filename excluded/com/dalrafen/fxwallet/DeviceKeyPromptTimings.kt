package com.dalrafen.fxwallet

class DeviceKeyPromptTimings(
    val slot: Int,
    val clock: () -> Long = NanoTimeFunction(),
) {
    /**
     * Null when the supplied clock throws, so building timings never fails on a bad clock.
     */
    val startedAt = readClock()
    val marks = linkedMapOf<String, Any?>()
    val stepNames = setOf(
        "queue","material_check","screen_lock","metadata_read","biometric_check","key_prepare",
        "ciphertext_read","ui_queue","request","failure_diagnosis","delivery_check",
    )

    /**
     * Swallows any clock failure and yields null rather than propagating it.
     */
    fun readClock(): Long? = runCatching { clock() }.getOrNull()
}
