/*
 * Converts a PaymentOption to and from a ByteBuffer as the plain concatenation of its seven
 * fields, each encoded by its own converter: id, account, amount, etaS, the optional expiresAt,
 * the actions sequence and the optional collectData. Nothing marks where one field ends beyond the
 * field encodings themselves, so decoding relies entirely on read and write keeping this order.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

public object FfiConverterTypePaymentOption: FfiConverterRustBuffer<PaymentOption> {
    override fun read(buf: ByteBuffer): PaymentOption {
        return PaymentOption(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypePayAmount.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterSequenceTypeAction.read(buf),
            FfiConverterOptionalTypeCollectDataAction.read(buf),
        )
    }

    /**
     * Sums the per-field sizes so the caller can size a buffer to hold exactly what write puts in;
     * a field changed here but not in write, or the reverse, breaks that match.
     */
    override fun allocationSize(value: PaymentOption) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`account`) +
            FfiConverterTypePayAmount.allocationSize(value.`amount`) +
            FfiConverterLong.allocationSize(value.`etaS`) +
            FfiConverterOptionalLong.allocationSize(value.`expiresAt`) +
            FfiConverterSequenceTypeAction.allocationSize(value.`actions`) +
            FfiConverterOptionalTypeCollectDataAction.allocationSize(value.`collectData`)
    )

    override fun write(value: PaymentOption, buf: ByteBuffer) {
            FfiConverterString.write(value.`id`, buf)
            FfiConverterString.write(value.`account`, buf)
            FfiConverterTypePayAmount.write(value.`amount`, buf)
            FfiConverterLong.write(value.`etaS`, buf)
            FfiConverterOptionalLong.write(value.`expiresAt`, buf)
            FfiConverterSequenceTypeAction.write(value.`actions`, buf)
            FfiConverterOptionalTypeCollectDataAction.write(value.`collectData`, buf)
    }
}
