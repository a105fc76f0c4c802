package unnamed;

public final class ez extends ProtoMessage<ez, dz> implements MessageLiteOrBuilder {
    public static final ez zzb;

    public ez() {
    }

    static {
        ez instance = new ez();
        zzb = instance;
        ProtoMessage.zzb.put(ez.class, instance);
    }

    @Override
    public final Object a(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new MessageInfo(zzb, "\u0000\u0000", null);
            case 3:
                return new ez();
            case 4:
                return new dz();
            case 5:
                return zzb;
            default:
                return null;
        }
    }
}
