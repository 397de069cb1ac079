/*
 * Defines a second sealed exception family, separate from PayException and with many more
 * variants, each holding a single string v1. Because the class is sealed, a when expression over
 * its subclasses can be exhaustive without an else, and adding a variant breaks every such when
 * until it handles the new case. The companion ErrorHandler converts a RustBuffer error payload
 * into one of these variants through FfiConverterTypePayJsonError.
 */
package uniffi.yttrium_wcpay

sealed class PayJsonException: Exception() {
        
            /**
             * Each variant wraps one string v1 and exposes it only through message; for example
             * InvalidSignature("bad") has message v1=bad.
             */
            class InvalidSignature(
                val v1: kotlin.String, ) : PayJsonException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
            class PaymentNotFound(
                val v1: kotlin.String, ) : PayJsonException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
            /**
             * Because message is overridden, Throwable.toString prints the nested class name and
             * that text, e.g. uniffi.yttrium_wcpay.PayJsonException$RouteExpired: v1=gone for v1
             * "gone".
             */
            class RouteExpired(
                val v1: kotlin.String, ) : PayJsonException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
            /**
             * Shares its simple name with PayException.Http but is an unrelated class, so a catch
             * for one never matches the other. The same holds for ConnectionFailed,
             * RequestTimeout, NoConnection and RateLimited.
             */
            class Http(
                val v1: kotlin.String, ) : PayJsonException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
            class PollingTimeout(
                val v1: kotlin.String, ) : PayJsonException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
            class MissingAuth(
                val v1: kotlin.String, ) : PayJsonException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
            class InvalidOption(
                val v1: kotlin.String, ) : PayJsonException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
            class UnsupportedMethod(
                val v1: kotlin.String, ) : PayJsonException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
            class InvalidAccount(
                val v1: kotlin.String, ) : PayJsonException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
            /**
             * Like every variant here, it takes no cause, so no underlying exception is chained.
             * Any detail about the failure travels only in v1.
             */
            class InvalidRequest(
                val v1: kotlin.String, ) : PayJsonException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
            class PaymentNotReady(
                val v1: kotlin.String, ) : PayJsonException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
            class ConnectionFailed(
                val v1: kotlin.String, ) : PayJsonException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
            class JsonSerialize(
                val v1: kotlin.String, ) : PayJsonException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
            class QuoteExpired(
                val v1: kotlin.String, ) : PayJsonException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
            class RequestTimeout(
                val v1: kotlin.String, ) : PayJsonException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
            class OptionNotFound(
                val v1: kotlin.String, ) : PayJsonException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
            class FetchException(
                val v1: kotlin.String, ) : PayJsonException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
            class InternalException(
                val v1: kotlin.String, ) : PayJsonException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
            class NoConnection(
                val v1: kotlin.String, ) : PayJsonException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
            class PaymentExpired(
                val v1: kotlin.String, ) : PayJsonException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
            class JsonParse(
                val v1: kotlin.String, ) : PayJsonException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
            class RateLimited(
                val v1: kotlin.String, ) : PayJsonException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
    /**
     * Acts as the UniffiRustCallStatusErrorHandler for this type, which lets code handling a
     * failed Rust call obtain a PayJsonException from the error buffer.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<PayJsonException> {
        /**
         * Returns whatever FfiConverterTypePayJsonError.lift decodes. A subclass declared above is
         * never produced unless that converter constructs it.
         */
        override fun lift(error_buf: RustBuffer.ByValue): PayJsonException = FfiConverterTypePayJsonError.lift(error_buf)
    }
}
