/*
 * Message type carrying a kind, a state and optional metadata. Kind and state are kept as raw ints
 * and turned into enums on read, while dynamicMethod and the static block work as in
 * PayloadMessage.
 */
package unnamed;

public final class StatusMessage extends ProtoMessage<StatusMessage, StatusBuilder> implements MessageLiteOrBuilder {
    public static final StatusMessage DEFAULT_INSTANCE;
    public int bitField0_;
    public int kindValue = 0;
    public StatusMetadata metadata;
    public int stateValue = 0;

    @Override
    public final Object dynamicMethod(int method, Object first, Object second) {
        // Method 1 maps to case 0; values outside 1 to 6 return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new StatusMessage();
            case 4:
                return new StatusBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
        return null;
    }

    static {
        StatusMessage defaultInstance = new StatusMessage();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessage.defaultInstances.put(StatusMessage.class, defaultInstance);
    }

    public StatusMetadata getMetadata() {
        StatusMetadata statusMetadata = this.metadata;
        // An unset metadata field reads as StatusMetadata.DEFAULT_INSTANCE, so callers get an
        // instance instead of null.
        return statusMetadata == null ? StatusMetadata.DEFAULT_INSTANCE : statusMetadata;
    }

    public static void setKind(StatusMessage message, KindEnum kind) {
        // Only the number is stored, so the enum is rebuilt on each getKind call.
        message.kindValue = kind.getNumber();
    }

    public static void setState(StatusMessage message, StateEnum state) {
        message.stateValue = state.getNumber();
    }

    public StateEnum getState() {
        StateEnum stateEnum = StateEnum.forNumber(this.stateValue);
        // A stored number with no matching constant yields UNRECOGNIZED instead of null.
        return stateEnum == null ? StateEnum.UNRECOGNIZED : stateEnum;
    }

    public KindEnum getKind() {
        KindEnum kindEnum = KindEnum.forNumber(this.kindValue);
        return kindEnum == null ? KindEnum.UNRECOGNIZED : kindEnum;
    }
}
