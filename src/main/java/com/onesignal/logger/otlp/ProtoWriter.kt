package com.onesignal.logger.otlp

@Suppress("detekt:TooManyFunctions")
internal class ProtoWriter {
    /**
     * Starts at 64 bytes and doubles on demand, e.g. 64 to 128 to 256 for a 200-byte requirement.
     */
    private var buffer = ByteArray(64)
    private var position = 0

    private fun ensureCapacity(extra: Int) {
        val required = position + extra
        if (required > buffer.size) {
            var newSize = buffer.size
            // Doubling an Int size overflows for buffers near 1 GiB; inputs are expected far
            // smaller.
            while (newSize < required) newSize *= 2
            buffer = buffer.copyOf(newSize)
        }
    }

    /**
     * Returns a copy trimmed to the written length, so later writes never alter arrays already
     * returned.
     */
    fun toByteArray(): ByteArray = buffer.copyOf(position)

    /**
     * Writes a tag for a field with a fixed64 value.
     * Wire type 1 (64-bit, little-endian): used for time_unix_nano and observed_time_unix_nano.
     */
    fun writeFixed64(
        fieldNumber: Int,
        value: Long,
    ) {
        // Bytes are written low byte first, matching the little-endian fixed64 wire format.
        writeTag(fieldNumber, wireType = 1) // 1 = 64-bit
        ensureCapacity(8)
        var v = value
        repeat(8) {
            buffer[position++] = (v and 0xFF).toByte()
            // Unsigned shift, so negative timestamps still end after exactly eight bytes.
            v = v ushr 8
        }
    }

    /**
     * Writes a tag for a field with a length-delimited value.
     * Wire type 2 (Length-delimited): used for nested messages, strings, and byte arrays.
     */
    fun writeBytes(
        fieldNumber: Int,
        value: ByteArray,
    ) {
        writeTag(fieldNumber, wireType = 2) // 2 = Length-delimited
        // The length prefix must precede the payload, so the payload must be fully built before
        // this call.
        writeVarint(value.size.toLong())
        ensureCapacity(value.size)
        value.copyInto(buffer, destinationOffset = position)
        position += value.size
    }

    /**
     * Writes a tag for a field with a length-delimited string value.
     * String fields in protobuf are encoded as length-delimited UTF-8 bytes.
     */
    fun writeString(
        fieldNumber: Int,
        value: String,
    ) {
        writeBytes(fieldNumber, value.encodeToByteArray())
    }

    private fun writeTag(
        fieldNumber: Int,
        wireType: Int,
    ) {
        // Field 5 with wire type 2 gives tag 42, written as the single byte 0x2A.
        val tag = (fieldNumber shl 3) or wireType
        writeVarint(tag.toLong())
    }

    /**
     * Writes a tag for a field with a varint value.
     * Wire type 0 (Varint): used for enum and bool values.
     */
    fun writeVarintField(
        fieldNumber: Int,
        value: Long,
    ) {
        writeTag(fieldNumber, wireType = 0) // 0 = Varint
        writeVarint(value)
    }

    /**
     * Encodes a single unsigned integer value using protobuf base-128 varint encoding.
     * Each byte holds 7 bits of data; the high bit signals whether more bytes follow.
     * Used for tags, length prefixes, and all enum values.
     */
    fun writeVarint(value: Long) {
        // Ten bytes cover any 64-bit value at seven bits per byte; negative values always take all
        // ten.
        ensureCapacity(10) // max varint size
        var v = value
        while (true) {
            val byteVal = (v and 0x7F).toInt()
            // Unsigned shift makes the loop end for negative inputs; a signed shift would never
            // reach zero.
            v = v ushr 7
            if (v == 0L) {
                // Last byte: no continuation bit
                buffer[position++] = byteVal.toByte()
                return
            } else {
                // Set continuation bit
                buffer[position++] = (byteVal or 0x80).toByte()
            }
        }
    }
}
