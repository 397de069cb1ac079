/*
 * Encodes CollectDataFieldType as a 4-byte int of its ordinal plus one, and decodes it by indexing
 * values().
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

import unnamed.ErrorLogger

public object FfiConverterTypeCollectDataFieldType: FfiConverterRustBuffer<CollectDataFieldType> {
    // Variants are encoded as 1-based ordinals.
    override fun read(buf: ByteBuffer) =
        try {
            // Reading 1 yields index 0, the first variant; 0 or a value past the last variant
            // throws and goes to ErrorLogger.fail.
            CollectDataFieldType.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            ErrorLogger.fail("invalid enum value, something is very wrong!!", e)
        }

    override fun allocationSize(value: CollectDataFieldType) = 4UL

    override fun write(value: CollectDataFieldType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
