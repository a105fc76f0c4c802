/*
 * Key factory that checks a KeyFormatProto's value with KeyValidator, creates a KeyProto holding
 * random bytes drawn according to that value, and parses serialized formats.
 */
package unnamed;

public final class MessageCodec extends KeyFormatFactory {

    public MessageCodec(KeyManagerRegistry keyManagerRegistry, Class cls) {
        super(cls);
    }

    @Override
    public final void validateKeyFormat(MessageLite message) {
        // The format's value field is the only part checked.
        KeyValidator.validate(((KeyFormatProto) message).value);
    }

    @Override
    public final Object createKey(MessageLite message) {
        KeyFormatProto keyFormatProto = (KeyFormatProto) message;
        ProtoBuilderBase newBuilder = (KeyProtoBuilder) KeyProto.DEFAULT_INSTANCE.newBuilder();
        // The whole array returned by randomBytes is copied into the blob, from offset 0 for
        // keyBytes.length bytes.
        byte[] keyBytes = RandomBytes.randomBytes(keyFormatProto.value);
        ByteBlob byteBlob = ByteBlob.copyFrom(keyBytes, 0, keyBytes.length);
        // Before each write, a builder marked as built runs copyOnWrite and clears the flag, so
        // the write goes to the instance the builder now holds.
        if (newBuilder.isBuilt) {
            newBuilder.copyOnWrite();
            newBuilder.isBuilt = false;
        }
        KeyProto keyProto = (KeyProto) newBuilder.instance;
        // Dereferences byteBlob so that a null would throw NullPointerException before the
        // assignment.
        byteBlob.getClass();
        keyProto.keyValue = byteBlob;
        if (newBuilder.isBuilt) {
            newBuilder.copyOnWrite();
            newBuilder.isBuilt = false;
        }
        ((KeyProto) newBuilder.instance).version = 0;
        return (KeyProto) newBuilder.build();
    }

    @Override
    public final MessageLite createKeyFormat(ByteBlob byteBlob) {
        ExtensionRegistry registry = ExtensionRegistry.empty();
        // Parsing uses an empty extension registry, so only the message's own fields are read.
        return (KeyFormatProto) ProtoMessage.parseFrom(KeyFormatProto.DEFAULT_INSTANCE, byteBlob, registry);
    }
}
