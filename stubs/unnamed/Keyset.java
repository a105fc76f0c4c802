// Stand-in: the keyset KeysetLookup hands out (Tink internals whose name was lost; no members are called).
package unnamed;

public class Keyset {
}
