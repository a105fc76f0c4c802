// Stand-in: the primitive type ServiceProvider wraps (Tink internals whose name was lost; no members are called).
package unnamed;

public interface CryptoPrimitive {
}
