package com.torleren.masterbase.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.torleren.masterbase.lite.util.HostKeyStore;
import com.torleren.roaming.Behind;
import com.torleren.roaming.RoamingManager;
import com.torleren.virtual.fendevex.client.FendeVexService;

import io.vsim.trigger.vendor.VendorTriggerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.Backend;
import standin.server.StandInServer;

/**
 * Shared setup of the server-side job tests: the app behind its signing check, talking to the
 * stand-in backend.
 */
final class ServerJobs {
    private ServerJobs() {
    }

    static Backend start() throws Exception {
        HostKeyStore.install();
        Application app = RuntimeEnvironment.getApplication();
        // The host's part: the system starts the app's own virtual-SIM services for their binds.
        bind(app, VendorTriggerService.class);
        bind(app, FendeVexService.class);
        Behind.setUp(app);
        return StandInServer.start().backend;
    }

    private static void bind(Application app, Class<? extends Service> service) {
        Intent intent = new Intent(app, service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                Robolectric.buildService(service, intent).create().get().onBind(intent));
    }

    /** Registers the device as the app's start does, unless it already has. */
    static boolean register() throws InterruptedException {
        if (!RoamingManager.getRegisterController().hasRegistered()) {
            RoamingManager.registerDevice2(false);
        }
        return await(() -> RoamingManager.getRegisterController().hasRegistered());
    }

    static JsonObject order(Backend backend, int orderId) {
        for (JsonObject o : backend.orders()) {
            if (o.get("orderId").getAsInt() == orderId) {
                return o;
            }
        }
        return null;
    }

    /** Runs the main looper while the app's worker threads talk to the server, until done holds. */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }
}
