package com.onesignal.logger.otlp

/**
 * Encodes log records as an OTLP ExportLogsServiceRequest, wrapping every record in one
 * ResourceLogs holding one ScopeLogs.
 */
internal object OtlpLogEncoder {
    private const val MAX_ATTRIBUTES = 128
    private const val MAX_ATTRIBUTE_VALUE_LENGTH = 32_000

    /**
     * An empty record list still yields a request carrying the resource and scope, with no
     * LogRecord fields.
     */
    fun encode(
        resourceAttributes: Map<String, String>,
        records: List<EncodableRecord>,
    ): ByteArray {
        val resourceLogsWriter = ProtoWriter()

        // Field 1: Resource
        resourceLogsWriter.writeBytes(1, encodeResource(resourceAttributes))

        // Field 2: ScopeLogs
        resourceLogsWriter.writeBytes(2, encodeScopeLogs(records))

        // Nested messages are built bottom-up because each needs its byte length known before the
        // parent can write the length prefix.
        val resourceLogsBytes = resourceLogsWriter.toByteArray()

        val exportWriter = ProtoWriter()
        // Field 1: repeated ResourceLogs
        exportWriter.writeBytes(1, resourceLogsBytes)

        return exportWriter.toByteArray()
    }

    private fun encodeResource(attributes: Map<String, String>): ByteArray {
        // Copied so the caller's map is untouched; service.name is set last and always overwrites
        // any caller value under that key.
        val resourceAttributes = attributes.toMutableMap()

        // Set the service name resource attribute
        resourceAttributes["service.name"] = "OneSignalDeviceSDK"

        val resource = resourceAttributes.toMap()

        val writer = ProtoWriter()
        // Field 1: repeated KeyValue attributes
        for ((key, value) in sortedEntries(resource)) {
            writer.writeBytes(1, encodeStringAttribute(key, value))
        }
        return writer.toByteArray()
    }

    private fun encodeScopeLogs(records: List<EncodableRecord>): ByteArray {
        val writer = ProtoWriter()
        // Field 1: InstrumentationScope
        writer.writeBytes(1, encodeScope())
        // Field 2: repeated LogRecord
        for (record in records) {
            writer.writeBytes(2, encodeLogRecord(record))
        }
        return writer.toByteArray()
    }

    private fun encodeScope(): ByteArray {
        val writer = ProtoWriter()
        // Field 1: name
        writer.writeString(1, "loggerBuilder")
        return writer.toByteArray()
    }

    private fun encodeLogRecord(record: EncodableRecord): ByteArray {
        val writer = ProtoWriter()

        // Field 1: time_unix_nano (fixed64)
        writer.writeFixed64(1, record.timeUnixNanos)

        // Field 2: severity_number (enum varint)
        writer.writeVarintField(2, record.severity.severityNumber.toLong())

        // Field 3: severity_text (string)
        writer.writeString(3, record.severity.severityText)

        // Field 5: body (AnyValue message)
        writer.writeBytes(5, encodeStringValue(record.body))

        // Field 6: attributes (KeyValue) — cap total at 128.
        // Bool attributes are encoded first so they survive the cap; String
        // attributes fill the remaining slots.
        var remaining = MAX_ATTRIBUTES
        // A record with 128 or more bool attributes keeps only the first 128 by key order and
        // writes no string attributes at all.
        for ((key, value) in sortedEntries(record.boolAttributes)) {
            if (remaining <= 0) break
            writer.writeBytes(6, encodeBoolAttribute(key, value))
            remaining--
        }
        for ((key, value) in sortedEntries(record.attributes)) {
            if (remaining <= 0) break
            // Only string attribute values are truncated; keys, the body and resource values go
            // out at full length.
            writer.writeBytes(6, encodeStringAttribute(key, truncateValue(value)))
            remaining--
        }

        // Field 11: observed_time_unix_nano (fixed64) — same timestamp
        writer.writeFixed64(11, record.timeUnixNanos)

        return writer.toByteArray()
    }

    private fun encodeStringAttribute(
        key: String,
        value: String,
    ): ByteArray {
        val writer = ProtoWriter()
        // KeyValue.key = Field 1
        writer.writeString(1, key)
        // KeyValue.value = Field 2
        writer.writeBytes(2, encodeStringValue(value))
        return writer.toByteArray()
    }

    private fun encodeBoolAttribute(
        key: String,
        value: Boolean,
    ): ByteArray {
        val writer = ProtoWriter()
        // KeyValue.key = Field 1
        writer.writeString(1, key)
        // KeyValue.value = Field 2 (nested AnyValue message)
        writer.writeBytes(2, encodeBoolValue(value))
        return writer.toByteArray()
    }

    private fun encodeStringValue(value: String): ByteArray {
        val writer = ProtoWriter()
        // AnyValue.string_value = Field 1
        // Proto3 omits default values: empty string is not written (field absence = "").
        if (value.isNotEmpty()) {
            writer.writeString(1, value)
        }
        return writer.toByteArray()
    }

    private fun encodeBoolValue(value: Boolean): ByteArray {
        val writer = ProtoWriter()
        // AnyValue.bool_value = Field 2 (varint 0/1).
        writer.writeVarintField(2, if (value) 1L else 0L)
        return writer.toByteArray()
    }

    /**
     * Length counts UTF-16 chars, not encoded bytes, so a 32,000-char value can exceed 32,000
     * UTF-8 bytes, and a cut may split a surrogate pair.
     */
    private fun truncateValue(value: String): String =
        if (value.length > MAX_ATTRIBUTE_VALUE_LENGTH) {
            value.substring(0, MAX_ATTRIBUTE_VALUE_LENGTH)
        } else {
            value
        }

    // Deterministic (key-ascending) iteration so the attributes dropped by the
    // cap at 128 do not depend on map iteration order.
    private fun <V> sortedEntries(attributes: Map<String, V>): List<Map.Entry<String, V>> = attributes.entries.sortedBy { it.key }
}
