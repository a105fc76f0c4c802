/*
 * Keeps a global list of KeysetLookup clients and returns the first registered client whose
 * hasKeyset accepts a key URI, throwing if none does.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.concurrent.CopyOnWriteArrayList;

public final class KmsClientRegistry {
  /**
   * Copy-on-write lets lookups iterate while other threads register clients.
   */
  public static final CopyOnWriteArrayList<KeysetLookup> registeredClients
      = new CopyOnWriteArrayList();

  public static KeysetLookup getClient(String keyUri)
      throws GeneralSecurityException {
    for (KeysetLookup client : registeredClients) {
      if (client.hasKeyset(keyUri)) {
        return client;
      }
    }
    throw new GeneralSecurityException("No KMS client does support: "
        + keyUri);
  }
}
