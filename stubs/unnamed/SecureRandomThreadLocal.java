// Stand-in: Tink's per-thread SecureRandom holder that RandomBytes uses.
package unnamed;

import java.security.SecureRandom;

public final class SecureRandomThreadLocal extends ThreadLocal<SecureRandom> {
    @Override
    protected SecureRandom initialValue() {
        // Tink calls nextLong() on the new SecureRandom to force seeding; this stub returns it
        // unused.
        SecureRandom random = new SecureRandom();
        return random;
    }
}
