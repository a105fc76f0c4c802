/*
 * Returns fresh byte arrays of the requested length filled from a per-thread SecureRandom.
 */
package unnamed;

import java.security.SecureRandom;

public final class RandomBytes {
    public static final ThreadLocal<SecureRandom> secureRandom = new SecureRandomThreadLocal();

    public static byte[] randomBytes(int i) {
        // A negative length throws NegativeArraySizeException; zero yields an empty array.
        byte[] bArr = new byte[i];
        secureRandom.get().nextBytes(bArr);
        return bArr;
    }
}
