// Stand-in: the generated message KeyFormatBuilder builds, a key format without fields that Tink's KeyManagerImpl parses, with its default instance.
package unnamed;

public final class EmptyMessage extends ProtoMessage<EmptyMessage, KeyFormatBuilder> {
    public static final EmptyMessage DEFAULT_INSTANCE = new EmptyMessage();
}
