// Stand-in: the generated message EventMessage builds (library code whose name was lost), with its default instance; no fields are read.
package unnamed;

public final class EventMessageProto extends ProtoMessage<EventMessageProto, EventMessage> {
    public static final EventMessageProto DEFAULT_INSTANCE = new EventMessageProto();
}
