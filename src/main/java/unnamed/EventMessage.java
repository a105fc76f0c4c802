/*
 * Builder for EventMessageProto, started from its default instance; the marker argument is
 * ignored, so both constructors behave the same.
 */
package unnamed;

public final class EventMessage extends ProtoBuilderBase<EventMessageProto, EventMessage> implements MessageLiteOrBuilder {
    public EventMessage() {
        super(EventMessageProto.DEFAULT_INSTANCE);
    }

    public EventMessage(AccessMarker marker) {
        super(EventMessageProto.DEFAULT_INSTANCE);
    }
}
