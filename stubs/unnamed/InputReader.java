// Stand-in: protobuf-lite's Reader, the field source a schema parses from; no members are called.
package unnamed;

public interface InputReader {
}
