/*
 * A protobuf-lite style message with a single string field, text, that defaults to empty; its
 * class-level behaviour is reached through dispatch.
 */
package unnamed;

public final class TextMessage extends ProtoMessage<TextMessage, TextMessageBuilder> implements MessageLiteOrBuilder {
    public static final TextMessage DEFAULT_INSTANCE = new TextMessage();
    public String text = "";

    @Override
    public final Object dispatch(int method, Object param, Object extra) {

        // The method code is shifted down by one. For example, dispatch(5, ...) gives index 4 and
        // returns a new TextMessageBuilder, while code 2, or any code outside 1..6, returns null.
        int index = method - 1;
        switch (index) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {""};
                TextMessage instance = DEFAULT_INSTANCE;
                return new MessageInfo(instance, "", objects);
            case 3:
                return new TextMessage();
            case 4:
                return new TextMessageBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        // Registers the shared default instance in ProtoMessage.defaultInstances. DEFAULT_INSTANCE
        // is declared above this block, so it is already set when the block runs.
        ProtoMessage.defaultInstances.put(TextMessage.class, DEFAULT_INSTANCE);
    }
}
