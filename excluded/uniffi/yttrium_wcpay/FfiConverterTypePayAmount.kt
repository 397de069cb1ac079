/*
 * Encodes PayAmount as the unit string, then the value string, then the display part through
 * FfiConverterTypeAmountDisplay. read and write must keep this order because fields are decoded by
 * position.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

object FfiConverterTypePayAmount: FfiConverterRustBuffer<PayAmount> {
    override fun read(buf: ByteBuffer): PayAmount {
        return PayAmount(
            unit = FfiConverterString.read(buf),
            value = FfiConverterString.read(buf),
            display = FfiConverterTypeAmountDisplay.read(buf),
        )
    }

    /**
     * No header or tag is added, so parts needing 5, 7 and 20 bytes total 32.
     */
    override fun allocationSize(value: PayAmount) = (
            FfiConverterString.allocationSize(value.unit)
            + FfiConverterString.allocationSize(value.value)
            + FfiConverterTypeAmountDisplay.allocationSize(value.display)
    )

    override fun write(value: PayAmount, buf: ByteBuffer) {
        FfiConverterString.write(value.unit, buf)
        FfiConverterString.write(value.value, buf)
        FfiConverterTypeAmountDisplay.write(value.display, buf)
    }
}
