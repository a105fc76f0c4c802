// Stand-in: Tink's key-size check for AES: only 128- and 256-bit keys are accepted.
package unnamed;

import java.security.InvalidAlgorithmParameterException;

public final class KeyValidator {
    public static void validateKeySize(int sizeInBytes) throws InvalidAlgorithmParameterException {
        if (sizeInBytes != 16 && sizeInBytes != 32) {
            throw new InvalidAlgorithmParameterException(
                    "invalid key size " + sizeInBytes + "; only 128-bit and 256-bit AES keys are supported");
        }
    }
}
