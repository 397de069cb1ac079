/*
 * Converts a PaymentOptionsResponse to and from a ByteBuffer by chaining converters for paymentId,
 * the optional info, the options sequence and the optional collectData. Each field is read from
 * the buffer position where the previous one ended, so one response decodes in a single continuous
 * pass.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

public object FfiConverterTypePaymentOptionsResponse: FfiConverterRustBuffer<PaymentOptionsResponse> {
    override fun read(buf: ByteBuffer): PaymentOptionsResponse {
        return PaymentOptionsResponse(
            FfiConverterString.read(buf),
            FfiConverterOptionalTypePaymentInfo.read(buf),
            FfiConverterSequenceTypePaymentOption.read(buf),
            FfiConverterOptionalTypeCollectDataAction.read(buf),
        )
    }

    override fun allocationSize(value: PaymentOptionsResponse) = (
            FfiConverterString.allocationSize(value.`paymentId`) +
            FfiConverterOptionalTypePaymentInfo.allocationSize(value.`info`) +
            FfiConverterSequenceTypePaymentOption.allocationSize(value.`options`) +
            FfiConverterOptionalTypeCollectDataAction.allocationSize(value.`collectData`)
    )

    /**
     * Writes in the same order read uses; reordering only here misaligns every later field when it
     * is read back.
     */
    override fun write(value: PaymentOptionsResponse, buf: ByteBuffer) {
            FfiConverterString.write(value.`paymentId`, buf)
            FfiConverterOptionalTypePaymentInfo.write(value.`info`, buf)
            FfiConverterSequenceTypePaymentOption.write(value.`options`, buf)
            FfiConverterOptionalTypeCollectDataAction.write(value.`collectData`, buf)
    }
}
