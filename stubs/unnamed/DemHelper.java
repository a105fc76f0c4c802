// Stand-in: Tink's RegistryEciesAeadHkdfDemHelper as EcdsaPublicKeyDeserializer makes it from the DEM
// key template; no cipher here.
package unnamed;

import java.security.GeneralSecurityException;

public final class DemHelper {
    /**
     * Accepts any template, while Tink's helper throws for unsupported DEM key types.
     */
    public DemHelper(KeyTemplate demTemplate) throws GeneralSecurityException {
    }
}
