// Stand-in: the AES AEAD PrimitiveKeyFactory makes from a key's bytes and its format's IV size
// (not the served Tink AesGcmJce, which takes the key alone); no cipher here.
package unnamed;

import java.security.GeneralSecurityException;

public final class AesGcmJce {
    /**
     * Any key length is accepted here; Tink's AesGcmJce throws for keys that are not 16 or 32
     * bytes.
     */
    public AesGcmJce(byte[] key, int ivSize) throws GeneralSecurityException {
    }
}
