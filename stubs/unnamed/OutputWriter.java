// Stand-in: protobuf-lite's Writer, the field sink a schema writes to; no members are called.
package unnamed;

public interface OutputWriter {
}
