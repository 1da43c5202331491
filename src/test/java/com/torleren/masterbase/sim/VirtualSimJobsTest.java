package com.torleren.masterbase.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.torleren.masterbase.core.controller.OrderController;
import com.torleren.masterbase.remote.model.GetProfileResponse;
import com.torleren.roaming.RoamingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Backend;

/**
 * The virtual-SIM jobs from a bought plan: its profile downloaded from the backend, stored,
 * enabled on the soft SIM that the modem stand-in powers up, and disabled again.
 */
@RunWith(RobolectricTestRunner.class)
public class VirtualSimJobsTest {

    @Test
    public void enableBoughtPlanThenDisable() throws Exception {
        Backend backend = VSim.start();
        int orderId = VSim.buy(backend);
        OrderController orders = RoamingManager.getOrderController();

        GetProfileResponse profile = orders.getProfile(orderId);
        assertNotNull(profile);
        assertTrue(profile.errorMsg, profile.success);
        String iccid = VSim.order(backend, orderId).get("_iccid").getAsString();
        assertEquals(orderId, RoamingManager.getPrefSettings2().getOrderIdForIccid(iccid));
        assertTrue(FendeVexConsole.getInstance(RoamingManager.context, false).hasProfile(iccid));

        assertTrue(orders.enableOrder(0, orderId));
        assertTrue(VSim.await(() -> orders.isEnabled(orderId)));
        assertEquals(orderId, orders.getEnabledOrder().getOrderId());

        assertTrue(orders.disableOrder(orderId, false));
        assertTrue(VSim.await(() -> !orders.isUsingOrder()));
    }
}
