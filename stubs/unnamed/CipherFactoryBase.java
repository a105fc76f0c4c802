// Stand-in: Tink's ChaCha20Poly1305Base (the AEAD that CipherKeyFactory and StreamingAeadKey
// extend, each naming the ChaCha20 counter cipher it runs on); no cipher here.
package unnamed;

import java.security.InvalidKeyException;

public abstract class CipherFactoryBase {
    /**
     * Any key length is accepted here; Tink's base makes its ChaCha20 ciphers in the constructor,
     * so a key that is not 32 bytes throws there.
     */
    public CipherFactoryBase(byte[] key) throws InvalidKeyException {
    }

    public abstract BaseCipher createCipher(byte[] key, int initialCounter) throws InvalidKeyException;
}
