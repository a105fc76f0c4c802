// Stand-in: the generated key message (obfuscated Uy) ew builds from a Wy format: its default
// instance (zzf), version zzb, the format as its parameters with their setter a, and a builder (Ty).
package unnamed;

public final class Uy extends ProtoMessage<Uy, Ty> {
    public static final Uy zzf = new Uy();

    public int zzb;
    public Wy params;

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        switch (method) {
            case 4:
                return new Uy();
            case 5:
                return new Ty();
            default:
                return null;
        }
    }

    public static void a(Uy message, Wy params) {
        params.getClass();
        message.params = params;
    }
}
