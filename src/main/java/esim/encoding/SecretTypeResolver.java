/*
 * Chooses the authenticator backend for a secret data type. REFERENCE is first turned into a
 * concrete encrypted type based on the global EnvironmentConfig.environment.
 */
package esim.encoding;

import io.vsim.profile.SecretData;
import io.vsim.secureelement.Environment;

import seapi.EnvironmentConfig;
import seapi.SeAuthenticator;
import seapi.SeBackendProvider;

/**
 * <p> Secret type resolver. </p>
 */
public class SecretTypeResolver {

    public static SeAuthenticator selectProvider(SeBackendProvider provider, SecretData.DataType type) {
        // ENCRYPTED and TEE_H_ENCRYPTION both use the TEE backend. For example, REFERENCE under
        // Environment.TEE resolves to ENCRYPTED and gets the TEE authenticator.
        switch (resolveDataType(type)) {
            case ENCRYPTED:
            case TEE_H_ENCRYPTION:
                return provider.getTeeBackend().getAuth();

            case RKB_ENCRYPTION:
                return provider.getRkbBackend().getAuth();
        }

        // Reached for any other type, including REFERENCE when the environment matches none of the
        // three checked values.
        throw new IllegalArgumentException(String.format("The type[%s] is Unsupported", type));
    }

    public static SecretData.DataType resolveDataType(SecretData.DataType type) {
        if (type != SecretData.DataType.REFERENCE) {
            return type;
        }

        if (EnvironmentConfig.environment == Environment.TEE) {
            type = SecretData.DataType.ENCRYPTED;
        } else if (EnvironmentConfig.environment == Environment.RKB) {
            type = SecretData.DataType.RKB_ENCRYPTION;
        } else if (EnvironmentConfig.environment == Environment.TEE_H) {
            type = SecretData.DataType.TEE_H_ENCRYPTION;
        }

        return type;
    }
}
