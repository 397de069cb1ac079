/*
 * Converts a ConfirmPaymentResultResponse to and from a byte buffer by handing each of its four
 * fields to that field's own converter. read, allocationSize and write must all take the fields in
 * the same order: status, isFinal, pollInMs, info.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

public object FfiConverterTypeConfirmPaymentResultResponse: FfiConverterRustBuffer<ConfirmPaymentResultResponse> {
    override fun read(buf: ByteBuffer): ConfirmPaymentResultResponse {
        // Arguments are positional, so each read must line up with the matching constructor
        // parameter.
        return ConfirmPaymentResultResponse(
            FfiConverterTypePaymentStatus.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterOptionalTypePaymentResultInfo.read(buf),
        )
    }

    /**
     * The size is the sum of the four fields' encoded sizes, matching what write emits.
     */
    override fun allocationSize(value: ConfirmPaymentResultResponse) = (
            FfiConverterTypePaymentStatus.allocationSize(value.`status`) +
            FfiConverterBoolean.allocationSize(value.`isFinal`) +
            FfiConverterOptionalLong.allocationSize(value.`pollInMs`) +
            FfiConverterOptionalTypePaymentResultInfo.allocationSize(value.`info`)
    )

    override fun write(value: ConfirmPaymentResultResponse, buf: ByteBuffer) {
            FfiConverterTypePaymentStatus.write(value.`status`, buf)
            FfiConverterBoolean.write(value.`isFinal`, buf)
            FfiConverterOptionalLong.write(value.`pollInMs`, buf)
            FfiConverterOptionalTypePaymentResultInfo.write(value.`info`, buf)
    }
}
