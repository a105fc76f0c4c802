// Stand-in: protobuf-lite's MessageLite, the bound of Tink's key format protos (no members are called).
package unnamed;

public interface MessageLite {
}
