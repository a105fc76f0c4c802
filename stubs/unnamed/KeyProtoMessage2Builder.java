// Stand-in: the generated builder of KeyProtoMessage2 (library code whose name was lost), starting from its default instance.
package unnamed;

public final class KeyProtoMessage2Builder extends ProtoBuilderBase<KeyProtoMessage2, KeyProtoMessage2Builder> {
    // The parameter only tells this constructor apart (R8's marker class); it is unused.
    public KeyProtoMessage2Builder(Object marker) {
        super(KeyProtoMessage2.DEFAULT_INSTANCE);
    }
}
