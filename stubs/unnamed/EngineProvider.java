// Stand-in: Tink's EngineWrapper (also seen as Cz): makes a JCE engine for an algorithm and an
// optional provider; CipherFactory and MessageDigestFactory implement it.
package unnamed;

import java.security.GeneralSecurityException;
import java.security.Provider;

public interface EngineProvider {
    Object create(String algorithm, Provider provider) throws GeneralSecurityException;
}
