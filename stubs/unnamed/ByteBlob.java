// Stand-in: protobuf's ByteString (obfuscated ByteBlob) as the Tink key factory takes it: an
// immutable run of bytes.
package unnamed;

public final class ByteBlob {
    private final byte[] bytes;

    public ByteBlob(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }
}
