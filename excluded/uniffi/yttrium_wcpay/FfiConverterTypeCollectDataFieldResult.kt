/*
 * Converts CollectDataFieldResult to and from a byte buffer as two consecutive strings, id then
 * value.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

public object FfiConverterTypeCollectDataFieldResult: FfiConverterRustBuffer<CollectDataFieldResult> {
    override fun read(buf: ByteBuffer): CollectDataFieldResult {
        return CollectDataFieldResult(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: CollectDataFieldResult) = (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterString.allocationSize(value.value)
    )

    /**
     * Both fields are strings, so swapping their order here would not fail but would silently
     * exchange id and value on read.
     */
    override fun write(value: CollectDataFieldResult, buf: ByteBuffer) {
        FfiConverterString.write(value.id, buf)
        FfiConverterString.write(value.value, buf)
    }
}
