// Stand-in: protobuf-lite's UnknownFieldSchema as MessageSchema calls it: builderFor(message) gives
// the builder of a message's unknown fields.
package unnamed;

public interface UnknownFieldHandler<T, B> {
    B builderFor(Object message);
}
