// Stand-in: Tink's ChaCha20Base, the ChaCha20 counter cipher base of CounterCipher and
// KeyedStreamCipher; no cipher here.
package unnamed;

import java.security.InvalidKeyException;

public abstract class BaseCipher {
    /**
     * Any key length is accepted here; Tink's ChaCha20Base throws InvalidKeyException unless the
     * key is 32 bytes.
     */
    public BaseCipher(byte[] key, int initialCounter) throws InvalidKeyException {
    }
}
