// Stand-in: the generated key message CryptoKeyFactory reads (a key with its bytes; library code
// whose name was lost): only its key bytes.
package unnamed;

public final class AesGcmKeyProto {
    public ByteBlob keyValue = ByteBlob.EMPTY;
}
