// Stand-in: protobuf-lite's ArrayDecoders.Registers, the state a schema parses bytes with; no members are called.
package unnamed;

public final class ParseRegisters {
}
