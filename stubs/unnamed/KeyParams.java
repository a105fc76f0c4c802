// Stand-in: the generated parameters message KeyProtoMessage holds (library code whose name was lost); no members are called.
package unnamed;

public final class KeyParams {
}
