package com.torleren.masterbase.sim;

import com.torleren.masterbase.core.ServerJobs;
import com.torleren.masterbase.remote.model.CreatePaymentResponse;
import com.torleren.masterbase.remote.model.enums.PayMethod;
import com.torleren.roaming.RoamingManager;
import com.torleren.virtual.fendevex.client.FendeVexService;

import standin.server.Backend;

/**
 * Shared setup of the virtual-SIM job tests: the server-side setup, with the device registered and
 * the app's soft-SIM service ready.
 */
final class VSim {
    private VSim() {
    }

    static Backend start() throws Exception {
        Backend backend = ServerJobs.start();
        ServerJobs.register();
        // The soft-SIM service is ready once it holds the vendor's service and the console holds it.
        FendeVexConsole console = FendeVexConsole.getInstance(RoamingManager.context, false);
        ServerJobs.await(() -> FendeVexService.bindLatch.getCount() == 0 && console.isServiceBound());
        return backend;
    }

    /** Buys plan 102 through PayPal (the test stands for the payer's approval); returns the order id. */
    static int buy(Backend backend) throws Exception {
        CreatePaymentResponse created = RoamingManager.getPayController()
                .createPayment(0, 102, 5800, 1, PayMethod.PAY_PAL, "440", "WIFI");
        String payerId = ServerJobs.order(backend, created.getOrderId()).get("_payerId").getAsString();
        RoamingManager.getPayController().executePayment(created.getOrderId(), payerId);
        RoamingManager.fetchOrders(false);
        ServerJobs.await(() -> RoamingManager.getOrderController().getOrderById(created.getOrderId()) != null);
        return created.getOrderId();
    }
}
