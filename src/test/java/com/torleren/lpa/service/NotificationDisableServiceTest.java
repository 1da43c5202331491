package com.torleren.lpa.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.torleren.lpa.LPAService;
import com.torleren.virtual.fendevex.client.GlobalEngine;
import com.torleren.virtual.fendevex.client.cellular.CardRegistry;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.apdu.SimCard;
import io.vsim.trigger.vendor.VendorTriggerService;
import vsim.VsimServiceStub;

/**
 * The notification's disable action turns off the profile that is on the virtual SIM.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationDisableServiceTest {

    @Test
    public void disableTurnsOffTheEnabledProfile() {
        Application app = RuntimeEnvironment.getApplication();
        // The host's part: the system starts the vsim service for the LPA service's bind.
        Intent trigger = new Intent(app, VendorTriggerService.class);
        VsimServiceStub vsim = (VsimServiceStub) Robolectric.buildService(VendorTriggerService.class, trigger)
                .create().get().onBind(trigger);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(trigger, trigger.getComponent(), vsim);
        LPAService lpa = Robolectric.buildService(LPAService.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();

        String iccid = "89860000000000000081";
        vsim.insertCard2(0, new SimCard() {
            public byte[] transmit(byte[] capdu) {
                return new byte[] {(byte) 0x90, 0};
            }

            public byte[] getAtr() {
                return new byte[] {0x3B};
            }
        });
        CardRegistry cards = GlobalEngine.getInstance().getCellularController();
        cards.loadCard(0, iccid, null, new ProfileInfo().setIccid(iccid).setIsPilot(false));

        Bundle extras = new Bundle();
        extras.putBinder("bundle_key_lpa_stub", lpa.stub);
        new NotificationDisableService().onHandleIntent(new Intent().putExtras(extras));

        assertFalse(cards.getFirstProfileInfo().isPresent());
        assertFalse(vsim.getCard2(0).isPresent());
        assertEquals(0, LPAService.bindLatch.getCount());
    }
}
