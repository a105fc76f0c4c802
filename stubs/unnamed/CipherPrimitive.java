// Stand-in: Tink's AesEaxJce as KeyCreator makes it, an AEAD from a key and an IV size; no cipher
// here.
package unnamed;

import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public final class CipherPrimitive {
    /**
     * Neither size is checked here; Tink's AesEaxJce rejects IV sizes other than 12 or 16 bytes
     * and keys other than 16 or 32.
     */
    public CipherPrimitive(byte[] key, int ivSize)
            throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
    }
}
