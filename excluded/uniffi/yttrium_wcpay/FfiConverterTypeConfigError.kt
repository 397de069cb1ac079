/*
 * Converts ConfigException to and from a byte buffer as a 4-byte variant tag followed by that
 * variant's fields. Only MissingAuth exists, tagged 1 with one string, and read, allocationSize
 * and write must agree on that tag.
 */
package uniffi.yttrium_wcpay

import java.nio.ByteBuffer

import unnamed.InvalidEnumReporter

public object FfiConverterTypeConfigError : FfiConverterRustBuffer<ConfigException> {
    override fun read(buf: ByteBuffer): ConfigException {
        
            return when(buf.getInt()) {
            1 -> ConfigException.MissingAuth(
                FfiConverterString.read(buf),
                )
            else -> {
                // Any tag other than 1, including 0, is handed to InvalidEnumReporter.fail instead
                // of building an exception.
                InvalidEnumReporter.fail("invalid error enum value, something is very wrong!!")
            }
        }
        
    }

    override fun allocationSize(value: ConfigException) = when(value) {
        is ConfigException.MissingAuth -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
    }

    override fun write(value: ConfigException, buf: ByteBuffer) {
        when(value) {
            is ConfigException.MissingAuth -> {
                buf.putInt(1)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
        }
    }

}
