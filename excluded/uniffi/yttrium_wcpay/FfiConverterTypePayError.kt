/*
 * Converts PayException values to and from a ByteBuffer as a 4-byte integer tag from 1 to 7. Tags
 * 1 to 6 are followed by a string payload, and Timeout at tag 7 has nothing after the tag. read,
 * write and allocationSize must agree on this numbering and on which variants carry a payload. The
 * numbering differs from the payment-status error converter, where NoConnection is 2 rather than
 * 1, so the two encodings are not interchangeable.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

object FfiConverterTypePayError : FfiConverterRustBuffer<PayException> {
    /**
     * An unrecognised tag, such as 0 or 8, throws IllegalStateException through error. Otherwise
     * the tag selects the variant, and for every variant except Timeout one string is read next.
     */
    override fun read(buf: ByteBuffer) = when(buf.getInt()) {
        1 -> PayException.NoConnection(
            FfiConverterString.read(buf),
        )
        2 -> PayException.RequestTimeout(
            FfiConverterString.read(buf),
        )
        3 -> PayException.ConnectionFailed(
            FfiConverterString.read(buf),
        )
        4 -> PayException.RateLimited(
            FfiConverterString.read(buf),
        )
        5 -> PayException.Http(
            FfiConverterString.read(buf),
        )
        6 -> PayException.Api(
            FfiConverterString.read(buf),
        )
        // Timeout has no fields, so nothing past the tag is consumed.
        7 -> PayException.Timeout(
        )
        else -> error("invalid error enum value, something is very wrong!!")
    }

    /**
     * Payload variants cost 4 tag bytes plus their string size, while Timeout costs exactly 4.
     */
    override fun allocationSize(value: PayException): ULong = when(value) {
        is PayException.NoConnection -> (
                4UL
                + FfiConverterString.allocationSize(value.v1)
        )
        is PayException.RequestTimeout -> (
                4UL
                + FfiConverterString.allocationSize(value.v1)
        )
        is PayException.ConnectionFailed -> (
                4UL
                + FfiConverterString.allocationSize(value.v1)
        )
        is PayException.RateLimited -> (
                4UL
                + FfiConverterString.allocationSize(value.v1)
        )
        is PayException.Http -> (
                4UL
                + FfiConverterString.allocationSize(value.v1)
        )
        is PayException.Api -> (
                4UL
                + FfiConverterString.allocationSize(value.v1)
        )
        is PayException.Timeout -> (
                4UL
                )
    }

    override fun write(value: PayException, buf: ByteBuffer) {
        when(value) {
            is PayException.NoConnection -> {
                buf.putInt(1)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayException.RequestTimeout -> {
                buf.putInt(2)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayException.ConnectionFailed -> {
                buf.putInt(3)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayException.RateLimited -> {
                buf.putInt(4)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayException.Http -> {
                buf.putInt(5)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayException.Api -> {
                buf.putInt(6)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayException.Timeout -> {
                // Only the tag is written here, matching read, which consumes no payload for tag
                // 7.
                buf.putInt(7)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }

}
