package com.torleren.masterbase.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torleren.roaming.Behind;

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
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Behind.setUp(RuntimeEnvironment.getApplication());
        return StandInServer.start().backend;
    }

    /** Runs the main looper while the app's worker threads talk to the server, until done holds. */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }
}
