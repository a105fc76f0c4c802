/*
 * Factory that turns a CipherKey into a CipherPrimitive built from the key's raw bytes and the IV
 * size in its parameters.
 */
package unnamed;

import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public final class KeyCreator extends PrimitiveFactory {
    public KeyCreator(Class cls) {
        super(cls);
    }

    @Override // unnamed.PrimitiveFactory
    public final Object getPrimitive(Object obj) throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        // Throws ClassCastException for any object that is not a CipherKey.
        CipherKey key = (CipherKey) obj;
        return new CipherPrimitive(key.keyValue.toByteArray(), key.getParams().ivSize);
    }
}
