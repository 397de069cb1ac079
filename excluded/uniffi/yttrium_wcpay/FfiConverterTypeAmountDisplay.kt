/*
 * Converts an AmountDisplay to and from a buffer by placing its six fields back to back in a fixed
 * order: two strings, an int, then three optional strings. No tag or separator sits between
 * fields, so read, write and allocationSize must all follow the same order.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

public object FfiConverterTypeAmountDisplay: FfiConverterRustBuffer<AmountDisplay> {
    override fun read(buf: ByteBuffer): AmountDisplay {
        // Named arguments are evaluated in source order, so the buffer is consumed in exactly this
        // field sequence.
        return AmountDisplay(
            assetSymbol = FfiConverterString.read(buf),
            assetName = FfiConverterString.read(buf),
            decimals = FfiConverterInt.read(buf),
            iconUrl = FfiConverterOptionalString.read(buf),
            networkIconUrl = FfiConverterOptionalString.read(buf),
            networkName = FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: AmountDisplay): ULong = (
        FfiConverterString.allocationSize(value.assetSymbol) +
        FfiConverterString.allocationSize(value.assetName) +
        FfiConverterInt.allocationSize(value.decimals) +
        FfiConverterOptionalString.allocationSize(value.iconUrl) +
        FfiConverterOptionalString.allocationSize(value.networkIconUrl) +
        FfiConverterOptionalString.allocationSize(value.networkName)
    )

    /**
     * Swapping any two of these lines would make read assign values to the wrong fields.
     */
    override fun write(value: AmountDisplay, buf: ByteBuffer) {
        FfiConverterString.write(value.assetSymbol, buf)
        FfiConverterString.write(value.assetName, buf)
        FfiConverterInt.write(value.decimals, buf)
        FfiConverterOptionalString.write(value.iconUrl, buf)
        FfiConverterOptionalString.write(value.networkIconUrl, buf)
        FfiConverterOptionalString.write(value.networkName, buf)
    }
}
