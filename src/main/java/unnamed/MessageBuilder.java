/*
 * Builder for EventList messages; both constructors seed it from EventList's default instance.
 */
package unnamed;

public final class MessageBuilder extends ProtoBuilderBase<EventList, MessageBuilder> implements MessageLiteOrBuilder {
    public MessageBuilder() {
        super(EventList.DEFAULT_INSTANCE);
    }

    public MessageBuilder(EventListAccessor accessor) {
        super(EventList.DEFAULT_INSTANCE);
    }
}
