/*
 * Gives each thread its own AES/ECB/NOPADDING Cipher, created on that thread's first get through
 * CryptoEngineFactory.CIPHER, so cipher state is never shared between threads.
 */
package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 *  ThreadLocal holding an AES/ECB cipher per thread.
 */
public final class CipherThreadLocal extends ThreadLocal {

  @Override
  public final Object initialValue() {
    try {
      return (Cipher)CryptoEngineFactory.CIPHER.getInstance("AES/ECB/NOPADDING");
    } catch (GeneralSecurityException e) {
      // A GeneralSecurityException is wrapped unchecked, because initialValue cannot declare
      // checked exceptions.
      throw new IllegalStateException(e);
    }
  }
}
