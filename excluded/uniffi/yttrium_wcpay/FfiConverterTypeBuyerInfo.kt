/*
 * Converts BuyerInfo to and from a byte buffer as two strings, then an optional string.
 * allocationSize sums the same three field sizes, so a buffer can be sized before write fills it.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

public object FfiConverterTypeBuyerInfo: FfiConverterRustBuffer<BuyerInfo> {
    override fun read(buf: ByteBuffer): BuyerInfo {
        // Fields are read in the order write emits them; reordering either side misaligns every
        // later field.
        return BuyerInfo(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: BuyerInfo) = (
            FfiConverterString.allocationSize(value.accountCaip10) +
            FfiConverterString.allocationSize(value.accountProviderName) +
            FfiConverterOptionalString.allocationSize(value.accountProviderIcon)
    )

    override fun write(value: BuyerInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.accountCaip10, buf)
        FfiConverterString.write(value.accountProviderName, buf)
        FfiConverterOptionalString.write(value.accountProviderIcon, buf)
    }
}
