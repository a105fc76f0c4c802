/*
 * Message holding flags and a nested TextMessage config; dispatch answers the runtime's numbered
 * queries and the static block registers the default instance before use.
 */
package unnamed;

public final class ProtoConfig extends ProtoMessage<ProtoConfig, ProtoConfigBuilder> implements MessageLiteOrBuilder {
    public static final ProtoConfig DEFAULT_INSTANCE = new ProtoConfig();
    public int flags;
    public TextMessage config;

    @Override
    public final Object dispatch(int i2, Object obj, Object obj2) {
        // i2 is shifted down by one: i2 1 returns 1, 3 the message info, 4 a new instance, 5 a
        // builder, 6 the default; 2 and others return null.
        switch (i2 - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", ""};
                ProtoConfig defaultInstance = DEFAULT_INSTANCE;
                return new MessageInfo(defaultInstance, "", objArr);
            case 3:
                return new ProtoConfig();
            case 4:
                return new ProtoConfigBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        ProtoMessage.defaultInstances.put(ProtoConfig.class, DEFAULT_INSTANCE);
    }

    public static void setConfig(ProtoConfig message, TextMessage config) {
        // getClass throws NullPointerException on a null config before the field is assigned.
        config.getClass();
        message.config = config;
    }
}
