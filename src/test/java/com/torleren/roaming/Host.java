package com.torleren.roaming;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.Security;

/**
 * The host's part that a phone has and the JVM lacks: Android's platform crypto provider, which
 * RSAUtil asks for by its name "AndroidOpenSSL" (RSA/NONE/OAEPPadding). Bouncy Castle, which
 * Robolectric brings, serves those algorithms under that name.
 */
public final class Host {
    private Host() {
    }

    public static void install() {
        if (Security.getProvider("AndroidOpenSSL") == null) {
            Security.addProvider(new BouncyCastleProvider() {
                @Override
                public String getName() {
                    return "AndroidOpenSSL";
                }
            });
        }
    }
}
