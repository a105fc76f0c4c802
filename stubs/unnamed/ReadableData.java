// Stand-in: gRPC's ReadableBuffer as CountedSource (its AbstractReadableBuffer) uses it.
package unnamed;

public interface ReadableData {
    int readableBytes();

    void close();
}
