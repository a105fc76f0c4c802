// Stand-in: the generated builder of KeyProtoMessage (library code whose name was lost), starting from its default instance.
package unnamed;

public final class KeyBuilder extends ProtoBuilderBase<KeyProtoMessage, KeyBuilder> {
    // The parameter only tells this constructor apart (R8's marker class); it is unused.
    public KeyBuilder(Object marker) {
        super(KeyProtoMessage.DEFAULT_INSTANCE);
    }
}
