// Stand-in: Tink's PrivateKeyTypeManager as EciesPrivateKeyManager extends it: the key class and the
// factory it is built with, and the abstract type URL, key material type, key check, key factory and
// key parsing (createKey) the manager gives.
package unnamed;

import java.security.GeneralSecurityException;

public abstract class KeyManagerBase {
    public final Class<?> keyClass;
    public final KeyFactoryAdapter factory;

    public KeyManagerBase(Class<?> keyClass, KeyFactoryAdapter factory) {
        this.keyClass = keyClass;
        this.factory = factory;
    }

    public abstract String getKeyType();

    public abstract KeyMaterialType keyMaterialType();

    public abstract void validateKey(ProtoMessage<?, ?> key) throws GeneralSecurityException;

    public abstract KeyFormatFactory<?, ?> keyFactory();

    public abstract MessageLite createKey(ByteBlob serialized);
}
