// Stand-in: Tink's XChaCha20 (the counter cipher with a 24-byte nonce) that StreamingAeadKey makes;
// no cipher here.
package unnamed;

import java.security.InvalidKeyException;

public final class KeyedStreamCipher extends BaseCipher {
    public KeyedStreamCipher(byte[] key, int initialCounter) throws InvalidKeyException {
        super(key, initialCounter);
    }
}
