/*
 * Fallback ObjectEncoder that never encodes: for either kind it throws EncodingException naming
 * the value's canonical class, so an unregistered type fails with a readable message.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

public final class ThrowingObjectEncoder implements ObjectEncoder {

    public final int kind;

    public ThrowingObjectEncoder(int kind) {
        this.kind = kind;
    }

    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object obj, Object objectEncoderContext) {
        switch (this.kind) {
            case 0:
                ThrowingObjectEncoder defaultEncoder = JsonDataEncoderBuilder.e;
                // A null value throws NullPointerException from getClass instead. For anonymous or
                // local classes getCanonicalName is null, so the message ends in "null".
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
            default:
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        }
    }
}
