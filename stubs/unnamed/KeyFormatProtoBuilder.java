// Stand-in: the generated builder of KeyFormatProto, starting from its default instance.
package unnamed;

public final class KeyFormatProtoBuilder extends ProtoBuilderBase<KeyFormatProto, KeyFormatProtoBuilder> {
    public KeyFormatProtoBuilder() {
        super(KeyFormatProto.DEFAULT_INSTANCE);
    }
}
