// Stand-in: Tink's IndCpaCipher (obfuscated Dz) as AesCipher implements it: a(ciphertext) decrypts.
package unnamed;

import java.security.GeneralSecurityException;

public interface Dz {
    byte[] a(byte[] ciphertext) throws GeneralSecurityException;
}
