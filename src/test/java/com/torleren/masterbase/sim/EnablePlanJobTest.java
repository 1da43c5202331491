package com.torleren.masterbase.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.AccessNetworkConstants;
import android.telephony.NetworkRegistrationInfo;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.torleren.masterbase.core.ServerJobs;
import com.torleren.masterbase.core.controller.OrderController;
import com.torleren.masterbase.remote.model.GetProfileResponse;
import com.torleren.masterbase.remote.model.enums.OrderState;
import com.torleren.roaming.RoamingManager;
import com.torleren.virtual.fendevex.client.GlobalEngine;
import com.torleren.virtual.fendevex.client.netcheck.NetCheckManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.util.HexFormat;

import app.apdu.SimCard;
import standin.server.Backend;

/**
 * The virtual-SIM job from a bought plan: its profile downloaded from the backend, stored,
 * enabled on the soft SIM that the modem stand-in powers up, taken as enabled once the host's
 * telephony reports the card, the card answering the modem's commands on the profile's files, and
 * the plan disabled again. A class of its own: the app's engines hold their databases for the
 * whole process.
 */
@RunWith(RobolectricTestRunner.class)
public class EnablePlanJobTest {

    @Test
    public void enableBoughtPlanCardAnswersThenDisable() throws Exception {
        Backend backend = VSim.start();
        int orderId = VSim.buy(backend);
        OrderController orders = RoamingManager.getOrderController();

        GetProfileResponse profile = orders.getProfile(orderId);
        assertNotNull(profile);
        assertTrue(profile.errorMsg, profile.success);
        String iccid = ServerJobs.order(backend, orderId).get("_iccid").getAsString();
        String imsi = ServerJobs.order(backend, orderId).get("_imsi").getAsString();
        assertEquals(orderId, RoamingManager.getPrefSettings2().getOrderIdForIccid(iccid));
        FendeVexConsole console = FendeVexConsole.getInstance(RoamingManager.context, false);
        assertTrue(console.hasProfile(iccid));

        assertTrue(orders.enableOrder(0, orderId));
        assertEquals(orderId, orders.getEnablingOrderId());
        assertTrue(ServerJobs.await(() -> iccid.equals(console.lookupCard(0))));
        // The host loads the card in slot 0 and registers it for data on LTE; the app's slot
        // monitor activates the plan online and takes it as enabled.
        simLoaded(iccid, imsi);
        assertTrue(ServerJobs.await(() -> RoamingManager.isEnabledOrder(orderId)));
        assertEquals(0, orders.getEnablingOrderId());
        assertEquals(OrderState.ACTIVATED.getState(), orders.getOrderById(orderId).getOrderState());
        // A network check while the plan runs stores the card's IMSI in its report.
        NetCheckManager.getInstance().startCheck(NetCheckManager.Reason.REASON_PERIOD);
        try (Cursor reports = RoamingManager.context.getContentResolver().query(
                Uri.parse("content://com.torleren.provider.netcheck"), null, null, null, null)) {
            assertTrue(reports.moveToLast());
            assertEquals(imsi, reports.getString(reports.getColumnIndexOrThrow("imsi")));
        }
        assertEquals("ACTIVATED", ServerJobs.order(backend, orderId).get("orderState").getAsString());
        // The usage the engine has counted since is stored beside the plan's end, not over it.
        GlobalEngine engine = GlobalEngine.getInstance();
        assertEquals(ServerJobs.order(backend, orderId).get("endDate").getAsLong(),
                (long) engine.getLpaManager().getProfileStore().findProfile(iccid).get().getExpirationTime());

        // The card the app builds from the stored profile answers the modem's commands.
        SimCard card = engine.getProfileService().createCard(engine.getLpaManager().getCardManager().findProfile(iccid).get());
        assertEquals("9000", sw(card.transmit(hex("00A40004023F00"))));
        assertEquals("9000", sw(card.transmit(hex("00A40004022FE2"))));
        assertEquals(swapped(iccid) + "9000", HexFormat.of().formatHex(card.transmit(hex("00B000000A"))).toUpperCase());
        String dir = HexFormat.of().formatHex(card.transmit(hex("00A40004022F00")));
        String aid = HexFormat.of().formatHex(card.transmit(hex("00B2010400"))).toUpperCase();
        aid = aid.substring(aid.indexOf("4F10") + 4, aid.indexOf("4F10") + 36);
        assertEquals("9000", sw(card.transmit(hex("00A4040410" + aid))));
        assertEquals("9000", sw(card.transmit(hex("00A40004026F07"))));
        assertEquals("08" + swapped("9" + imsi) + "9000", HexFormat.of().formatHex(card.transmit(hex("00B2010409"))).toUpperCase());
        // A READ BINARY on the record file and a record beyond the file are refused.
        assertEquals("6981", sw(card.transmit(hex("00B0000009"))));
        assertEquals("6A83", sw(card.transmit(hex("00B2090409"))));
        assertTrue(dir, sw(card.transmit(hex("80F2000C00"))).matches("9000|6C..|61.."));

        assertTrue(orders.disableOrder(orderId, false));
        assertTrue(ServerJobs.await(() -> !orders.isUsingOrder()));
        assertFalse(iccid.equals(console.lookupCard(0)));
    }

    /** What a phone's telephony reports once the soft SIM in slot 0 carries the profile: subscription, service, SIM loaded, IMSI. */
    private static void simLoaded(String iccid, String imsi) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setIccId(iccid).buildSubscriptionInfo());
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        ServiceState service = new ServiceState();
        service.setState(ServiceState.STATE_IN_SERVICE);
        service.setDataRegState(ServiceState.STATE_IN_SERVICE);
        service.addNetworkRegistrationInfo(new NetworkRegistrationInfo.Builder().setDomain(NetworkRegistrationInfo.DOMAIN_PS)
                .setTransportType(AccessNetworkConstants.TRANSPORT_TYPE_WWAN).setRegisteredPlmn("44010")
                .setRegistrationState(NetworkRegistrationInfo.REGISTRATION_STATE_ROAMING)
                .setAccessNetworkTechnology(TelephonyManager.NETWORK_TYPE_LTE).build());
        shadowOf(phone).setServiceState(service);
        shadowOf(phone).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(phone).setSimState(0, TelephonyManager.SIM_STATE_LOADED);
        shadowOf(phone).setSubscriberId(imsi);
        shadowOf(phone).setTelephonyManagerForSubscriptionId(1, phone);
        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("phone", 0).putExtra("ss", "LOADED"));
    }

    private static String sw(byte[] r) {
        return HexFormat.of().formatHex(r, r.length - 2, r.length).toUpperCase();
    }

    private static String swapped(String digits) {
        StringBuilder b = new StringBuilder();
        String d = digits.length() % 2 == 1 ? digits + "F" : digits;
        for (int i = 0; i < d.length(); i += 2) {
            b.append(d.charAt(i + 1)).append(d.charAt(i));
        }
        return b.toString();
    }

    private static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }
}
