/*
 * Builder for EmptyMessage, starting from its shared default instance.
 */
package unnamed;

public final class KeyFormatBuilder extends ProtoBuilderBase<EmptyMessage, KeyFormatBuilder> implements MessageLiteOrBuilder {
    public KeyFormatBuilder() {
        super(EmptyMessage.DEFAULT_INSTANCE);
    }
}
