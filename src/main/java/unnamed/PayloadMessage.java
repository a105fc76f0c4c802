/*
 * Message type holding one byte payload; dynamicMethod hands out its default instance, new
 * instances, builders and schema info, and the static block registers the default instance by
 * class.
 */
package unnamed;

public final class PayloadMessage extends ProtoMessage<PayloadMessage, PayloadBuilder> implements MessageLiteOrBuilder {
    public static final PayloadMessage DEFAULT_INSTANCE;
    public int bitField0_;
    public ByteBlob payload = ByteBlob.EMPTY;

    @Override
    public final Object dynamicMethod(int method, Object first, Object second) {
        // Shifting by one maps method 1 to case 0; any method outside 1 to 6 returns null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 3:
                return new PayloadMessage();
            case 4:
                return new PayloadBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
        return null;
    }

    static {
        PayloadMessage defaultInstance = new PayloadMessage();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessage.defaultInstances.put(PayloadMessage.class, defaultInstance);
    }

    public static void setPayload(PayloadMessage message, ByteBlob payload) {
        // Throws NullPointerException on a null payload before assigning, so setPayload never
        // stores null.
        payload.getClass();
        message.payload = payload;
    }
}
