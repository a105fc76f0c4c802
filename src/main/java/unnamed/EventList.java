/*
 * Protobuf-style message with a flags field and a growable list of EventEntry items; its default
 * instance is built and registered in the shared map when the class loads.
 */
package unnamed;

public final class EventList extends ProtoMessage<EventList, MessageBuilder> implements MessageLiteOrBuilder {
    public static final EventList DEFAULT_INSTANCE;
    public int flags;
    public ProtoList<EventEntry> events = (ProtoList<EventEntry>) (ProtoList) ProtoLists.EMPTY;

    static {
        EventList eventList = new EventList();
        DEFAULT_INSTANCE = eventList;
        ProtoMessage.defaultInstanceMap.put(EventList.class, eventList);
    }

    /**
     * An unmodifiable list, such as the shared empty one, is swapped for a mutable copy before
     * adding: capacity 10 when empty, otherwise double, e.g. 4 entries give capacity 8.
     */
    public static void addEvent(EventList eventList, EventEntry entry) {
        // Throws NullPointerException for a null entry before the list is touched.
        entry.getClass();
        ProtoList<EventEntry> list = eventList.events;
        if (!list.isModifiable()) {
            int size = list.size();
            eventList.events = list.mutableCopyWithCapacity(size == 0 ? 10 : size + size);
        }
        eventList.events.add(entry);
    }

    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // Codes are shifted down by one: 1 returns 1, 3 the schema, 4 a new instance, 5 a builder,
        // 6 the default instance; 2 and unknown codes return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                Object[] objArr = {"", "", EventEntry.class};
                EventList eventList = DEFAULT_INSTANCE;
                return new MessageInfo(eventList, "", objArr);
            case 3:
                return new EventList();
            case 4:
                return new MessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
