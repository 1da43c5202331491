package com.torleren.masterbase.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beanit.asn1bean.ber.types.string.BerUTF8String;
import com.belvario.asn1bean.bip.DeviceInfo;
import com.torleren.masterbase.core.ServerJobs;
import com.torleren.masterbase.core.controller.OrderController;
import com.torleren.roaming.RoamingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import smdp.protocol.ApiClient;
import smdp.protocol.Call;
import smdp.protocol.Callback;
import smdp.protocol.Request;
import smdp.protocol.RequestBody;
import smdp.protocol.Response2;
import standin.server.Backend;
import standin.server.ChannelEndpoint;

/**
 * The card's secure channel: with a plan enabled, a request package goes out over the card's BIP
 * channel, which the modem stand-in opens to the SM-DP endpoint's stand-in, inside the card's
 * TLS-PSK session, and its response package comes back; a key the endpoint doesn't hold fails the
 * handshake and the call.
 */
@RunWith(RobolectricTestRunner.class)
public class SecureChannelJobTest {

    @Test
    public void requestOverBipSecureChannel() throws Exception {
        System.setProperty("bip.keys", "000102030405060708090a0b0c0d0e0f");
        Backend backend = VSim.start();
        int orderId = VSim.buy(backend);
        OrderController orders = RoamingManager.getOrderController();
        assertTrue(orders.getProfile(orderId).success);
        String iccid = ServerJobs.order(backend, orderId).get("_iccid").getAsString();
        assertTrue(orders.enableOrder(0, orderId));
        FendeVexConsole console = FendeVexConsole.getInstance(RoamingManager.context, false);
        assertTrue(ServerJobs.await(() -> iccid.equals(console.lookupCard(0))));
        String host = "127.0.0.1:" + ChannelEndpoint.start();

        DeviceInfo device = new DeviceInfo();
        device.setIccid(new BerUTF8String(iccid));
        Request request = new Request.Builder().setType("21").setPackageType("000102")
                .setBody(RequestBody.encodeBer(device)).build();
        Response2 response = call(new ApiClient.Builder().setHost(host).setMode(1).build(), request).get();
        assertEquals(3, response.getHeader().pkgStage);
        assertEquals(request.getHeader().requestId, response.getHeader().requestId);
        assertEquals("000102", response.getHeader().pkgType);

        // Mode 0: the app's built-in zero keys, which the endpoint doesn't hold.
        assertNull(call(new ApiClient.Builder().setHost(host).setMode(0).build(), request).get());
    }

    /** Enqueues the call; the answer once it comes, null on failure. */
    private static AtomicReference<Response2> call(ApiClient client, Request request) throws Exception {
        AtomicReference<Response2> answer = new AtomicReference<>();
        boolean[] done = {false};
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call) {
                done[0] = true;
            }

            @Override
            public void onResponse(Call call, Response2 response) {
                answer.set(response);
                done[0] = true;
            }
        });
        assertTrue(ServerJobs.await(() -> done[0]));
        return answer;
    }
}
