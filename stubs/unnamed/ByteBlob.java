// Stand-in: protobuf's ByteString (obfuscated ByteBlob, also seen as EF) as the Tink key factory and
// the messages take it: an immutable run of bytes; EMPTY (also h), copyFrom and size().
package unnamed;

public final class ByteBlob {
    public static final ByteBlob EMPTY = new ByteBlob(new byte[0]);
    public static final ByteBlob h = EMPTY;

    private final byte[] bytes;

    public ByteBlob(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public static ByteBlob copyFrom(byte[] bytes) {
        return new ByteBlob(bytes);
    }

    public static ByteBlob copyFrom(byte[] bytes, int offset, int length) {
        // A range that runs past the array's end comes back padded with zero bytes here, as
        // Arrays.copyOfRange does; protobuf's copyFrom throws IndexOutOfBoundsException for it.
        return new ByteBlob(java.util.Arrays.copyOfRange(bytes, offset, offset + length));
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }

    public int size() {
        return bytes.length;
    }
}
