package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

/**
 * Converts PayJsonException to and from its buffer form: an Int tag naming the variant, then that
 * variant's single string. The read, allocationSize and write methods must agree on each tag. If
 * they don't, an error crossing the boundary decodes as a different variant.
 */
public object FfiConverterTypePayJsonError : FfiConverterRustBuffer<PayJsonException> {
    /**
     * Consumes exactly one tag and one string. This leaves buf positioned just past this value, so
     * a caller can go on reading further fields from the same buffer.
     */
    override fun read(buf: ByteBuffer): PayJsonException {
        
            // Tags start at 1, not 0, and run to 22. Any other value, including 0 or a negative,
            // reaches the else branch and throws instead of producing an error value. A buffer
            // with fewer than 4 bytes left fails inside getInt itself.
            return when(buf.getInt()) {
            // Each branch reads the string only after the tag is known, because every variant
            // carries one string field. For example, tag 12 followed by a string yields Http
            // holding that string.
            1 -> PayJsonException.JsonParse(
                FfiConverterString.read(buf),
                )
            2 -> PayJsonException.JsonSerialize(
                FfiConverterString.read(buf),
                )
            3 -> PayJsonException.MissingAuth(
                FfiConverterString.read(buf),
                )
            4 -> PayJsonException.NoConnection(
                FfiConverterString.read(buf),
                )
            5 -> PayJsonException.RequestTimeout(
                FfiConverterString.read(buf),
                )
            6 -> PayJsonException.ConnectionFailed(
                FfiConverterString.read(buf),
                )
            7 -> PayJsonException.RateLimited(
                FfiConverterString.read(buf),
                )
            8 -> PayJsonException.PaymentNotFound(
                FfiConverterString.read(buf),
                )
            9 -> PayJsonException.PaymentExpired(
                FfiConverterString.read(buf),
                )
            10 -> PayJsonException.InvalidAccount(
                FfiConverterString.read(buf),
                )
            11 -> PayJsonException.OptionNotFound(
                FfiConverterString.read(buf),
                )
            12 -> PayJsonException.Http(
                FfiConverterString.read(buf),
                )
            13 -> PayJsonException.InternalException(
                FfiConverterString.read(buf),
                )
            14 -> PayJsonException.InvalidRequest(
                FfiConverterString.read(buf),
                )
            15 -> PayJsonException.PaymentNotReady(
                FfiConverterString.read(buf),
                )
            16 -> PayJsonException.FetchException(
                FfiConverterString.read(buf),
                )
            17 -> PayJsonException.InvalidOption(
                FfiConverterString.read(buf),
                )
            18 -> PayJsonException.InvalidSignature(
                FfiConverterString.read(buf),
                )
            19 -> PayJsonException.RouteExpired(
                FfiConverterString.read(buf),
                )
            20 -> PayJsonException.QuoteExpired(
                FfiConverterString.read(buf),
                )
            21 -> PayJsonException.UnsupportedMethod(
                FfiConverterString.read(buf),
                )
            // 22 is the highest tag. A new variant needs the next free number here and the same
            // number in write.
            22 -> PayJsonException.PollingTimeout(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
        
    }

    /**
     * Every variant has the same shape, so each size is 4 bytes for the tag plus whatever the
     * string converter reports for v1. If a field is ever added to a variant, its size must be
     * added here too, or this count falls short of what write emits.
     */
    override fun allocationSize(value: PayJsonException): ULong {
        // This when is an expression with no else branch. The compiler therefore makes it list
        // every PayJsonException subtype, and a new variant will not build until it gets a size
        // here.
        return when(value) {
            is PayJsonException.JsonParse -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is PayJsonException.JsonSerialize -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is PayJsonException.MissingAuth -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is PayJsonException.NoConnection -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is PayJsonException.RequestTimeout -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is PayJsonException.ConnectionFailed -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is PayJsonException.RateLimited -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is PayJsonException.PaymentNotFound -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is PayJsonException.PaymentExpired -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is PayJsonException.InvalidAccount -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is PayJsonException.OptionNotFound -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is PayJsonException.Http -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is PayJsonException.InternalException -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is PayJsonException.InvalidRequest -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is PayJsonException.PaymentNotReady -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is PayJsonException.FetchException -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is PayJsonException.InvalidOption -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is PayJsonException.InvalidSignature -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is PayJsonException.RouteExpired -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is PayJsonException.QuoteExpired -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is PayJsonException.UnsupportedMethod -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is PayJsonException.PollingTimeout -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
        }
    }

    /**
     * Writes the tag and then the string, in the order read expects. The numbers must match read's
     * mapping. For example, PollingTimeout is written as 22 and comes back as PollingTimeout only
     * because read maps 22 to it.
     */
    override fun write(value: PayJsonException, buf: ByteBuffer) {
        when(value) {
            is PayJsonException.JsonParse -> {
                // The tag must come first, since read calls getInt before reading any string.
                // Writing the string first would make its leading bytes be taken as the tag.
                buf.putInt(1)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.JsonSerialize -> {
                buf.putInt(2)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.MissingAuth -> {
                buf.putInt(3)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.NoConnection -> {
                buf.putInt(4)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.RequestTimeout -> {
                buf.putInt(5)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.ConnectionFailed -> {
                buf.putInt(6)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.RateLimited -> {
                buf.putInt(7)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.PaymentNotFound -> {
                buf.putInt(8)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.PaymentExpired -> {
                buf.putInt(9)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.InvalidAccount -> {
                buf.putInt(10)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.OptionNotFound -> {
                buf.putInt(11)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.Http -> {
                buf.putInt(12)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.InternalException -> {
                buf.putInt(13)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.InvalidRequest -> {
                buf.putInt(14)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.PaymentNotReady -> {
                buf.putInt(15)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.FetchException -> {
                buf.putInt(16)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.InvalidOption -> {
                buf.putInt(17)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.InvalidSignature -> {
                buf.putInt(18)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.RouteExpired -> {
                buf.putInt(19)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.QuoteExpired -> {
                buf.putInt(20)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.UnsupportedMethod -> {
                buf.putInt(21)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is PayJsonException.PollingTimeout -> {
                // This must stay equal to the tag read maps to PollingTimeout.
                buf.putInt(22)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
        }
    }

}
