// Stand-in: Tink's EngineFactory: hands out JCE engines (ciphers, digests, key factories, key pair
// generators) through an EngineProvider, from the platform's default providers.
package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;

import javax.crypto.Cipher;

public final class CryptoEngineFactory<T> {
    public static final CryptoEngineFactory<Cipher> CIPHER = new CryptoEngineFactory<>(new CipherFactory());
    public static final CryptoEngineFactory<MessageDigest> MESSAGE_DIGEST = new CryptoEngineFactory<>(new MessageDigestFactory());
    public static final CryptoEngineFactory<KeyFactory> KEY_FACTORY = new CryptoEngineFactory<>(
            (algorithm, provider) -> provider == null
                    ? KeyFactory.getInstance(algorithm) : KeyFactory.getInstance(algorithm, provider));
    public static final CryptoEngineFactory<KeyPairGenerator> KEY_PAIR_GENERATOR = new CryptoEngineFactory<>(
            (algorithm, provider) -> provider == null
                    ? KeyPairGenerator.getInstance(algorithm) : KeyPairGenerator.getInstance(algorithm, provider));

    public final EngineProvider provider;

    public CryptoEngineFactory(EngineProvider provider) {
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    public T getInstance(String algorithm) throws GeneralSecurityException {
        // Always passes no provider, so engines come from the default JCE lookup; Tink's
        // EngineFactory on Android first tries preferred providers.
        return (T) provider.create(algorithm, null);
    }
}
