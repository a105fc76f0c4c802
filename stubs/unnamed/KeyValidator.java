// Stand-in: Tink's Validators: the AES key-size check (only 128- and 256-bit keys are accepted; also
// as validate, which throws unchecked where R8 left no throws clause) and the key version check.
package unnamed;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

public final class KeyValidator {
    public static void validateKeySize(int sizeInBytes) throws InvalidAlgorithmParameterException {
        if (sizeInBytes != 16 && sizeInBytes != 32) {
            throw new InvalidAlgorithmParameterException(
                    "invalid key size " + sizeInBytes + "; only 128-bit and 256-bit AES keys are supported");
        }
    }

    public static void validate(int sizeInBytes) {
        try {
            validateKeySize(sizeInBytes);
        } catch (InvalidAlgorithmParameterException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public static void validateVersion(int candidate, int maxExpected) throws GeneralSecurityException {
        if (candidate < 0 || candidate > maxExpected) {
            throw new GeneralSecurityException(
                    "key has version " + candidate + "; only keys with version in range [0.." + maxExpected + "] are supported");
        }
    }
}
