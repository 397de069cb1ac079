package com.onesignal.logger.otlp

import com.onesignal.logger.LogSeverity

/**
 * A single log record to encode for OTLP protobuf export.
 *
 * @property severity The log severity level.
 * @property body The log message body.
 * @property attributes String-typed attributes for the log record.
 * @property timeUnixNanos Timestamp in Unix nanoseconds.
 * @property boolAttributes Boolean-typed attributes (encoded with `bool_value` in OTLP).
 */
internal data class EncodableRecord(
    val severity: LogSeverity,
    val body: String,
    val attributes: Map<String, String>,
    val timeUnixNanos: Long,
    val boolAttributes: Map<String, Boolean> = emptyMap(),
)
