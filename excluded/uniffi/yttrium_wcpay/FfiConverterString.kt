package uniffi.yttrium_wcpay

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

public object FfiConverterString: FfiConverter<String, RustBuffer.ByValue> {
    // Note: we don't inherit from FfiConverterRustBuffer, because we use a
    // special encoding when lowering/lifting.  We can use `RustBuffer.len` to
    // store our length and avoid writing it out to the buffer.
    override fun lift(value: RustBuffer.ByValue): String = try {
        // Rust's len is the byte count of the UTF-8 data, not the character count.
        val byteArr = ByteArray(value.len.toInt())
        value.asByteBuffer()!!.get(byteArr)
        byteArr.toString(Charsets.UTF_8)
    } finally {
        // Runs even if copying throws, so the Rust buffer is freed here and value must not be used
        // afterwards.
        RustBuffer.free(value)
    }

    override fun read(buf: ByteBuffer): String {
        val len = buf.getInt()
        val byteArr = ByteArray(len)
        buf.get(byteArr)
        // Invalid UTF-8 becomes replacement characters here rather than throwing.
        return byteArr.toString(Charsets.UTF_8)
    }

    override fun lower(value: String): RustBuffer.ByValue {
        val byteBuf = toUtf8(value)
        // The encoder's result is flipped, so limit is the exact encoded byte count.
        val rbuf = RustBuffer.alloc(byteBuf.limit().toULong())
        rbuf.asByteBuffer()!!.put(byteBuf)
        return rbuf
    }

    // We aren't sure exactly how many bytes our string will be once it's UTF-8
    // encoded.  Allocate 3 bytes per UTF-16 code unit which will always be
    // enough.
    override fun allocationSize(value: String): ULong {
        val sizeForLength = 4UL
        // For example, "héllo" has 5 code units, so this reserves 4 + 15 = 19 bytes, though it
        // encodes to 6.
        val sizeForString = value.length.toULong() * 3UL
        return sizeForLength + sizeForString
    }

    fun toUtf8(value: String): ByteBuffer {
        // Make sure we don't have invalid UTF-16, check for lone surrogates.
        return Charsets.UTF_8.newEncoder().run {
            // Lone surrogates make encode throw CharacterCodingException instead of being silently
            // replaced.
            onMalformedInput(CodingErrorAction.REPORT)
            encode(CharBuffer.wrap(value))
        }
    }

    override fun write(value: String, buf: ByteBuffer) {
        val byteBuf = toUtf8(value)
        // Writes the encoded byte length, not value.length, because read uses it to size its
        // array.
        buf.putInt(byteBuf.limit())
        buf.put(byteBuf)
    }
}
