package com.torleren.masterbase.sim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.torleren.masterbase.lite.util.HostKeyStore;
import com.torleren.masterbase.remote.model.CreatePaymentResponse;
import com.torleren.masterbase.remote.model.enums.PayMethod;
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
 * Shared setup of the virtual-SIM job tests: the app behind its signing check, its own soft-SIM
 * services bound, talking to the stand-in backend.
 */
final class VSim {
    private VSim() {
    }

    static Backend start() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        HostKeyStore.install();
        Application app = RuntimeEnvironment.getApplication();
        bind(app, VendorTriggerService.class);
        bind(app, FendeVexService.class);
        Behind.setUp(app);
        Backend backend = StandInServer.start().backend;
        if (!RoamingManager.getRegisterController().hasRegistered()) {
            RoamingManager.registerDevice2(false);
        }
        await(() -> RoamingManager.getRegisterController().hasRegistered());
        return backend;
    }

    private static void bind(Application app, Class<? extends Service> service) {
        Intent intent = new Intent(app, service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                Robolectric.buildService(service, intent).create().get().onBind(intent));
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
