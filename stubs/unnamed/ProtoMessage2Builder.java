// Stand-in: the generated builder of ProtoMessage2 (library code whose name was lost), starting from its default instance.
package unnamed;

public final class ProtoMessage2Builder extends ProtoBuilderBase<ProtoMessage2, ProtoMessage2Builder> {
    // The parameter only tells this constructor apart (R8's marker class); it is unused.
    public ProtoMessage2Builder(Object marker) {
        super(ProtoMessage2.DEFAULT_INSTANCE);
    }
}
