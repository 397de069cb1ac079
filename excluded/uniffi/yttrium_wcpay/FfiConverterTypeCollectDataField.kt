/*
 * Converts CollectDataField to and from a byte buffer as id and name strings, a required flag and
 * a field type. The type goes through FfiConverterTypeCollectDataFieldType, which writes it as a
 * 4-byte ordinal.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

public object FfiConverterTypeCollectDataField: FfiConverterRustBuffer<CollectDataField> {
    override fun read(buf: ByteBuffer): CollectDataField {
        return CollectDataField(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterTypeCollectDataFieldType.read(buf),
        )
    }

    override fun allocationSize(value: CollectDataField) = (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterBoolean.allocationSize(value.required) +
            FfiConverterTypeCollectDataFieldType.allocationSize(value.fieldType)
    )

    /**
     * Write order must stay id, name, required, fieldType to match read, since the bytes carry no
     * field names.
     */
    override fun write(value: CollectDataField, buf: ByteBuffer) {
        FfiConverterString.write(value.id, buf)
        FfiConverterString.write(value.name, buf)
        FfiConverterBoolean.write(value.required, buf)
        FfiConverterTypeCollectDataFieldType.write(value.fieldType, buf)
    }
}
