/*
 * Supplies a CounterCipher to CipherFactoryBase, passing through the key bytes and the integer
 * given to createCipher.
 */
package unnamed;

import java.security.InvalidKeyException;

public final class CipherKeyFactory extends CipherFactoryBase {
    @Override
    public final BaseCipher createCipher(byte[] key, int i) throws InvalidKeyException {
        return new CounterCipher(key, i);
    }

    public CipherKeyFactory(byte[] key) throws InvalidKeyException {
        super(key);
    }
}
