package unnamed;

import java.security.InvalidKeyException;

/**
 * Builds a StreamingAeadKey from the key bytes of an AesGcmKeyProto.
 */
public final class CryptoKeyFactory extends PrimitiveFactory {
    public CryptoKeyFactory(Class primitiveClass) {
        super(primitiveClass);
    }

    @Override
    public final Object getPrimitive(Object arg)
            throws InvalidKeyException {
        AesGcmKeyProto key = (AesGcmKeyProto) arg;

        return new StreamingAeadKey(key.keyValue.toByteArray());
    }
}
