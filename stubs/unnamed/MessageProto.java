// Stand-in: the generated message MessageBuilder2 builds (library code whose name was lost), with its default instance; no fields are read.
package unnamed;

public final class MessageProto extends ProtoMessage<MessageProto, MessageBuilder2> {
    public static final MessageProto DEFAULT_INSTANCE = new MessageProto();
}
