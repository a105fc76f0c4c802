/*
 * Key factory whose format is an EmptyMessage parsed from bytes and whose keys are SymmetricKey
 * messages with version 0 and 32 random bytes. The format argument is only cast, in both createKey
 * and validateKeyFormat.
 */
package unnamed;

/**
 * Key type manager that creates keys of 32 random bytes.
 */
public final class KeyManagerImpl extends KeyFormatFactory {
    @Override
    public final MessageLite createKeyFormat(ByteBlob data) {
        // An empty extension registry means that parsing recognizes no extensions.
        ExtensionRegistry registry = ExtensionRegistry.empty();
        return (EmptyMessage) ProtoMessage.parseFrom(EmptyMessage.DEFAULT_INSTANCE, data, registry);
    }

    @Override
    public final Object createKey(MessageLite format) {
        EmptyMessage keyFormat = (EmptyMessage) format;
        ProtoBuilderBase builder = (SymmetricKeyBuilder) SymmetricKey.DEFAULT_INSTANCE.newBuilderForType();
        // Once a builder has built, it shares its instance with the built message, so copyOnWrite
        // clones it before any field is set; the same check runs again before the key value is
        // written.
        if (builder.built) {
            builder.copyOnWrite();
            builder.built = false;
        }

        ((SymmetricKey) builder.instance).version = 0;
        byte[] keyBytes = RandomBytes.randomBytes(32);
        ByteBlob keyValue = ByteBlob.copyFrom(keyBytes, 0, keyBytes.length);
        if (builder.built) {
            builder.copyOnWrite();
            builder.built = false;
        }

        SymmetricKey.setKeyValue((SymmetricKey) builder.instance, keyValue);
        return (SymmetricKey) builder.build();
    }

    public KeyManagerImpl(SecretKeyManager owner, Class keyClass) {
        // Only keyClass reaches the superclass; the owner argument is not stored.
        super(keyClass);
    }

    @Override
    public final void validateKeyFormat(MessageLite format) {
        EmptyMessage keyFormat = (EmptyMessage) format;
    }
}
