// Stand-in: protobuf-lite's RawMessageInfo (also seen as ProtoMessageInfo and ou): a message's default
// instance with its info string and objects, kept as given (no schema is built from them).
package unnamed;

public final class MessageInfo {
    public final MessageLite defaultInstance;
    public final String info;
    public final Object[] objects;

    public MessageInfo(MessageLite defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
