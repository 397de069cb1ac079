/*
 * Passes Logger objects across the foreign boundary as Long handles. A LoggerImpl sends a clone of
 * its own handle, while any other implementation is stored in handleMap and sent as its inserted
 * handle.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

public object FfiConverterTypeLogger: FfiConverter<Logger, Long> {
    internal val handleMap = UniffiHandleMap<Logger>()

    override fun lower(value: Logger): Long {
        return when (value) {
            is LoggerImpl -> value.uniffiCloneHandle()
            else -> handleMap.insert(value)
        }
    }

    override fun lift(value: Long): Logger {
        // Check low bit to determine representation.
        return if ((value and 1L) == 0L) {
            LoggerImpl(UniffiWithHandle, value)
        } else {
            handleMap.remove(value)
        }
    }

    /**
     * Inside buffers the handle always takes a fixed 8 bytes, which matches allocationSize.
     */
    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun allocationSize(value: Logger) = 8UL

    override fun write(value: Logger, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
