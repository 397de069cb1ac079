/*
 * Converts CollectDataAction to and from a byte buffer as a sequence of fields, then optional url
 * and schema strings, read, sized and written in that one order.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

public object FfiConverterTypeCollectDataAction: FfiConverterRustBuffer<CollectDataAction> {
    override fun read(buf: ByteBuffer): CollectDataAction {
        return CollectDataAction(
            FfiConverterSequenceTypeCollectDataField.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * The total is the sum of the three encoded parts, so it grows with the length of the fields
     * list.
     */
    override fun allocationSize(value: CollectDataAction) = (
            FfiConverterSequenceTypeCollectDataField.allocationSize(value.fields) +
            FfiConverterOptionalString.allocationSize(value.url) +
            FfiConverterOptionalString.allocationSize(value.schema)
    )

    override fun write(value: CollectDataAction, buf: ByteBuffer) {
        FfiConverterSequenceTypeCollectDataField.write(value.fields, buf)
        FfiConverterOptionalString.write(value.url, buf)
        FfiConverterOptionalString.write(value.schema, buf)
    }
}
