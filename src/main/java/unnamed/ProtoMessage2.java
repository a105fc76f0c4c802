/*
 * A message type with level, settings and flags fields. At class load it creates a single default
 * instance and registers it in ProtoMessage's defaultInstanceMap. It answers generic requests
 * through dispatch, which is keyed by an integer code.
 */
package unnamed;

public final class ProtoMessage2 extends ProtoMessage<ProtoMessage2, ProtoMessage2Builder> implements MessageLiteOrBuilder {

    static {
        ProtoMessage2 protoMessage2 = new ProtoMessage2();
        DEFAULT_INSTANCE = protoMessage2;
        ProtoMessage.defaultInstanceMap.put(ProtoMessage2.class, protoMessage2);
    }

    // Fields

    public int level_ = 0;
    public SettingsProto settings_;
    public int flags_;

    // Setters

    public static void setSettings(ProtoMessage2 protoMessage2, SettingsProto settings) {
        // Calling getClass() on a null settings throws NullPointerException before the field is
        // written.
        settings.getClass();
        protoMessage2.settings_ = settings;
    }

    // Instance
    public static final ProtoMessage2 DEFAULT_INSTANCE;

    // Dispatch

    @Override
    public final Object dispatch(int i, Object obj, Object obj2) {
        // Codes are shifted down by one. Code 1 returns the byte 1, 3 returns the MessageInfo, 4 a
        // new instance, 5 a new builder and 6 the default instance. Code 2 and any other value
        // return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", ""};
                ProtoMessage2 protoMessage2 = DEFAULT_INSTANCE;
                return new MessageInfo(protoMessage2, "", objArr);

            case 3:
                return new ProtoMessage2();
            case 4:
                return new ProtoMessage2Builder(null);

            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
