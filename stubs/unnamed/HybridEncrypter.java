// Stand-in: Tink's EciesAeadHkdfHybridEncrypt as EcdsaPublicKeyDeserializer makes it (recipient
// key, HKDF salt, HMAC name, point format, DEM helper); no cipher here.
package unnamed;

import java.security.GeneralSecurityException;
import java.security.interfaces.ECPublicKey;

public final class HybridEncrypter {
    /**
     * Discards every argument, while Tink's encrypter keeps them to encrypt with.
     */
    public HybridEncrypter(ECPublicKey recipientPublicKey, byte[] hkdfSalt, String hkdfHmacAlgo,
            int pointFormat, DemHelper demHelper) throws GeneralSecurityException {
    }
}
