/*
 * Builder for MessageProto messages, starting from MessageProto.DEFAULT_INSTANCE.
 */
package unnamed;

public final class MessageBuilder2 extends ProtoBuilderBase<MessageProto, MessageBuilder2> implements MessageLiteOrBuilder {

    public MessageBuilder2() {
        super(MessageProto.DEFAULT_INSTANCE);
    }
}
