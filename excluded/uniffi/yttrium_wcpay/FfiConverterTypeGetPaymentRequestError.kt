package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

/**
 * Same layout as the payment-options error converter, a 4-byte tag then one string, but with its
 * own numbering from 1 to 10.
 */
public object FfiConverterTypeGetPaymentRequestError : FfiConverterRustBuffer<GetPaymentRequestException> {
    override fun read(buf: ByteBuffer): GetPaymentRequestException {
        
            // An unknown tag, such as 0 or anything above 10, ends decoding with an exception, and
            // the string after it is never read.
            return when(buf.getInt()) {
            // Tags belong to each type separately. OptionNotFound is 1 here but 4 in
            // GetPaymentOptionsException, so the two converters cannot decode each other's bytes.
            1 -> GetPaymentRequestException.OptionNotFound( FfiConverterString.read(buf) )
            2 -> GetPaymentRequestException.PaymentNotFound( FfiConverterString.read(buf) )
            3 -> GetPaymentRequestException.InvalidAccount( FfiConverterString.read(buf) )
            4 -> GetPaymentRequestException.NoConnection( FfiConverterString.read(buf) )
            5 -> GetPaymentRequestException.RequestTimeout( FfiConverterString.read(buf) )
            6 -> GetPaymentRequestException.ConnectionFailed( FfiConverterString.read(buf) )
            7 -> GetPaymentRequestException.RateLimited( FfiConverterString.read(buf) )
            8 -> GetPaymentRequestException.Http( FfiConverterString.read(buf) )
            // FetchException exists only in this type, at tag 9, and pushes InternalException to
            // 10.
            9 -> GetPaymentRequestException.FetchException( FfiConverterString.read(buf) )
            10 -> GetPaymentRequestException.InternalException( FfiConverterString.read(buf) )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
        
    }

    /**
     * Each variant needs 4 bytes for the tag plus the size of its v1 string. This total must cover
     * exactly what write puts in the buffer.
     */
    override fun allocationSize(value: GetPaymentRequestException): ULong {
        return when(value) {
            is GetPaymentRequestException.OptionNotFound -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is GetPaymentRequestException.PaymentNotFound -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is GetPaymentRequestException.InvalidAccount -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is GetPaymentRequestException.NoConnection -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is GetPaymentRequestException.RequestTimeout -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is GetPaymentRequestException.ConnectionFailed -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is GetPaymentRequestException.RateLimited -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is GetPaymentRequestException.Http -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is GetPaymentRequestException.FetchException -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is GetPaymentRequestException.InternalException -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
        }
    }

    /**
     * Writes the tag and then the string, matching read. The numbers below must stay in step with
     * read, or a decoded error comes back as a different variant.
     */
    override fun write(value: GetPaymentRequestException, buf: ByteBuffer) {
        when(value) {
            is GetPaymentRequestException.OptionNotFound -> {
                buf.putInt(1)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentRequestException.PaymentNotFound -> {
                buf.putInt(2)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentRequestException.InvalidAccount -> {
                buf.putInt(3)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentRequestException.NoConnection -> {
                buf.putInt(4)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentRequestException.RequestTimeout -> {
                buf.putInt(5)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentRequestException.ConnectionFailed -> {
                buf.putInt(6)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentRequestException.RateLimited -> {
                buf.putInt(7)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentRequestException.Http -> {
                buf.putInt(8)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentRequestException.FetchException -> {
                buf.putInt(9)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentRequestException.InternalException -> {
                buf.putInt(10)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }


}
