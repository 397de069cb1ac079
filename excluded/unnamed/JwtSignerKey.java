/*
 * Declares a class that implements Tink's JwtPublicKeySign interface with an empty body.
 */
package unnamed;

import com.google.crypto.tink.jwt.JwtPublicKeySign;

public final class JwtSignerKey implements JwtPublicKeySign {
}
