/*
 * Holds a protobuf-style message with a config submessage and a label. dispatch maps codes 1, 3,
 * 4, 5 and 6 to byte 1, a MessageInfo over the default instance, a new message, a new builder and
 * the default instance; every other code returns null.
 */
package unnamed;

public final class SettingProto extends ProtoMessage<SettingProto, SettingProtoBuilder> implements MessageLiteOrBuilder {
    public static final SettingProto DEFAULT_INSTANCE;
    public SettingConfig config;
    public String label = "";

    @Override
    public final Object dispatch(int msb, Object obj, Object obj2) {
        switch (msb - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                Object[] objArr = new Object[]{"", ""};
                return new MessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new SettingProto();
            case 4:
                return new SettingProtoBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        // Sets DEFAULT_INSTANCE and registers it in defaultInstances under this class when the
        // class loads, before dispatch can return it.
        Class cls = SettingProto.class;
        SettingProto settingProto = new SettingProto();
        DEFAULT_INSTANCE = settingProto;
        defaultInstances.put(cls, settingProto);
    }
}
