package unnamed;

/**
 * Turns bytes into a Wy and a Wy into a Uy. createKeyFormat parses the bytes, validateKeyFormat
 * only casts, and createKey copies the format into a new builder from Uy.zzf and writes 0 to zzb.
 */
public final class ew extends KeyFormatFactory {
    public ew(fw manager, Class keyClass) {
        super(keyClass);
    }

    @Override
    public final MessageLite createKeyFormat(ByteBlob data) {
        ExtensionRegistry registry = ExtensionRegistry.a();
        // Parses against Wy.zzf using the registry from ExtensionRegistry.a().
        return (Wy) ProtoMessage.a(Wy.zzf, data, registry);
    }

    @Override
    public final void validateKeyFormat(MessageLite message) {
        // Only the cast happens, so any other message type fails with ClassCastException and every
        // Wy passes.
        Wy format = (Wy) message;
    }

    @Override
    public final Object createKey(MessageLite message) {
        Wy format = (Wy) message;
        Ty builder = (Ty) Uy.zzf.b();
        // Before each write, the builder runs b() if its i flag is set, then clears the flag.
        if (builder.i) {
            builder.b();
            builder.i = false;
        }
        // The format is copied in first, so the 0 written to zzb below comes after Uy.a has run.
        Uy.a((Uy) builder.h, format);
        if (builder.i) {
            builder.b();
            builder.i = false;
        }
        ((Uy) builder.h).zzb = 0;
        return (Uy) builder.d();
    }
}
