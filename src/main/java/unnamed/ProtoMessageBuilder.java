package unnamed;

/**
 * Both constructors pass Qw.zzg to the superclass and differ only in signature.
 */
public final class ProtoMessageBuilder
        extends ProtoBuilderBase<Qw, ProtoMessageBuilder>
        implements MessageLiteOrBuilder {

    /**
     * Constructor for builders.
     */
    public ProtoMessageBuilder() {
        super(Qw.zzg);
    }

    /**
     * The parameter is unused; it only tells this constructor apart.
     */
    public ProtoMessageBuilder(Ow marker) {
        super(Qw.zzg);
    }
}
