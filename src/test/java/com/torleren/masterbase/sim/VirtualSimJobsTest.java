package com.torleren.masterbase.sim;

import static com.torleren.masterbase.sim.VSim.hex;
import static com.torleren.masterbase.sim.VSim.pb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torleren.virtual.fendevex.client.GlobalEngine;
import com.torleren.virtual.fendevex.client.profile.ApnInfo;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import app.apdu.SimCard;
import app.profile2.ProfileRepository;

/**
 * The card built from a stored profile: the modem's AUTHENTICATE and the card toolkit.
 */
@RunWith(RobolectricTestRunner.class)
public class VirtualSimJobsTest {

    /**
     * A profile carrying 3GPP TS 35.207 test set 1 (K, OPc), stored through the app's own path,
     * makes a card whose AUTHENTICATE gives that set's RES, CK and IK; the same AUTN again is a
     * replay (synchronisation failure, DC AUTS) and a wrong MAC gives 9862.
     */
    @Test
    public void authenticateMilenageTestSet1() throws Exception {
        SimCard card = testSet1Card();
        card.transmit(hex("00A40004022F00"));
        String aid = HexFormat.of().formatHex(card.transmit(hex("00B2010400"))).toUpperCase();
        card.transmit(hex("00A4040410" + aid.substring(aid.indexOf("4F10") + 4, aid.indexOf("4F10") + 36)));
        String auth = "008800812210" + "23553cbe9637a89d218ae64dae47bf35" + "10" + "55f328b43577b9b94a9ffac354dfafb3";
        assertEquals(("DB08a54211d5e3ba50bf10b40ba9a3c58b2a05bbf0d987b21bf8cb10f769bcd751044604127672711c6d3441" + "9000")
                .toUpperCase(), response(card, auth));
        assertTrue(response(card, auth).startsWith("DC0E"));
        assertEquals("9862", response(card, auth.substring(0, auth.length() - 2) + "00"));
    }

    /**
     * The profile record keeps an APN whose name holds a hyphen, and its permitted and forbidden apps
     * apart; an order number is looked up to its profile.
     */
    @Test
    public void profileRecordKeepsApnAndAppLists() throws Exception {
        VSim.start();
        ProfileRepository store = GlobalEngine.getInstance().getLpaManager().getProfileStore();
        assertTrue(store.enableProfile(new ProfileInfo().setIccid("89852000000000000361")
                .setApns(new ArrayList<>(List.of(new ApnInfo("roam-jp", "44010"))))
                .setPermitPackages(new ArrayList<>(List.of("app.permitted")))
                .setForbidPackages(new ArrayList<>(List.of("app.forbidden")))));
        ProfileInfo stored = store.findProfile("89852000000000000361").get();
        assertEquals("roam-jp", stored.getApns().get(0).getApn());
        assertEquals("44010", stored.getApns().get(0).getMccMnc());
        assertEquals(List.of("app.permitted"), stored.getPermitPackages());
        assertEquals(List.of("app.forbidden"), stored.getForbidPackages());
        // Two records of one order: the order's lookup gives one of them.
        assertTrue(store.enableProfile(new ProfileInfo().setIccid("89852000000000000379").setOrderNo("RT7")
                .setApns(new ArrayList<>())));
        assertTrue(store.enableProfile(new ProfileInfo().setIccid("89852000000000000387").setOrderNo("RT7")
                .setApns(new ArrayList<>())));
        assertTrue(store.queryStatus("RT7").startsWith("898520000000000003"));
    }

    /** A card from a profile with test set 1's K and OPc, stored through the app's own path. */
    private static SimCard testSet1Card() throws Exception {
        VSim.start();
        String iccid = "89852000000000000353";
        byte[] secret = pb(1, 5, 2, hex("465b5ce8b199b49faa5f0a2ee238a6bc"));
        byte[] profile = pb(1, pb(1, iccid), 2, pb(1, pb(1, secret, 2, hex("cd63cb71954a9f4e48a5994e37a02baf"))),
                3, pb(1, iccid, 3, "Test", 5, pb(1, "440100000000353"), 11, 2), 5, pb(1, pb(3, hex("FFFFFFFFFFFFFFFF"))));
        assertEquals(0, VSim.addProfile(profile, "RT1"));

        GlobalEngine engine = GlobalEngine.getInstance();
        return engine.getProfileService().createCard(engine.getLpaManager().getCardManager().findProfile(iccid).get());
    }

    /**
     * The toolkit: TERMINAL PROFILE announces the pending SET UP EVENT LIST, FETCH hands it out
     * until the TERMINAL RESPONSE, which announces PROVIDE LOCAL INFORMATION (IMEI) and so on; a
     * location-status event download stores the network's PLMN.
     */
    @Test
    public void toolkitEventListAndLocationStatus() throws Exception {
        SimCard card = testSet1Card();
        assertEquals("9110", response(card, "8010000014" + "FF".repeat(20)));
        assertEquals("D00E810301050082028182190303090A9000", response(card, "8012000010"));
        assertEquals("D00E810301050082028182190303090A9000", response(card, "8012000010"));
        assertEquals("910B", response(card, "801400000C810301050082028281830100"));
        // Then PROVIDE LOCAL INFORMATION (IMEI), answered with one.
        assertEquals("D0098103012601820281829000", response(card, "801200000B"));
        assertEquals("9113", response(card, "8014000016810301260182028281830100140833333333333333F3"));
        // Location status "normal service", location information 440 10, LAC 0001, cell 0002.
        // The envelope is taken while the next proactive command stays announced.
        assertEquals("9113", response(card, "80C2000015D613190103820282811B01001307" + "44F001" + "0001" + "0002"));
        assertEquals("44010", app.apdu.ProfileFileCache.getMccMnc());
        // VERIFY without data asks for the retries left; with a PIN the code gives no answer.
        assertEquals("63C3", response(card, "0020000100"));
        assertEquals("6F00", response(card, "002000010831323334FFFFFFFF"));
    }

    /** The answer, fetched with GET RESPONSE when the card says 61xx. */
    private static String response(SimCard card, String capdu) {
        byte[] r = card.transmit(hex(capdu));
        if (r.length == 2 && r[0] == 0x61) {
            r = card.transmit(new byte[] {0, (byte) 0xC0, 0, 0, r[1]});
        }
        return HexFormat.of().formatHex(r).toUpperCase();
    }
}
