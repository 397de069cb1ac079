/*
 * Encodes each emitted log record as an OTLP payload and saves it right away through the file
 * store. Top-level fields become the resource attributes, per-event fields are merged with the
 * record's own, and a missing timestamp falls back to the current time. Flush does nothing because
 * nothing is buffered.
 */
package com.onesignal.logger.internal

import com.onesignal.logger.ILogFileStore
import com.onesignal.logger.ILogTelemetryCrash
import com.onesignal.logger.LogRecord
import com.onesignal.logger.attributes.LogFieldsPerEvent
import com.onesignal.logger.attributes.LogFieldsTopLevel
import com.onesignal.logger.otlp.EncodableRecord
import com.onesignal.logger.otlp.OtlpLogEncoder

/**
 * Crash implementation of [ILogTelemetryCrash].
 * Writes OTLP-encoded logs using [fileStore].
 * On emit, encodes a single record and calls [fileStore.save].
 */
internal class LogTelemetryCrashImpl(
    private val fileStore: ILogFileStore,
    private val topLevelFields: LogFieldsTopLevel,
    private val perEventFields: LogFieldsPerEvent,
) : ILogTelemetryCrash {

    override suspend fun emit(record: LogRecord) {
        val topLevelAttributes = topLevelFields.getAttributes()
        // Record attributes come after the per-event ones in the map sum, so on a shared key the
        // record's value wins.
        val mergedAttributes = perEventFields.getAttributes() + record.attributes
        val encodableRecord =
            EncodableRecord(
                severity = record.severity,
                body = record.body,
                attributes = mergedAttributes,
                timeUnixNanos = record.timeUnixNanos ?: currentTimeNanos(),
                boolAttributes = record.boolAttributes,
            )
        val payload = OtlpLogEncoder.encode(
            resourceAttributes = topLevelAttributes,
            records = listOf(encodableRecord),
        )
        // A false result from save becomes an exception, so the caller learns that the write
        // failed.
        val saved = fileStore.save(payload)
        if (saved) return
        throw IllegalStateException("ILogFileStore.save returned false")
    }

    override suspend fun flush() {
        // No-op
    }
}
