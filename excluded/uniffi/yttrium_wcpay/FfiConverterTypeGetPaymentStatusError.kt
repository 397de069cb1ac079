/*
 * Converts GetPaymentStatusException values to and from a ByteBuffer. Each value is a 4-byte
 * integer tag from 1 to 6 that names the variant, followed by that variant's single string
 * payload. read decodes the tag and then the string, write emits them in the same order, and
 * allocationSize reports the byte count that write produces. All three must share one tag
 * numbering; changing a number in one place without the others makes values decode as the wrong
 * variant.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

object FfiConverterTypeGetPaymentStatusError : FfiConverterRustBuffer<GetPaymentStatusException> {
    /**
     * The tag is consumed first, which leaves the buffer positioned at the string. For example, a
     * tag of 3 followed by a string yields RequestTimeout carrying that string. Any tag outside 1
     * to 6, such as 0 or 7, throws IllegalStateException through error.
     */
    override fun read(buf: ByteBuffer) = when(buf.getInt()) {
        1 -> GetPaymentStatusException.PaymentNotFound(
            FfiConverterString.read(buf),
        )
        2 -> GetPaymentStatusException.NoConnection(
            FfiConverterString.read(buf),
        )
        3 -> GetPaymentStatusException.RequestTimeout(
            FfiConverterString.read(buf),
        )
        4 -> GetPaymentStatusException.ConnectionFailed(
            FfiConverterString.read(buf),
        )
        5 -> GetPaymentStatusException.RateLimited(
            FfiConverterString.read(buf),
        )
        6 -> GetPaymentStatusException.Http(
            FfiConverterString.read(buf),
        )
        else -> error("invalid error enum value, something is very wrong!!")
    }

    /**
     * Every variant costs 4 bytes for the Int tag plus its string's encoded size, so a message
     * needing 20 bytes gives 24.
     */
    override fun allocationSize(value: GetPaymentStatusException): ULong = when(value) {
        is GetPaymentStatusException.PaymentNotFound -> (
                4UL
                + FfiConverterString.allocationSize(value.v1)
        )
        is GetPaymentStatusException.NoConnection -> (
                4UL
                + FfiConverterString.allocationSize(value.v1)
        )
        is GetPaymentStatusException.RequestTimeout -> (
                4UL
                + FfiConverterString.allocationSize(value.v1)
        )
        is GetPaymentStatusException.ConnectionFailed -> (
                4UL
                + FfiConverterString.allocationSize(value.v1)
        )
        is GetPaymentStatusException.RateLimited -> (
                4UL
                + FfiConverterString.allocationSize(value.v1)
        )
        is GetPaymentStatusException.Http -> (
                4UL
                + FfiConverterString.allocationSize(value.v1)
        )
    }

    override fun write(value: GetPaymentStatusException, buf: ByteBuffer) {
        when(value) {
            is GetPaymentStatusException.PaymentNotFound -> {
                // The tag must go before the payload because read takes the Int first and only
                // then reads the string.
                buf.putInt(1)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentStatusException.NoConnection -> {
                buf.putInt(2)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentStatusException.RequestTimeout -> {
                buf.putInt(3)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentStatusException.ConnectionFailed -> {
                buf.putInt(4)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentStatusException.RateLimited -> {
                buf.putInt(5)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentStatusException.Http -> {
                buf.putInt(6)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }

}
