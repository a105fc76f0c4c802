/*
 * Schema for messages that are handled only through their unknown fields and an optional extension
 * set. It keeps an unknown-field handler, an extension handler and a prototype message, and the
 * constructor decides once whether the prototype is extendable. Equality, merging, sizing and
 * hashing work on the unknown fields first and turn to the extension handler only when that flag
 * is set.
 */
package unnamed;

public final class MessageSchema<T> implements MessageHandler<T> {

    public final UnknownFieldHandler<?, ?> unknownFieldSchema;
    public final boolean hasExtensions;
    public final ExtensionHandler<?> extensionSchema;
    public final MessageLite messageInfo;

    public MessageSchema(UnknownFieldHandler<?, ?> unknownFieldSchema, ExtensionHandler<?> extensionSchema, MessageLite messageInfo) {
        this.unknownFieldSchema = unknownFieldSchema;
        // A null extension handler is refused at construction.
        if (extensionSchema == null) {
            throw null;
        }
        // The flag comes from the prototype's class, so every message handled by this schema takes
        // the same branch.
        this.hasExtensions = messageInfo instanceof ExtendableMessage;
        this.extensionSchema = extensionSchema;
        this.messageInfo = messageInfo;
    }

    @Override
    public final T newInstance() {
        // New instances come from buildPartial on a builder of the prototype.
        return (T) ((ProtoBuilderBase) this.messageInfo.toBuilder()).buildPartial();
    }

    @Override
    public final boolean equalsMessage(T first, T second) {
        UnknownFieldHandler<?, ?> handler = this.unknownFieldSchema;
        if (handler == null) {
            throw null;
        }
        UnknownFields unknownFields = ((ProtoMessage) first).unknownFields;
        if (handler == null) {
            throw null;
        }
        // Two messages differ as soon as their unknown-field sets differ, and are otherwise equal
        // when no extensions apply.
        if (!unknownFields.equals(((ProtoMessage) second).unknownFields)) {
            return false;
        }
        if (this.hasExtensions) {
            this.extensionSchema.extensionsOf(first);
            throw null;
        }
        return true;
    }

    @Override
    public final void mergeFrom(T msg1, T msg2) {
        // SchemaUtil merges the unknown fields of the two messages.
        SchemaUtil.mergeUnknownFields(this.unknownFieldSchema, msg1, msg2);
        if (this.hasExtensions) {
            this.extensionSchema.extensionsOf(msg2);
            throw null;
        }
    }

    @Override
    public final int getSerializedSize(T msg) {
        if (this.unknownFieldSchema == null) {
            throw null;
        }
        UnknownFields unknownFields = ((ProtoMessage) msg).unknownFields;
        // memoizedSize caches the result, with -1 meaning not computed, so the loop runs once per
        // unknown-field set until the value is reset to -1.
        int size = unknownFields.memoizedSize;
        if (size == -1) {
            size = 0;
            // Each stored entry is counted with its three field tags, its id and its payload.
            for (int i = 0; i < unknownFields.count; i++) {
                int tag = unknownFields.tags[i];
                ByteBlob payload = (ByteBlob) unknownFields.objects[i];
                int groupTagSize = CodedSizes.tagSize(1);
                int idTagSize = CodedSizes.tagSize(2);
                // tag >>> 3 drops the three wire-type bits of the stored tag, leaving the field
                // number that is written as the id.
                int idSize = CodedSizes.varintSize(tag >>> 3);
                int payloadTagSize = CodedSizes.tagSize(3);
                int payloadSize = payload.size();
                // The group tag is added twice, once for opening and once for closing field 1. If
                // each tag and small varint takes one byte, an entry with field number 5 and a
                // 10-byte payload counts 1+10+1+(1+1+(1+1)) = 16 bytes.
                size += CodedSizes.varintSize(payloadSize) + payloadSize + payloadTagSize
                        + (idTagSize + idSize + (groupTagSize + groupTagSize));
            }
            unknownFields.memoizedSize = size;
        }
        if (this.hasExtensions) {
            this.extensionSchema.extensionsOf(msg);
            throw null;
        }
        return size;
    }

    @Override
    public final void makeImmutable(T msg) {
        if (this.unknownFieldSchema == null) {
            throw null;
        }
        ((ProtoMessage) msg).unknownFields.mutable = false;
        if (this.extensionSchema != null) {
            FieldSet extensions = ((ExtendableMessage) msg).extensions;
            throw null;
        }
        throw null;
    }

    @Override
    public final void parseInto(T msg, InputReader reader, ExtensionRegistry registry) {
        UnknownFieldHandler<?, ?> unknownFieldSchema = this.unknownFieldSchema;
        ExtensionHandler<?> extensionSchema = this.extensionSchema;
        unknownFieldSchema.builderFor(msg);
        if (extensionSchema != null) {
            ExtendableMessage extendable = (ExtendableMessage) msg;
            throw null;
        }
        throw null;
    }

    @Override
    public final void parseFrom(T msg, byte[] data, int off, int len, ParseRegisters registers) {
        ProtoMessage message = (ProtoMessage) msg;
        // The shared EMPTY set is swapped for a fresh one before parsing, so parsed fields never
        // go into the shared instance.
        if (message.unknownFields == UnknownFields.EMPTY) {
            message.unknownFields = UnknownFields.create();
        }

        ExtendableMessage extendable = (ExtendableMessage) msg;
        throw null;
    }

    @Override
    public final int computeHashCode(T msg) {
        if (this.unknownFieldSchema == null) {
            throw null;
        }
        // Without extensions, the hash comes from the unknown fields alone.
        int hashCode = ((ProtoMessage) msg).unknownFields.hashCode();
        if (this.hasExtensions) {
            this.extensionSchema.extensionsOf(msg);
            throw null;
        }
        return hashCode;
    }

    @Override
    public final void writeTo(T msg, OutputWriter writer) {
        this.extensionSchema.extensionsOf(msg);
        throw null;
    }

    @Override
    public final boolean isInitialized(T msg) {
        this.extensionSchema.extensionsOf(msg);
        throw null;
    }
}
