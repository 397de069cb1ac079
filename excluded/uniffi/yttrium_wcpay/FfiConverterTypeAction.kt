/*
 * Encodes an Action as its walletRpc value alone, with no header of its own, so its size and bytes
 * are exactly those FfiConverterTypeWalletRpcAction gives.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

public object FfiConverterTypeAction: FfiConverterRustBuffer<Action> {
    override fun read(buf: ByteBuffer): Action {
        return Action(
            walletRpc = FfiConverterTypeWalletRpcAction.read(buf),
        )
    }

    override fun allocationSize(value: Action): ULong = FfiConverterTypeWalletRpcAction.allocationSize(value.walletRpc)

    override fun write(value: Action, buf: ByteBuffer) {
        FfiConverterTypeWalletRpcAction.write(value.walletRpc, buf)
    }
}
