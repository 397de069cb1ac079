/*
 * Converts a PaymentInfo to and from a ByteBuffer by handing each of its five fields, in a fixed
 * order, to that field's own converter: status, amount, expiresAt, merchant, then the optional
 * buyer. read, write and allocationSize must all walk the fields in this same order, or values
 * written by one side land in the wrong fields on the other.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

public object FfiConverterTypePaymentInfo: FfiConverterRustBuffer<PaymentInfo> {
    override fun read(buf: ByteBuffer): PaymentInfo {
        // Arguments are positional, so their order must match the PaymentInfo constructor as well
        // as the order used in write.
        return PaymentInfo(
            FfiConverterTypePaymentStatus.read(buf),
            FfiConverterTypePayAmount.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterTypeMerchantInfo.read(buf),
            FfiConverterOptionalTypeBuyerInfo.read(buf),
        )
    }

    override fun allocationSize(value: PaymentInfo) = (
            FfiConverterTypePaymentStatus.allocationSize(value.`status`) +
            FfiConverterTypePayAmount.allocationSize(value.`amount`) +
            FfiConverterLong.allocationSize(value.`expiresAt`) +
            FfiConverterTypeMerchantInfo.allocationSize(value.`merchant`) +
            FfiConverterOptionalTypeBuyerInfo.allocationSize(value.`buyer`)
    )

    override fun write(value: PaymentInfo, buf: ByteBuffer) {
            FfiConverterTypePaymentStatus.write(value.`status`, buf)
            FfiConverterTypePayAmount.write(value.`amount`, buf)
            FfiConverterLong.write(value.`expiresAt`, buf)
            FfiConverterTypeMerchantInfo.write(value.`merchant`, buf)
            FfiConverterOptionalTypeBuyerInfo.write(value.`buyer`, buf)
    }
}
