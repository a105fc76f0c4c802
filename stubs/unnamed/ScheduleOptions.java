// Stand-in: the generated options message ScheduleProto holds (Tink's ECIES public key, also seen as
// EcPublicKeyMessage and PublicKeyProto): version zzb, parameters, the point's x and y, their
// setters, and a builder (EcPublicKeyMessageBuilder).
package unnamed;

public final class ScheduleOptions extends ProtoMessage<ScheduleOptions, EcPublicKeyMessageBuilder> {
    /**
     * This stub never puts DEFAULT_INSTANCE into ProtoMessage.defaultInstances, while a generated
     * message registers its default instance in a static block.
     */
    public static final ScheduleOptions DEFAULT_INSTANCE = new ScheduleOptions();

    public int zzb;
    public HybridParams params;
    public ByteBlob x = ByteBlob.EMPTY;
    public ByteBlob y = ByteBlob.EMPTY;

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        switch (method) {
            case 4:
                return new ScheduleOptions();
            case 5:
                return new EcPublicKeyMessageBuilder();
            // Every request other than 4 and 5 gets null in this stub, while a generated message
            // also answers with its default instance, parser and message info.
            default:
                return null;
        }
    }

    public final HybridParams getParams() {
        return params == null ? HybridParams.DEFAULT_INSTANCE : params;
    }

    public static void setParams(ScheduleOptions message, HybridParams params) {
        params.getClass();
        message.params = params;
    }

    public static void setX(ScheduleOptions message, ByteBlob x) {
        x.getClass();
        message.x = x;
    }

    public static void setY(ScheduleOptions message, ByteBlob y) {
        y.getClass();
        message.y = y;
    }
}
