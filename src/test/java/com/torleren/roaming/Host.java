package com.torleren.roaming;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.torleren.masterbase.lite.util.HostKeyStore;
import com.torleren.virtual.fendevex.client.FendeVexService;

import io.vsim.trigger.vendor.VendorTriggerService;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;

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

    /**
     * As the system does on a phone, creates the app's own virtual-SIM services for the binds the
     * app makes to them (installs the host's crypto first: the services read encrypted settings).
     */
    public static void bindAppServices(Application app) {
        install();
        bind(app, VendorTriggerService.class);
        bind(app, FendeVexService.class);
    }

    private static void bind(Application app, Class<? extends Service> service) {
        Intent intent = new Intent(app, service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                Robolectric.buildService(service, intent).create().get().onBind(intent));
    }
}
