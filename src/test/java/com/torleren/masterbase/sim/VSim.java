package com.torleren.masterbase.sim;

import com.torleren.masterbase.core.ServerJobs;
import com.torleren.masterbase.remote.model.CreatePaymentResponse;
import com.torleren.masterbase.remote.model.enums.PayMethod;
import com.torleren.roaming.RoamingManager;
import com.torleren.virtual.fendevex.client.FendeVexService;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HexFormat;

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

    /** Stores a profile (protobuf bytes) through the app's own path; returns the console's result code. */
    static int addProfile(byte[] profile, String orderNo) throws InterruptedException {
        FendeVexConsole console = FendeVexConsole.getInstance(RoamingManager.context, false);
        int[] added = {-3};
        // -3 until the app's soft-SIM service has finished starting.
        ServerJobs.await(() -> (added[0] = console.addProfile(Base64.getEncoder().encodeToString(profile),
                false, orderNo, null, new ProfileInfo[1])) != -3);
        return added[0];
    }

    /** Protocol-buffer bytes of (field, value) pairs: ints as varints, strings and bytes length-delimited. */
    static byte[] pb(Object... fields) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < fields.length; i += 2) {
            int field = (Integer) fields[i];
            Object v = fields[i + 1];
            if (v instanceof Integer) {
                out.write(field << 3);
                out.write((Integer) v);
            } else {
                byte[] b = v instanceof String ? ((String) v).getBytes(StandardCharsets.UTF_8) : (byte[]) v;
                out.write(field << 3 | 2);
                out.write(b.length);
                out.write(b, 0, b.length);
            }
        }
        return out.toByteArray();
    }

    static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }
}
