package unnamed;

public final class KeyFormatBuilder extends ProtoBuilderBase<EmptyMessage, KeyFormatBuilder> implements ProtoMessageView {
    public KeyFormatBuilder() {
        super(EmptyMessage.DEFAULT_INSTANCE);
    }
}
