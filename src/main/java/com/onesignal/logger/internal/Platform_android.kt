package com.onesignal.logger.internal

import java.util.UUID

/**
 * - System.currentTimeMillis() returns UTC by definition (milliseconds since January 1, 1970 UTC)
 * - Converted to nanoseconds for OTLP format (× 1,000,000)
 */
internal fun currentTimeNanos(): Long = System.currentTimeMillis() * 1_000_000L

/**
 * Generate a UUID string using Java's UUID class.
 */
internal fun generateUuid(): String = UUID.randomUUID().toString()
