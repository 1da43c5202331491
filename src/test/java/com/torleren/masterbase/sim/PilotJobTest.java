package com.torleren.masterbase.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import com.torleren.masterbase.core.ServerJobs;
import com.torleren.masterbase.core.controller.FendeVexController;
import com.torleren.roaming.RoamingManager;
import com.torleren.virtual.fendevex.client.GlobalEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HexFormat;

import app.apdu.SimCard;

/**
 * The free trial card: a pilot profile from the shipped pilot databases, its location data
 * swapped for the PLMN row of the MCC, enabled on the soft SIM; the PLMN table updated from the
 * backend.
 */
@RunWith(RobolectricTestRunner.class)
public class PilotJobTest {

    @Test
    public void pilotForMccThenPlmnUpdate() throws Exception {
        // Pilot profiles are stored under the caller's signing certificate: the host's package
        // manager holds one for the app (a test certificate).
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0102030405")};
        // The host gives the app its data directory at the fixed path of the PLMN table.
        File plmn = new File(FendeVexController.getDbPath(app) + "plmn.db");
        plmn.getParentFile().mkdirs();
        plmn.delete();
        VSim.start();
        FendeVexController fendeVex = RoamingManager.getFendeVexController();
        FendeVexConsole console = FendeVexConsole.getInstance(RoamingManager.context, false);
        // The engine copies the shipped PLMN table (version 11) from the assets; the app's start
        // then finds a newer one (version 12, which adds MCC 450) at the backend and downloads it.
        assertTrue(ServerJobs.await(() -> plmn.length() == 8192 && FendeVexController.getPlmnDbVersion(RoamingManager.context) == 12));

        assertTrue(ServerJobs.await(() -> fendeVex.enablePilot(0, "450", 0)));
        String iccid = fendeVex.getEnablingPilot();
        assertTrue(iccid, iccid.startsWith("898520000000009900"));
        assertTrue(ServerJobs.await(() -> iccid.equals(console.lookupCard(0))));

        // The card carries the pilot's ICCID and the IMSI of MCC 450's PLMN row.
        GlobalEngine engine = GlobalEngine.getInstance();
        SimCard card = engine.getProfileService().createCard(engine.getLpaManager().getCardManager().findProfile(iccid).get());
        card.transmit(hex("00A40004022F00"));
        String aid = HexFormat.of().formatHex(card.transmit(hex("00B2010400"))).toUpperCase();
        card.transmit(hex("00A4040410" + aid.substring(aid.indexOf("4F10") + 4, aid.indexOf("4F10") + 36)));
        card.transmit(hex("00A40004026F07"));
        assertEquals("0849055000000099109000", HexFormat.of().formatHex(card.transmit(hex("00B2010409"))).toUpperCase());

        assertTrue(fendeVex.disablePilot(0));
        assertTrue(ServerJobs.await(() -> !fendeVex.isUsingPilot()));
    }

    private static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }
}
