// Stand-in: Tink's ChaCha20 (the counter cipher with a 12-byte nonce) that CipherKeyFactory makes;
// no cipher here.
package unnamed;

import java.security.InvalidKeyException;

public final class CounterCipher extends BaseCipher {
    public CounterCipher(byte[] key, int initialCounter) throws InvalidKeyException {
        super(key, initialCounter);
    }
}
