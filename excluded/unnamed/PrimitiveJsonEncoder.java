/*
 * Firebase value encoder for two primitive types: kind 0 adds the value to the ValueEncoderContext
 * as a String, and any other kind adds it as a boolean. The value must match the kind, or the cast
 * throws ClassCastException.
 */
package unnamed;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.io.IOException;

public final class PrimitiveJsonEncoder implements ValueEncoder {
    public final int kind;

    public PrimitiveJsonEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        switch (this.kind) {
            case 0: {
                DefaultJsonEncoder defaultEncoder = JsonDataEncoderBuilder.e;
                ((ValueEncoderContext) context).add((String) value);
                return;
            }
            default: {
                DefaultJsonEncoder defaultEncoder = JsonDataEncoderBuilder.e;
                ((ValueEncoderContext) context).add(((Boolean) value).booleanValue());
                return;
            }
        }
    }
}
