package com.torleren.masterbase.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.torleren.roaming.Behind;
import com.torleren.roaming.Host;
import com.torleren.roaming.RoamingManager;


import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.Backend;
import standin.server.StandInServer;

/**
 * Shared setup of the server-side and virtual-SIM job tests: the app behind its signing check,
 * talking to the stand-in backend.
 */
public final class ServerJobs {
    private ServerJobs() {
    }

    public static Backend start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.bindAppServices(app);
        Behind.setUp(app);
        return StandInServer.start().backend;
    }


    /** Registers the device as the app's start does, unless it already has. */
    public static boolean register() throws InterruptedException {
        if (!RoamingManager.getRegisterController().hasRegistered()) {
            RoamingManager.registerDevice2(false);
        }
        return await(() -> RoamingManager.getRegisterController().hasRegistered());
    }

    public static JsonObject order(Backend backend, int orderId) {
        for (JsonObject o : backend.orders()) {
            if (o.get("orderId").getAsInt() == orderId) {
                return o;
            }
        }
        return null;
    }

    /** Runs the main looper while the app's worker threads talk to the server, until done holds. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }
}
