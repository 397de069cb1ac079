/*
 * Wraps a native Rust WalletConnect Pay client, held as a Long handle, and exposes its payment
 * operations as suspend functions. Each operation goes through callWithHandle, which raises a call
 * counter so the native object cannot be freed during the call. The operation then passes a
 * freshly cloned handle to the native method, and hands the returned future to uniffiRustCallAsync
 * along with poll, complete and free callbacks, a result converter and an error handler. The
 * counter starts at 1 for the object's own reference, and destroy drops that reference once.
 * Whichever decrement reaches zero runs the registered cleaner, whose UniffiCleanAction frees the
 * native object unless the handle is 0.
 */
package uniffi.yttrium_wcpay

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class WalletConnectPay: Disposable, AutoCloseable, WalletConnectPayInterface
{

    @Suppress("UNUSED_PARAMETER")
    /**
     * @suppress
     */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The cleaner frees the native object when this wrapper becomes unreachable, or earlier
        // when the counter reaches zero and clean is called.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    companion object {
    }

    /**
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // Handle 0 marks a fake object: uniffiCloneHandle throws for it and UniffiCleanAction
        // skips freeing it. A null cleanable makes the clean calls in destroy and callWithHandle
        // do nothing.
        this.handle = 0.toLong()
        this.cleanable = null
    }

    /**
     * Create a new SDK instance.
     *
     * # Errors
     *
     * Returns an error if the Rust client cannot be initialized.
     */
    constructor(config: SdkConfig) {
        // If the native constructor reports an error, uniffiRustCallWithError throws
        // ConfigException before the handle is assigned, so no cleaner is registered for a failed
        // construction.
        this.handle = uniffiRustCallWithError(ConfigException) { status ->
    UniffiLib.uniffi_yttrium_fn_constructor_walletconnectpay_new(
        FfiConverterTypeSdkConfig.lower(config),status)
}
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    // 1 stands for the object's own reference and each call in progress adds one. For example, an
    // idle object holds 1 and two concurrent calls make it 3. If destroy runs during those calls
    // the counter drops to 2, and the last call to finish brings it to 0 and cleans up.
    private val callCounter = AtomicLong(1L)

    // Each native call receives a handle obtained here rather than the stored one itself.
    fun uniffiCloneHandle(): Long {
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_yttrium_fn_clone_walletconnectpay(handle, status)
        }
    }

    // The compareAndSet lets only the first call drop the owning reference. If calls are still in
    // progress, the counter stays above zero and cleanup is left to the last of them.
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // Drops the reference added when constructing the object.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Delegating to destroy lets a use block release the native object.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    // The increment must succeed before the handle is touched. The finally block decrements even
    // when the block throws, so a failed call cannot leave the counter raised.
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means the owning reference is gone and cleanup has already been triggered, so
            // the handle may no longer be valid.
            if (c == 0L) {
                throw kotlin.IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Throwing here keeps the counter from wrapping past Long.MAX_VALUE.
            if (c == Long.MAX_VALUE) {
                throw kotlin.IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently
        try {
            // For the suspend methods the block only starts the native future. The counter
            // therefore covers starting the call, not the awaiting that uniffiRustCallAsync does
            // afterwards.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

        // Suspend def getPaymentOptions
    override suspend fun `getPaymentOptions`(`paymentLink`: kotlin.String, `accounts`: List<kotlin.String>, `includePaymentInfo`: kotlin.Boolean): PaymentOptionsResponse {
    // Arguments are lowered to native form, and the native method returns a future. The
    // rust_buffer poll, complete and free callbacks drive it, the resulting buffer is lifted into
    // a PaymentOptionsResponse, and failures go through GetPaymentOptionsException.ErrorHandler.
    return uniffiRustCallAsync(
        callWithHandle {
            UniffiLib.uniffi_yttrium_fn_method_walletconnectpay_get_payment_options(
                    it,
                FfiConverterString.lower(`paymentLink`),
                FfiConverterSequenceString.lower(`accounts`),
                FfiConverterBoolean.lower(`includePaymentInfo`),
                
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_yttrium_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_yttrium_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_yttrium_rust_future_free_rust_buffer(future) },
        { FfiConverterTypePaymentOptionsResponse.lift(it) },
        GetPaymentOptionsException.ErrorHandler
    )
}

        // Suspend def confirmPayment
    override suspend fun `confirmPayment`(`paymentId`: kotlin.String, `optionId`: kotlin.String, `data`: List<kotlin.String>, `collectedData`: List<CollectDataFieldResult>?, `maxPollMs`: kotlin.Long?): ConfirmPaymentResultResponse {
    // Each string in data is lowered with the JSON value converter. Null collectedData or
    // maxPollMs is passed as an absent optional.
    return uniffiRustCallAsync(
        callWithHandle {
            UniffiLib.uniffi_yttrium_fn_method_walletconnectpay_confirm_payment(
                    it,
                FfiConverterString.lower(`paymentId`),
                FfiConverterString.lower(`optionId`),
                FfiConverterSequenceTypeJsonValue.lower(`data`),
                FfiConverterOptionalSequenceTypeCollectDataFieldResult.lower(`collectedData`),
                FfiConverterOptionalLong.lower(`maxPollMs`),
                
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_yttrium_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_yttrium_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_yttrium_rust_future_free_rust_buffer(future) },
        { FfiConverterTypeConfirmPaymentResultResponse.lift(it) },
        ConfirmPaymentException.ErrorHandler
    )
}

        // Suspend def getPaymentStatus
    override suspend fun `getPaymentStatus`(`paymentId`: kotlin.String): PaymentStatusResponse {
    // Runs the same future sequence as the other methods, lifting a PaymentStatusResponse and
    // mapping errors through GetPaymentStatusException.ErrorHandler.
    return uniffiRustCallAsync(
        callWithHandle {
            UniffiLib.uniffi_yttrium_fn_method_walletconnectpay_get_payment_status(
                    it,
                FfiConverterString.lower(`paymentId`),
                
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_yttrium_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_yttrium_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_yttrium_rust_future_free_rust_buffer(future) },
        { FfiConverterTypePaymentStatusResponse.lift(it) },
        GetPaymentStatusException.ErrorHandler
    )
}

        // Suspend def getRequiredPaymentActions
    override suspend fun `getRequiredPaymentActions`(`paymentId`: kotlin.String, `optionId`: kotlin.String): List<Action> {
    // Errors from this call are mapped with GetPaymentRequestException.ErrorHandler, and the
    // buffer is lifted as a list of Action.
    return uniffiRustCallAsync(
        callWithHandle {
            UniffiLib.uniffi_yttrium_fn_method_walletconnectpay_get_required_payment_actions(
                    it,
                FfiConverterString.lower(`paymentId`),
                FfiConverterString.lower(`optionId`),
                
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_yttrium_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_yttrium_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_yttrium_rust_future_free_rust_buffer(future) },
        { FfiConverterSequenceTypeAction.lift(it) },
        GetPaymentRequestException.ErrorHandler
    )
}

    

    /**
     * @suppress
     */
    class UniffiCleanAction(
        private val handle: Long
    ) : Runnable {
        /**
         * The action captures only the Long handle, not the wrapper, so registering it does not
         * keep the wrapper reachable.
         */
        override fun run() {
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            uniffiRustCall() { status ->
                UniffiLib.uniffi_yttrium_fn_free_walletconnectpay(handle, status)
            }
        }
    }
}
