/*
 * Wraps a native object, identified by a Long handle, and exposes four suspending methods that
 * each take a request string and return a string result. Each method borrows the handle through
 * callWithHandle, which passes a fresh clone of the handle to the native call and keeps a call
 * counter raised while the call is being started. The counter starts at 1 for the owner. destroy
 * drops that 1 only once, and whichever decrement brings the counter to zero runs the cleanable. A
 * NoHandle instance has handle 0 and no cleanable, so any method call fails in uniffiCloneHandle
 * with InternalException.
 */
package uniffi.yttrium_wcpay

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

@Suppress("RedundantVisibilityModifier")
public open class WalletConnectPayJson : Disposable, AutoCloseable, WalletConnectPayJsonInterface {

    /**
     * The native object's handle. A value of 0 marks an instance built with NoHandle, which owns
     * nothing.
     */
    val handle: Long
    /**
     * Registered with UniffiLib.CLEANER against this object using an action that holds only the
     * handle. It is null for NoHandle instances, so the null-safe clean() calls do nothing for
     * them.
     */
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    /**
     * Counts 1 for the owner plus 1 for each callWithHandle in progress, and reaches 0 only after
     * destroy. For example, with one call in progress it is 2; destroy lowers it to 1, and the
     * call's finally block lowers it to 0 and cleans.
     */
    private val callCounter = AtomicLong(1L)

    /**
     * The first parameter only selects this overload. The handle is taken as already owned by this
     * instance.
     */
    constructor(@Suppress("UNUSED_PARAMETER") withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    constructor(@Suppress("UNUSED_PARAMETER") noHandle: NoHandle) {
        this.handle = 0
        this.cleanable = null
    }

    /**
     * Asks the native side to build an object from sdkConfig. A failure is raised as
     * PayJsonException through its ErrorHandler before any instance exists.
     */
    @Throws(PayJsonException::class)
    constructor(sdkConfig: kotlin.String) : this(
        UniffiWithHandle,
        uniffiRustCallWithError(PayJsonException.ErrorHandler) { status ->
            UniffiLib.uniffi_yttrium_fn_constructor_walletconnectpayjson_new(
                FfiConverterString.lower(sdkConfig), status)
        })

    override fun destroy() {
        // The compareAndSet makes repeated destroy or close calls no-ops, so the owner's count is
        // removed exactly once.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // If calls are still in progress, the counter stays above zero here. The last call to
            // finish then performs the clean.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable?.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        var counter: Long
        // This compare-and-set loop only increments from a nonzero value, so a destroyed object
        // cannot be revived. It retries whenever another thread changed the counter between the
        // get and the set.
        do {
            counter = this.callCounter.get()
            if (counter == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refuses to increment past Long.MAX_VALUE rather than letting the counter wrap.
            if (counter == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!this.callCounter.compareAndSet(counter, counter + 1L))

        try {
            // The block receives a cloned handle, not the stored one. A destroy on another thread
            // therefore cannot invalidate the value the native call is using.
            return block(this.uniffiCloneHandle())
        } finally {
            // Matches the increment performed above
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    class UniffiCleanAction(
        private val handle: Long
    ) : Runnable {
        override fun run() {
            // Instances built with NoHandle store 0, so there is nothing to free.
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't free
                return
            }
            uniffiRustCall { status ->
                UniffiLib.uniffi_yttrium_fn_free_walletconnectpayjson(handle, status)
            }
        }
    }

    @Throws(PayJsonException::class)
    override suspend fun `confirmPayment`(`requestJson`: kotlin.String): kotlin.String {
        // callWithHandle runs while the arguments are evaluated. The counter is therefore released
        // as soon as the native call returns the future, before the future is polled. The future
        // is then polled, completed into a buffer and freed, and the buffer is lifted into a
        // String.
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_yttrium_fn_method_walletconnectpayjson_confirm_payment(it,
                    FfiConverterString.lower(`requestJson`))
            },
            { future, callback, continuation -> UniffiLib.ffi_yttrium_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_yttrium_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_yttrium_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterString.lift(it) },
            // Error FFI converter
            PayJsonException.ErrorHandler,
        )
    }

    @Throws(PayJsonException::class)
    override suspend fun `getPaymentStatus`(`requestJson`: kotlin.String): kotlin.String {
        // Follows the same future sequence as confirmPayment, only calling the payment-status
        // function instead.
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_yttrium_fn_method_walletconnectpayjson_get_payment_status(it,
                    FfiConverterString.lower(`requestJson`))
            },
            { future, callback, continuation -> UniffiLib.ffi_yttrium_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_yttrium_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_yttrium_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterString.lift(it) },
            // Error FFI converter
            PayJsonException.ErrorHandler,
        )
    }

    @Throws(PayJsonException::class)
    override suspend fun `getPaymentOptions`(`requestJson`: kotlin.String): kotlin.String {
        // Follows the same future sequence as confirmPayment, only calling the payment-options
        // function instead.
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_yttrium_fn_method_walletconnectpayjson_get_payment_options(it,
                    FfiConverterString.lower(`requestJson`))
            },
            { future, callback, continuation -> UniffiLib.ffi_yttrium_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_yttrium_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_yttrium_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterString.lift(it) },
            // Error FFI converter
            PayJsonException.ErrorHandler,
        )
    }

    @Throws(PayJsonException::class)
    override suspend fun `getRequiredPaymentActions`(`requestJson`: kotlin.String): kotlin.String {
        // Follows the same future sequence as confirmPayment, only calling the
        // required-payment-actions function instead.
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_yttrium_fn_method_walletconnectpayjson_get_required_payment_actions(it,
                    FfiConverterString.lower(`requestJson`))
            },
            { future, callback, continuation -> UniffiLib.ffi_yttrium_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_yttrium_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_yttrium_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterString.lift(it) },
            // Error FFI converter
            PayJsonException.ErrorHandler,
        )
    }

    // Clone the handle to guarantee lifetime safety against `destroy` calls made on another thread.
    // Note this doesn't do any synchronization/locking, this happens implicitly by Rust's `Arc<T>`
    // type, which can correctly guarantee this object isn't freed until we exit the calling scope
    @Throws(InternalException::class)
    fun uniffiCloneHandle(): Long {
        // A NoHandle instance has no native object to clone, so the call is refused here.
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        // The stored handle stays with this instance, and the native function returns a separate
        // handle for the caller.
        return uniffiRustCall() { status ->
            // Call the FFI function to do a clone, which will return the new handle
            UniffiLib.uniffi_yttrium_fn_clone_walletconnectpayjson(handle, status)
        }
    }

    public companion object

}
