/*
 * Decodes OtlpLogEncoder's output with a small protobuf wire-format reader and checks its layout:
 * the resource attributes, the scope name, then two log records with their fields in order,
 * severity numbers and texts, body, attribute order and times.
 */
package com.onesignal.logger.otlp

import com.onesignal.logger.LogSeverity
import org.junit.Assert.assertEquals
import org.junit.Test

class OtlpLogEncoderTest {
    /** Reads one message's fields as (number, value): varints and fixed64 as Long, the rest as bytes. */
    private fun fields(bytes: ByteArray): List<Pair<Int, Any>> {
        val out = mutableListOf<Pair<Int, Any>>()
        var i = 0
        fun varint(): Long {
            var shift = 0
            var value = 0L
            while (true) {
                val b = bytes[i++].toInt()
                // Each byte adds its low seven bits at the next shift, and a byte with the high
                // bit clear ends the varint, so 0x96 0x01 reads as 0x16 + (1 shl 7) = 150.
                value = value or ((b and 0x7f).toLong() shl shift)
                if (b and 0x80 == 0) return value
                shift += 7
            }
        }
        while (i < bytes.size) {
            val tag = varint().toInt()
            // The tag's low three bits give the wire type and the rest give the field number, so
            // tag 0x0A is field 1 with type 2, a length-prefixed value.
            out += (tag ushr 3) to when (tag and 7) {
                0 -> varint()
                // Wire type 1 is eight little-endian bytes; masking each byte with 0xff keeps a
                // negative byte from setting the upper bits.
                1 -> (0 until 8).fold(0L) { acc, k -> acc or ((bytes[i + k].toLong() and 0xff) shl (8 * k)) }.also { i += 8 }
                else -> varint().toInt().let { n -> bytes.copyOfRange(i, i + n).also { i += n } }
            }
        }
        return out
    }

    private fun one(bytes: Any, field: Int) = fields(bytes as ByteArray).single { it.first == field }.second

    private fun text(bytes: Any) = String(bytes as ByteArray)

    @Test
    fun encodesTwoRecordsInOrderWithResourceScopeAndAttributes() {
        val encoded = OtlpLogEncoder.encode(
            mapOf("device" to "phone"),
            listOf(
                EncodableRecord(LogSeverity.WARN, "first", mapOf("b" to "2", "a" to "1"), 1_000L, mapOf("z" to true)),
                EncodableRecord(LogSeverity.ERROR, "second", emptyMap(), 2_000L),
            ),
        )
        val resourceLogs = one(encoded, 1)
        val resourceAttributes = fields(one(resourceLogs, 1) as ByteArray).map { text(one(it.second, 1)) to text(one(one(it.second, 2), 1)) }
        assertEquals(listOf("device" to "phone", "service.name" to "OneSignalDeviceSDK"), resourceAttributes)

        val scopeLogs = fields(one(resourceLogs, 2) as ByteArray)
        assertEquals("loggerBuilder", text(one(scopeLogs.first { it.first == 1 }.second, 1)))
        val records = scopeLogs.filter { it.first == 2 }.map { fields(it.second as ByteArray) }
        assertEquals(2, records.size)

        val first = records[0]
        // Field numbers follow OTLP's LogRecord: 1 time, 2 severity number, 3 severity text, 5
        // body, 6 attributes, 11 observed time. Both times read back as the 1_000 that was passed
        // in.
        assertEquals(listOf(1, 2, 3, 5, 6, 6, 6, 11), first.map { it.first })
        assertEquals(1_000L, first[0].second)
        assertEquals(13L, first[1].second)
        assertEquals("WARN", text(first[2].second))
        assertEquals("first", text(one(first[3].second, 1)))
        // Bool attributes come first, then string attributes sorted by key.
        assertEquals(listOf("z", "a", "b"), first.filter { it.first == 6 }.map { text(one(it.second, 1)) })
        // first[4] is the z attribute; field 2 of its AnyValue is bool_value, which reads as
        // varint 1 for true.
        assertEquals(1L, one(one(first[4].second, 2), 2))
        assertEquals(1_000L, first[7].second)

        val second = records[1]
        assertEquals(17L, second[1].second)
        assertEquals("second", text(one(second[3].second, 1)))
        assertEquals(2_000L, second.last().second)
    }
}
