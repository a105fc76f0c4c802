// Stand-in: the generated builder of SettingProto (library code whose name was lost), starting from its default instance.
package unnamed;

public final class SettingProtoBuilder extends ProtoBuilderBase<SettingProto, SettingProtoBuilder> {
    public SettingProtoBuilder() {
        super(SettingProto.DEFAULT_INSTANCE);
    }
}
