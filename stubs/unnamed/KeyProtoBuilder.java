// Stand-in: the generated builder of KeyProto, starting from its default instance.
package unnamed;

public final class KeyProtoBuilder extends ProtoBuilderBase<KeyProto, KeyProtoBuilder> {
    public KeyProtoBuilder() {
        super(KeyProto.DEFAULT_INSTANCE);
    }
}
