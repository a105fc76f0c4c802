package unnamed;

public final class MessageBuilder2 extends ProtoBuilderBase<MessageProto, MessageBuilder2> implements ProtoMessageView {

    public MessageBuilder2() {
        super(MessageProto.DEFAULT_INSTANCE);
    }
}
