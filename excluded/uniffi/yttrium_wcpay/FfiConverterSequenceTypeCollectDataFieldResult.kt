/*
 * Reads and writes a list of CollectDataFieldResult values as a 4-byte count followed by the
 * elements back to back, each through FfiConverterTypeCollectDataFieldResult.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeCollectDataFieldResult: FfiConverterRustBuffer<List<CollectDataFieldResult>> {
    override fun read(buf: ByteBuffer): List<CollectDataFieldResult> {
        val len = buf.getInt()
        // The initializer runs for indices 0 to len-1 in order, so each element is read from where
        // the previous one ended.
        return List<CollectDataFieldResult>(len) {
            FfiConverterTypeCollectDataFieldResult.read(buf)
        }
    }

    override fun allocationSize(value: List<CollectDataFieldResult>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeCollectDataFieldResult.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<CollectDataFieldResult>, buf: ByteBuffer) {
        // The count must precede the elements, as read expects.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCollectDataFieldResult.write(it, buf)
        }
    }
}
