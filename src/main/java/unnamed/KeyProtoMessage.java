/*
 * Message type holding a byte value and a KeyParams, each set through a static setter that rejects
 * null. dynamicMethod serves the runtime's numbered requests, and the static block registers the
 * default instance.
 */
package unnamed;

/**
 * Protobuf message holding a byte value and its parameters.
 */
public final class KeyProtoMessage
        extends ProtoMessage<KeyProtoMessage,
                KeyBuilder>
        implements
        MessageLiteOrBuilder {
    public static final KeyProtoMessage
            DEFAULT_INSTANCE = new KeyProtoMessage();

    public KeyParams params_;
    /**
     * This field starts as ByteBlob.EMPTY, while params_ stays null until setParams is called.
     */
    public ByteBlob value_ = ByteBlob.EMPTY;

    static {
        // DEFAULT_INSTANCE is declared before this block, so it already exists when it is put in
        // the map.
        ProtoMessage.defaultInstances.put(
                KeyProtoMessage.class, DEFAULT_INSTANCE);
    }

    /**
     * Sets the value of the given message.
     */
    public static void setValue(KeyProtoMessage message, ByteBlob value) {
        if (value == null) {
            throw new NullPointerException();
        }
        message.value_ = value;
    }

    /**
     * Sets the parameters of the given message.
     */
    public static void setParams(KeyProtoMessage message, KeyParams value) {
        if (value == null) {
            throw new NullPointerException();
        }
        message.params_ = value;
    }

    @Override
    public final Object dynamicMethod(
            int method,
            Object arg0, Object arg1) {
        // Method 1 yields byte 1, 3 a MessageInfo over the default instance, 4 a new message, 5 a
        // builder and 6 the shared default; every other value yields null.
        switch (method - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                Object[] objects = new Object[] {
                        "",
                        "",
                };
                return new MessageInfo(
                        DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new KeyProtoMessage();
            }
            case 4: {
                return new KeyBuilder(null);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
        }
        return null;
    }
}
