/*
 * Stores a PublicKeyVerify in a final field behind the JwtPublicKeyVerify interface, defining no
 * methods of its own.
 */
package unnamed;

import com.google.crypto.tink.PublicKeyVerify;
import com.google.crypto.tink.jwt.JwtPublicKeyVerify;

public final class JwtVerifierWrapper implements JwtPublicKeyVerify {

    public final PublicKeyVerify verifier;

    public JwtVerifierWrapper(PublicKeyVerify verifier) {
        this.verifier = verifier;
    }
}
