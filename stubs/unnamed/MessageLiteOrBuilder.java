// Stand-in: protobuf-lite's MessageLiteOrBuilder (also seen as ProtoMessageView, fu and
// KeyTemplateOrBuilder), the contract generated messages and their builders share; no members are called.
package unnamed;

public interface MessageLiteOrBuilder {
}
