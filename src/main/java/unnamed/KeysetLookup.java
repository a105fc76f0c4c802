/*
 * Looks up keysets by string: hasKeyset reports whether one exists, and getKeyset returns it or
 * throws GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface KeysetLookup {
    boolean hasKeyset(String arrayString);

    Keyset getKeyset(String initialKey) throws GeneralSecurityException;
}
