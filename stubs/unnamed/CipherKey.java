// Stand-in: the generated key message KeyCreator reads (Tink's AES-EAX key: parameters and key
// bytes): its key bytes and parameters.
package unnamed;

public final class CipherKey {
    public CipherKeyParams params;
    public ByteBlob keyValue = ByteBlob.EMPTY;

    public final CipherKeyParams getParams() {
        return params == null ? CipherKeyParams.DEFAULT_INSTANCE : params;
    }
}
