/*
 * Holds a params message, a byte field and an int; getParams never returns null, and dynamicMethod
 * serves instances, a builder and schema info by number.
 */
package unnamed;

public final class KeyProtoMessage2 extends ProtoMessage<KeyProtoMessage2, KeyProtoMessage2Builder> implements MessageLiteOrBuilder {
    // Field names are looked up by the message schema
    public KeyProtoParams zze;
    public ByteBlob zzf = ByteBlob.EMPTY;
    public int zzb;
    public static final KeyProtoMessage2 DEFAULT_INSTANCE = new KeyProtoMessage2();

    public final KeyProtoParams getParams() {
        // Falls back to the shared default instance when zze is unset.
        return this.zze == null ? KeyProtoParams.DEFAULT_INSTANCE : this.zze;
    }

    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // Dispatch is on i - 1: i = 1 returns byte 1, i = 4 a new empty message and i = 6 the
        // default instance, while i = 2 and unlisted values give null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new KeyProtoMessage2();
            case 4:
                return new KeyProtoMessage2Builder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        // Runs after DEFAULT_INSTANCE is assigned, because static initializers run in source
        // order.
        ProtoMessage.defaultInstances.put(KeyProtoMessage2.class, DEFAULT_INSTANCE);
    }

}
