/*
 * Message type holding one ProtoRecord, set through setConfig. Its dynamicMethod answers the
 * runtime's numbered requests, and a static block registers the shared default instance.
 */
package unnamed;

/**
 * Protobuf message holding a single ProtoRecord.
 */
public final class ConfigProtoMessage extends ProtoMessage<
        ConfigProtoMessage, ConfigBuilder>
        implements MessageLiteOrBuilder {
    public ProtoRecord config;

    public int version;

    /**
     * Sets the config of the given message.
     */
    public static void setConfig(
            ConfigProtoMessage builder, ProtoRecord value) {
        // Null is refused, so this setter only ever stores a non-null record.
        if (value == null) {
            throw new NullPointerException();
        }
        builder.config = value;
    }

    @Override
    public final Object dynamicMethod(
            int method,
            Object arg0, Object arg1) {
        // The switch shifts by one, so method values 1, 3, 4, 5 and 6 reach the cases below; 2 and
        // any other value return null.
        switch (method - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                Object[] objects = new Object[] {
                        "",
                        "",
                };
                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new ConfigProtoMessage();
            }
            case 4: {
                return new ConfigBuilder(null);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
        }
        return null;
    }
    public static final ConfigProtoMessage DEFAULT_INSTANCE = new ConfigProtoMessage();

    static {
        // This block runs after DEFAULT_INSTANCE is initialised because of textual order, so the
        // instance it registers is non-null.
        ProtoMessage.defaultInstances.put(ConfigProtoMessage.class, DEFAULT_INSTANCE);
    }
}
