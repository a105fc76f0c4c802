// Stand-in: protobuf-lite's ExtensionSchema as MessageSchema calls it: extensionsOf(message) gives a
// message's extensions.
package unnamed;

public interface ExtensionHandler<T> {
    FieldSet<T> extensionsOf(Object message);
}
