package com.torleren.masterbase.sim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.torleren.masterbase.remote.model.CreatePaymentResponse;
import com.torleren.masterbase.remote.model.enums.PayMethod;
import com.torleren.roaming.Behind;
import com.torleren.roaming.Host;
import com.torleren.roaming.RoamingManager;
import com.torleren.virtual.fendevex.client.FendeVexService;


import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.Backend;
import standin.server.StandInServer;

/**
 * Shared setup of the virtual-SIM job tests: the app behind its signing check, its own soft-SIM
 * services bound, talking to the stand-in backend.
 */
final class VSim {
    private VSim() {
    }

    static Backend start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.bindAppServices(app);
        Behind.setUp(app);
        Backend backend = StandInServer.start().backend;
        if (!RoamingManager.getRegisterController().hasRegistered()) {
            RoamingManager.registerDevice2(false);
        }
        await(() -> RoamingManager.getRegisterController().hasRegistered());
        // The soft-SIM service is ready once it holds the vendor's service and the console holds it.
        FendeVexConsole console = FendeVexConsole.getInstance(RoamingManager.context, false);
        await(() -> FendeVexService.bindLatch.getCount() == 0 && console.isServiceBound());
        return backend;
    }


    /** Buys plan 102 through PayPal (the test stands for the payer's approval); returns the order id. */
    static int buy(Backend backend) throws Exception {
        CreatePaymentResponse created = RoamingManager.getPayController()
                .createPayment(0, 102, 5800, 1, PayMethod.PAY_PAL, "440", "WIFI");
        String payerId = order(backend, created.getOrderId()).get("_payerId").getAsString();
        RoamingManager.getPayController().executePayment(created.getOrderId(), payerId);
        RoamingManager.fetchOrders(false);
        await(() -> RoamingManager.getOrderController().getOrderById(created.getOrderId()) != null);
        return created.getOrderId();
    }

    static JsonObject order(Backend backend, int orderId) {
        for (JsonObject o : backend.orders()) {
            if (o.get("orderId").getAsInt() == orderId) {
                return o;
            }
        }
        return null;
    }

    /** Runs the main looper while the app's worker threads work, until done holds. */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }
}
