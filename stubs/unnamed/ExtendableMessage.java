// Stand-in: protobuf-lite's GeneratedMessageLite.ExtendableMessage: a message with its extensions.
package unnamed;

public abstract class ExtendableMessage<MessageType extends ExtendableMessage<MessageType, BuilderType>,
        BuilderType extends ProtoBuilderBase<MessageType, BuilderType>> extends ProtoMessage<MessageType, BuilderType> {
    public FieldSet<?> extensions = new FieldSet<Object>();
}
