/*
 * Cipher factory built from raw key bytes whose createCipher returns a KeyedStreamCipher for the
 * given bytes and buffer size.
 */
package unnamed;

import java.security.InvalidKeyException;

public final class StreamingAeadKey extends CipherFactoryBase {
    public StreamingAeadKey(byte[] keyBytes) throws InvalidKeyException {
        super(keyBytes);
    }

    @Override // unnamed.CipherFactoryBase
    public final BaseCipher createCipher(byte[] bytes, int bufferSize) throws InvalidKeyException {
        return new KeyedStreamCipher(bytes, bufferSize);
    }
}
