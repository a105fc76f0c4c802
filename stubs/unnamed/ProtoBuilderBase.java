// Stand-in: protobuf-lite's GeneratedMessageLite.Builder (also seen as ZF): the default instance, the
// instance being built (also h), whether it was built (isBuilt, also built and i), build() (also d())
// and buildPartial(); copyOnWrite() (also b()) has no schema to copy a built message with.
package unnamed;

public abstract class ProtoBuilderBase<MessageType extends ProtoMessage<MessageType, BuilderType>,
        BuilderType extends ProtoBuilderBase<MessageType, BuilderType>> implements MessageLiteOrBuilder {
    public final MessageType defaultInstance;
    public MessageType instance;
    public MessageType h;
    public boolean isBuilt;
    public boolean built;
    public boolean i;

    protected ProtoBuilderBase(MessageType defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = defaultInstance.newMutableInstance();
        this.h = this.instance;
    }

    public final void copyOnWrite() {
        throw new UnsupportedOperationException("stand-in: no schema to copy a message with");
    }

    public final void b() {
        copyOnWrite();
    }

    public final MessageType buildPartial() {
        // Only sets the flags; protobuf-lite's buildPartial also makes the instance immutable.
        isBuilt = true;
        built = true;
        i = true;
        return instance;
    }

    public final MessageType build() {
        // There is no isInitialized check, which protobuf-lite's build() makes before throwing
        // UninitializedMessageException.
        return buildPartial();
    }

    public final MessageType d() {
        return build();
    }
}
