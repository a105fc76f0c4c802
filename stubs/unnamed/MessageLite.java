// Stand-in: protobuf-lite's MessageLite (also seen as MessageContract, LiteMessage and eu), the
// contract of a message: the bound of Tink's key format protos; toBuilder() gives a builder for it.
package unnamed;

public interface MessageLite extends MessageLiteOrBuilder {
    Object toBuilder();
}
