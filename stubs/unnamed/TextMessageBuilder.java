// Stand-in: the generated builder of TextMessage (library code whose name was lost), starting from its default instance.
package unnamed;

public final class TextMessageBuilder extends ProtoBuilderBase<TextMessage, TextMessageBuilder> {
    public TextMessageBuilder() {
        super(TextMessage.DEFAULT_INSTANCE);
    }
}
