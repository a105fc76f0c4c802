// Stand-in: the generated KEM parameters message of Tink's ECIES keys: curve and HKDF hash (their enum
// numbers) and the HKDF salt.
package unnamed;

public final class KemParams {
    public static final KemParams DEFAULT_INSTANCE = new KemParams();

    public int curveType;
    public int hashType;
    public ByteBlob salt = ByteBlob.EMPTY;

    public final int getCurveType() {
        return curveType;
    }

    public final int getHashType() {
        return hashType;
    }
}
