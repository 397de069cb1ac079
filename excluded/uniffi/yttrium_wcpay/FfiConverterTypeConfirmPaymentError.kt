package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

import unnamed.InvalidEnumReporter

/**
 * Each variant is encoded as a 4-byte tag from 1 to 14, followed by a single message string. Read,
 * allocationSize and write must give each variant the same tag, or errors arrive as the wrong
 * type.
 */
public object FfiConverterTypeConfirmPaymentError : FfiConverterRustBuffer<ConfirmPaymentException> {
    override fun read(buf: ByteBuffer): ConfirmPaymentException {
        
            // The tag decides which variant the following string belongs to. Tags outside 1 to 14,
            // such as 0 or 15, go to the else branch and leave the string unread.
            return when(buf.getInt()) {
            1 -> ConfirmPaymentException.PaymentNotFound(
                FfiConverterString.read(buf),
                )
            2 -> ConfirmPaymentException.PaymentExpired(
                FfiConverterString.read(buf),
                )
            3 -> ConfirmPaymentException.InvalidOption(
                FfiConverterString.read(buf),
                )
            4 -> ConfirmPaymentException.InvalidSignature(
                FfiConverterString.read(buf),
                )
            5 -> ConfirmPaymentException.RouteExpired(
                FfiConverterString.read(buf),
                )
            6 -> ConfirmPaymentException.QuoteExpired(
                FfiConverterString.read(buf),
                )
            7 -> ConfirmPaymentException.NoConnection(
                FfiConverterString.read(buf),
                )
            8 -> ConfirmPaymentException.RequestTimeout(
                FfiConverterString.read(buf),
                )
            9 -> ConfirmPaymentException.ConnectionFailed(
                FfiConverterString.read(buf),
                )
            10 -> ConfirmPaymentException.RateLimited(
                FfiConverterString.read(buf),
                )
            11 -> ConfirmPaymentException.Http(
                FfiConverterString.read(buf),
                )
            12 -> ConfirmPaymentException.InternalException(
                FfiConverterString.read(buf),
                )
            13 -> ConfirmPaymentException.UnsupportedMethod(
                FfiConverterString.read(buf),
                )
            14 -> ConfirmPaymentException.PollingTimeout(
                FfiConverterString.read(buf),
                )
            else -> {
                InvalidEnumReporter.fail("invalid error enum value, something is very wrong!!")
            }
        }
        
    }

    /**
     * Every variant holds exactly one string, so all 14 use the same formula. For example, a
     * message needing n bytes takes 4 + n.
     */
    override fun allocationSize(value: ConfirmPaymentException) = when(value) {
        is ConfirmPaymentException.PaymentNotFound -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
        is ConfirmPaymentException.PaymentExpired -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
        is ConfirmPaymentException.InvalidOption -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
        is ConfirmPaymentException.InvalidSignature -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
        is ConfirmPaymentException.RouteExpired -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
        is ConfirmPaymentException.QuoteExpired -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
        is ConfirmPaymentException.NoConnection -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
        is ConfirmPaymentException.RequestTimeout -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
        is ConfirmPaymentException.ConnectionFailed -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
        is ConfirmPaymentException.RateLimited -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
        is ConfirmPaymentException.Http -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
        is ConfirmPaymentException.InternalException -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
        is ConfirmPaymentException.UnsupportedMethod -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
        is ConfirmPaymentException.PollingTimeout -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
    }

    /**
     * The tag goes first because read picks the variant from the leading four bytes before it
     * touches the string.
     */
    override fun write(value: ConfirmPaymentException, buf: ByteBuffer) {
        when(value) {
            is ConfirmPaymentException.PaymentNotFound -> {
                // The numbers below mirror the read branches one for one: PaymentNotFound is 1 and
                // PollingTimeout is 14.
                buf.putInt(1)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is ConfirmPaymentException.PaymentExpired -> {
                buf.putInt(2)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is ConfirmPaymentException.InvalidOption -> {
                buf.putInt(3)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is ConfirmPaymentException.InvalidSignature -> {
                buf.putInt(4)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is ConfirmPaymentException.RouteExpired -> {
                buf.putInt(5)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is ConfirmPaymentException.QuoteExpired -> {
                buf.putInt(6)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is ConfirmPaymentException.NoConnection -> {
                buf.putInt(7)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is ConfirmPaymentException.RequestTimeout -> {
                buf.putInt(8)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is ConfirmPaymentException.ConnectionFailed -> {
                buf.putInt(9)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is ConfirmPaymentException.RateLimited -> {
                buf.putInt(10)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is ConfirmPaymentException.Http -> {
                buf.putInt(11)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is ConfirmPaymentException.InternalException -> {
                buf.putInt(12)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is ConfirmPaymentException.UnsupportedMethod -> {
                buf.putInt(13)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is ConfirmPaymentException.PollingTimeout -> {
                // 14 is the highest tag in use. A further variant needs an unused number, added to
                // read as well as here.
                buf.putInt(14)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
        }
    }

}
