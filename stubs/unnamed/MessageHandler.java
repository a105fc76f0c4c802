// Stand-in: protobuf-lite's Schema, the per-message operations MessageSchema implements (under the
// names it uses).
package unnamed;

public interface MessageHandler<T> {
    T newInstance();

    boolean equalsMessage(T first, T second);

    void mergeFrom(T message, T other);

    int getSerializedSize(T message);

    void makeImmutable(T message);

    void parseInto(T message, InputReader reader, ExtensionRegistry registry);

    void parseFrom(T message, byte[] data, int offset, int limit, ParseRegisters registers);

    int computeHashCode(T message);

    void writeTo(T message, OutputWriter writer);

    boolean isInitialized(T message);
}
