/*
 * Holds a protobuf-style message with an options submessage, a byte payload and a bit field, and
 * answers the base class's dispatch calls. dispatch subtracts one from its code and returns byte 1
 * for code 1, a MessageInfo over the default instance for 3, a new message for 4, a new builder
 * for 5 and the shared default instance for 6; every other code returns null.
 */
package unnamed;

public final class ScheduleProto extends ProtoMessage<ScheduleProto, ScheduleProtoBuilder> implements MessageLiteOrBuilder {
    public static final ScheduleProto DEFAULT_INSTANCE;
    public ScheduleOptions options;
    public ByteBlob payload = ByteBlob.EMPTY;
    public int bitField;

    @Override
    public final Object dispatch(int msb, Object obj, Object obj2) {
        switch (msb - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                Object[] objArr = new Object[]{"", "", ""};
                return new MessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ScheduleProto();
            case 4:
                return new ScheduleProtoBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    /**
     * Never returns null: an unset options field reads as the ScheduleOptions default instance.
     */
    public final ScheduleOptions getOptions() {
        return this.options == null ? ScheduleOptions.DEFAULT_INSTANCE : this.options;
    }

    static {
        Class cls = ScheduleProto.class;
        ScheduleProto scheduleProto = new ScheduleProto();
        DEFAULT_INSTANCE = scheduleProto;
        defaultInstances.put(cls, scheduleProto);
    }

    public static void setPayload(ScheduleProto scheduleProto, ByteBlob byteBlob) {
        // getClass throws NullPointerException on a null argument before the field is changed.
        byteBlob.getClass();
        scheduleProto.payload = byteBlob;
    }

    public static void setOptions(ScheduleProto scheduleProto, ScheduleOptions options) {
        options.getClass();
        scheduleProto.options = options;
    }
}
