package crypto;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/**
 * Makes the engine for an algorithm, from the given provider when there is one.
 */
public interface EngineFactory {
    Object createEngine(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}
