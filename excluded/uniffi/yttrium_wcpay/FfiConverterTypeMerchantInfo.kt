/*
 * Encodes MerchantInfo as its name string followed by its optional icon URL, and decodes in that
 * same order. read, write and allocationSize must list the fields identically, or the buffer is
 * misread.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

object FfiConverterTypeMerchantInfo: FfiConverterRustBuffer<MerchantInfo> {
    override fun read(buf: ByteBuffer): MerchantInfo {
        return MerchantInfo(
            name = FfiConverterString.read(buf),
            iconUrl = FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: MerchantInfo) = (
            FfiConverterString.allocationSize(value.name)
            + FfiConverterOptionalString.allocationSize(value.iconUrl)
    )

    override fun write(value: MerchantInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.name, buf)
        FfiConverterOptionalString.write(value.iconUrl, buf)
    }
}
