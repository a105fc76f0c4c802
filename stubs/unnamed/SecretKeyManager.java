// Stand-in: the Tink key manager whose key factory KeyManagerImpl is (library code whose name was
// lost); no members are called.
package unnamed;

public final class SecretKeyManager {
}
