package com.torleren.roaming;

import com.torleren.masterbase.lite.util.HostKeyStore;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;

/**
 * The host's part that a phone has and the JVM lacks: Android's key store (HostKeyStore), and its
 * platform crypto provider, which
 * RSAUtil asks for by its name "AndroidOpenSSL" (RSA/NONE/OAEPPadding). Bouncy Castle, which
 * Robolectric brings, serves those algorithms under that name; its provider class is final, so its
 * services are handed on by a provider of that name.
 */
public final class Host {
    private Host() {
    }

    public static void install() {
        HostKeyStore.install();
        if (Security.getProvider("AndroidOpenSSL") == null) {
            Security.addProvider(new Provider("AndroidOpenSSL", "1.0", "Bouncy Castle as AndroidOpenSSL") {
                {
                    for (Service service : new BouncyCastleProvider().getServices()) {
                        putService(new Service(this, service.getType(), service.getAlgorithm(),
                                service.getClassName(), null, null) {
                            @Override
                            public Object newInstance(Object parameter) throws NoSuchAlgorithmException {
                                return service.newInstance(parameter);
                            }
                        });
                    }
                }
            });
        }
    }
}
