/*
 * Converts a list of PaymentOption values to and from a buffer: a 4-byte count, then each option
 * through FfiConverterTypePaymentOption.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

public object FfiConverterSequenceTypePaymentOption: FfiConverterRustBuffer<List<PaymentOption>> {
    override fun read(buf: ByteBuffer): List<PaymentOption> {
        val len = buf.getInt()
        return List<PaymentOption>(len) {
            FfiConverterTypePaymentOption.read(buf)
        }
    }

    override fun allocationSize(value: List<PaymentOption>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypePaymentOption.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<PaymentOption>, buf: ByteBuffer) {
        // This must mirror read: the count goes in first via putInt, then elements in list order,
        // or read would misparse the buffer.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypePaymentOption.write(it, buf)
        }
    }
}
