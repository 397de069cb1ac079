/*
 * Encodes a list of CollectDataField values into a byte buffer and decodes it back. The layout is
 * a 4-byte count from putInt, then each element in list order through
 * FfiConverterTypeCollectDataField.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeCollectDataField: FfiConverterRustBuffer<List<CollectDataField>> {
    override fun read(buf: ByteBuffer): List<CollectDataField> {
        val len = buf.getInt()
        return List<CollectDataField>(len) {
            FfiConverterTypeCollectDataField.read(buf)
        }
    }

    override fun allocationSize(value: List<CollectDataField>): ULong {
        val sizeForLength = 4UL
        // An empty list gives 4, the count's bytes alone; otherwise each element's own estimate is
        // added.
        val sizeForItems = value.map { FfiConverterTypeCollectDataField.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<CollectDataField>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCollectDataField.write(it, buf)
        }
    }
}
