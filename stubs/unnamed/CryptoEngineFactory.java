// Stand-in: Tink's EngineFactory: hands out JCE engines through an EngineProvider, from the
// platform's default providers.
package unnamed;

import java.security.GeneralSecurityException;

public final class CryptoEngineFactory {
    public static final CryptoEngineFactory CIPHER = new CryptoEngineFactory(new CipherFactory());
    public static final CryptoEngineFactory MESSAGE_DIGEST = new CryptoEngineFactory(new MessageDigestFactory());

    public final EngineProvider provider;

    public CryptoEngineFactory(EngineProvider provider) {
        this.provider = provider;
    }

    public Object getInstance(String algorithm) throws GeneralSecurityException {
        return provider.create(algorithm, null);
    }
}
