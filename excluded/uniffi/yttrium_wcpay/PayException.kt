/*
 * Defines a sealed family of exceptions, each a direct subclass of Exception. Every variant except
 * Timeout carries one string v1 and reports it through an overridden message of the form
 * "v1=<value>". The companion ErrorHandler turns a RustBuffer error payload into one of these
 * exceptions by handing it to FfiConverterTypePayError.lift.
 */
package uniffi.yttrium_wcpay

sealed class PayException: Exception() {
        
            class ConnectionFailed(
                val v1: kotlin.String, ) : PayException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
            class RateLimited(
                val v1: kotlin.String, ) : PayException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
            class RequestTimeout(
                val v1: kotlin.String, ) : PayException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
            class Http(
                val v1: kotlin.String, ) : PayException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
            
         /**
          * Carries no payload, so its message is the empty string rather than null.
          */
         class Timeout: PayException() {
             override val message
                 get() = ""
         }
        
            class NoConnection(
                val v1: kotlin.String, ) : PayException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
            class Api(
                val v1: kotlin.String, ) : PayException() {
                override val message
                    get() = "v1=${ v1 }"
            }
            
        
    /**
     * Serves as the UniffiRustCallStatusErrorHandler for this type; which subclass lift returns is
     * decided by FfiConverterTypePayError, not here.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<PayException> {
        override fun lift(error_buf: RustBuffer.ByValue): PayException = FfiConverterTypePayError.lift(error_buf)
    }
}
