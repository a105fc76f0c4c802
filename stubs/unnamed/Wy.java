// Stand-in: the generated key format message (obfuscated Wy) ew parses: only its default instance
// (zzf) and a builder type (WyBuilder).
package unnamed;

public final class Wy extends ProtoMessage<Wy, WyBuilder> {
    public static final Wy zzf = new Wy();

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        switch (method) {
            case 4:
                return new Wy();
            case 5:
                return new WyBuilder();
            default:
                return null;
        }
    }
}
