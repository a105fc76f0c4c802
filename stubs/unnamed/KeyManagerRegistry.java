// Stand-in: the Tink key manager whose key factory MessageCodec is (library code whose name was
// lost); no members are called.
package unnamed;

public final class KeyManagerRegistry {
}
