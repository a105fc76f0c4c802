// Stand-in: the generated builder of ConfigProtoMessage (library code whose name was lost), starting from its default instance.
package unnamed;

public final class ConfigBuilder extends ProtoBuilderBase<ConfigProtoMessage, ConfigBuilder> {
    // The parameter only tells this constructor apart (R8's marker class); it is unused.
    public ConfigBuilder(Object marker) {
        super(ConfigProtoMessage.DEFAULT_INSTANCE);
    }
}
