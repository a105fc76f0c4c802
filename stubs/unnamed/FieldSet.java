// Stand-in: protobuf-lite's FieldSet, the extensions of an extendable message; no members are called.
package unnamed;

public final class FieldSet<T> {
}
