package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

/**
 * Maps GetPaymentOptionsException to and from a buffer as a 4-byte variant tag followed by the
 * variant's single string field.
 */
public object FfiConverterTypeGetPaymentOptionsError : FfiConverterRustBuffer<GetPaymentOptionsException> {
    override fun read(buf: ByteBuffer): GetPaymentOptionsException {
        
            // The tag is read first and decides which variant the following string belongs to.
            // Tags run from 1 to 12 and must match the numbering used by the writer. Any other
            // value, including 0, is not a valid variant, so decoding stops with an exception
            // instead of guessing.
            return when(buf.getInt()) {
            1 -> GetPaymentOptionsException.PaymentExpired( FfiConverterString.read(buf) )
            2 -> GetPaymentOptionsException.PaymentNotFound( FfiConverterString.read(buf) )
            3 -> GetPaymentOptionsException.InvalidRequest( FfiConverterString.read(buf) )
            4 -> GetPaymentOptionsException.OptionNotFound( FfiConverterString.read(buf) )
            5 -> GetPaymentOptionsException.PaymentNotReady( FfiConverterString.read(buf) )
            6 -> GetPaymentOptionsException.InvalidAccount( FfiConverterString.read(buf) )
            7 -> GetPaymentOptionsException.NoConnection( FfiConverterString.read(buf) )
            8 -> GetPaymentOptionsException.RequestTimeout( FfiConverterString.read(buf) )
            9 -> GetPaymentOptionsException.ConnectionFailed( FfiConverterString.read(buf) )
            10 -> GetPaymentOptionsException.RateLimited( FfiConverterString.read(buf) )
            11 -> GetPaymentOptionsException.Http( FfiConverterString.read(buf) )
            // Tag 12 is the highest. A new variant needs the next number here, in write and in
            // allocationSize, all changed together.
            12 -> GetPaymentOptionsException.InternalException( FfiConverterString.read(buf) )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
        
    }

    /**
     * Every variant costs the same: 4 bytes for the tag plus whatever the string converter reports
     * for v1. The tag's 4 bytes are counted even when v1 is empty.
     */
    override fun allocationSize(value: GetPaymentOptionsException): ULong {
        return when(value) {
            is GetPaymentOptionsException.PaymentExpired -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is GetPaymentOptionsException.PaymentNotFound -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is GetPaymentOptionsException.InvalidRequest -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is GetPaymentOptionsException.OptionNotFound -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is GetPaymentOptionsException.PaymentNotReady -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is GetPaymentOptionsException.InvalidAccount -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is GetPaymentOptionsException.NoConnection -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is GetPaymentOptionsException.RequestTimeout -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is GetPaymentOptionsException.ConnectionFailed -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is GetPaymentOptionsException.RateLimited -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is GetPaymentOptionsException.Http -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is GetPaymentOptionsException.InternalException -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
        }
    }

    /**
     * Writes the tag and then the string, in the order read expects. The buffer must already have
     * room for allocationSize(value) bytes, otherwise putInt or the string write overflows it.
     */
    override fun write(value: GetPaymentOptionsException, buf: ByteBuffer) {
        when(value) {
            is GetPaymentOptionsException.PaymentExpired -> {
                // The number written for each variant must equal the one read maps back to it.
                // Swapping two numbers would turn one error into another without any failure.
                buf.putInt(1)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentOptionsException.PaymentNotFound -> {
                buf.putInt(2)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentOptionsException.InvalidRequest -> {
                buf.putInt(3)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentOptionsException.OptionNotFound -> {
                buf.putInt(4)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentOptionsException.PaymentNotReady -> {
                buf.putInt(5)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentOptionsException.InvalidAccount -> {
                buf.putInt(6)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentOptionsException.NoConnection -> {
                buf.putInt(7)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentOptionsException.RequestTimeout -> {
                buf.putInt(8)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentOptionsException.ConnectionFailed -> {
                buf.putInt(9)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentOptionsException.RateLimited -> {
                buf.putInt(10)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentOptionsException.Http -> {
                buf.putInt(11)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is GetPaymentOptionsException.InternalException -> {
                buf.putInt(12)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }


}
