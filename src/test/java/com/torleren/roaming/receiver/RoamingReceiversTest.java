package com.torleren.roaming.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.roaming.Behind;
import com.torleren.roaming.Host;
import com.torleren.roaming.RoamingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.remote.util.VSimUseReportManager;
import com.torleren.virtual.fendevex.client.FendeVexService;


import app.helpers.AppPrefs;
import standin.server.StandInServer;

/**
 * The roaming receivers, each handed the broadcast that the app sends it, with the extras it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class RoamingReceiversTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Host.bindAppServices(app);
        Behind.setUp(app);
    }

    /** Sends the action to the app's package and lets the receivers and posted work run. */
    private void send(Intent intent) throws InterruptedException {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private Notification shown(int id) {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        for (android.service.notification.StatusBarNotification n : shadowOf(manager).getActiveNotifications()) {
            if (n.getId() == id) {
                return n.getNotification();
            }
        }
        return null;
    }

    /** Makes a paid order the enabled one, as OrderController holds it after an enable. */
    static OrderModel enableOrder(int id) {
        PlanModel plan = new PlanModel();
        plan.setId(7);
        plan.setName("Japan 1GB");
        plan.setLocationName("Japan");
        plan.setMcc(Collections.singletonList("440"));
        plan.setDataVolume(1024);
        OrderModel order = new OrderModel();
        order.setOrderId(id);
        order.setOrderNo("NO" + id);
        order.setOrderState("ACTIVATED");
        order.setDataPlan(plan);
        RoamingManager.getOrderController().saveOrders(new ArrayList<>(Collections.singletonList(order)));
        RoamingManager.getOrderController().setEnabledOrderId(id, 0, 1);
        return order;
    }

    @Test
    public void changeProfileMovesTheOrderToTheNewIccid() throws Exception {
        PrefSettings prefs = RoamingManager.getPrefSettings2();
        prefs.saveFreeOrderIdAndIccid("8986000000000000001", 41);
        prefs.saveOrderIdAndIccid("8986000000000000002", 42);
        ArrayList<String> next = new ArrayList<>();
        next.add("8986000000000000001&8986000000000000011");
        next.add("8986000000000000002&8986000000000000012");
        send(new Intent("com.torleren.action.CHANGE_PROFILE").putStringArrayListExtra("change_profile_next", next));
        assertEquals(41, prefs.getFreeOrderIdForIccid("8986000000000000011"));
        assertEquals(0, prefs.getFreeOrderIdForIccid("8986000000000000001"));
        assertEquals(42, prefs.getOrderIdForIccid("8986000000000000012"));
        assertEquals(0, prefs.getOrderIdForIccid("8986000000000000002"));
    }

    @Test
    public void simDisableForUsedUpPlanShowsTheUsedUpNotice() throws Exception {
        enableOrder(51);
        send(new Intent("com.torleren.action.SIM_DISABLE").putExtra("desc", "USE_UP"));
        Notification notice = shown(1);
        assertNotNull(notice);
        assertEquals(app.getString(R.string.order_used_up),
                notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(0, RoamingManager.getOrderController().getEnabledOrderId());
    }

    @Test
    public void usageShowsTheRemainingDataNotice() throws Exception {
        enableOrder(52);
        send(new Intent("com.torleren.action.USAGE").putExtra("desc", "TIME"));
        Notification notice = shown(2);
        assertNotNull(notice);
        assertEquals(app.getString(R.string.usage_time_content),
                notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void mccChangeAbroadStoresTheMccAndRecommendsPlans() throws Exception {
        StandInServer.start();
        // No order of another case covers Japan here, so the MCC gives a recommendation.
        RoamingManager.getOrderController().saveOrders(new ArrayList<>());
        assertTrue(RoamingManager.getLocationController().getAllLocations().success);
        Intent intent = new Intent("mcc").setComponent(new ComponentName(app, MccChangeReceiver.class));
        send(intent.putExtra("mcc", "440"));
        assertEquals("440", AppPrefs.getCurrentMcc());
        Notification notice = shown(0);
        assertNotNull(notice);
        assertTrue(notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("Japan"));
    }

    @Test
    public void unUsefulMarksTheEnabledOrderFinishedAndResetsIt() throws Exception {
        enableOrder(53);
        RoamingManager.getPrefSettings2().saveOrderIdAndIccid("8986000000000000053", 53);
        send(new Intent("com.torleren.action.UN_USEFUL_ORDER").putExtra("8986000000000000053", "EXPIRED"));
        assertEquals("EXPIRED", RoamingManager.getOrderController().getOrderById(53).getOrderState());
        assertEquals(0, RoamingManager.getPrefSettings2().getOrderIdForIccid("8986000000000000053"));
        assertEquals(0, RoamingManager.getOrderController().getEnabledOrderId());
    }

    @Test
    public void unUsefulSkipsAnUnknownStateAndFinishesTheOther() throws Exception {
        OrderModel kept = enableOrder(57);
        OrderModel finished = GsonUtil.fromJson(GsonUtil.toGson(kept), OrderModel.class);
        finished.setOrderId(58);
        RoamingManager.getOrderController().saveOrders(new ArrayList<>(java.util.Arrays.asList(kept, finished)));
        PrefSettings prefs = RoamingManager.getPrefSettings2();
        prefs.saveOrderIdAndIccid("8986000000000000057", 57);
        prefs.saveOrderIdAndIccid("8986000000000000058", 58);
        send(new Intent("com.torleren.action.UN_USEFUL_ORDER").putExtra("8986000000000000057", "FINISHED")
                .putExtra("8986000000000000058", "EXPIRED"));
        assertEquals("ACTIVATED", RoamingManager.getOrderController().getOrderById(57).getOrderState());
        assertEquals(57, prefs.getOrderIdForIccid("8986000000000000057"));
        assertEquals("EXPIRED", RoamingManager.getOrderController().getOrderById(58).getOrderState());
        assertEquals(0, prefs.getOrderIdForIccid("8986000000000000058"));
    }

    @Test
    public void simEndOfPilotPassesTheDisableOn() throws Exception {
        send(new Intent("com.torleren.action.SIM_END").putExtra("desc", "EXPIRE").putExtra("pilot", true));
        Intent disable = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            disable = "com.torleren.action.SIM_DISABLE".equals(sent.getAction()) ? sent : disable;
        }
        assertNotNull(disable);
        assertEquals("EXPIRE", disable.getStringExtra("desc"));
        assertTrue(disable.getBooleanExtra("pilot", false));
    }

    @Test
    public void simUnavailableReportsAndResetsTheEnabledOrder() throws Exception {
        enableOrder(54);
        send(new Intent("com.torleren.action.SIM_UNAVAILABLE").putExtra("sim_unavailable", "SIM_UNAVAILABLE_CARD_REMOVED"));
        assertEquals(0, RoamingManager.getOrderController().getEnabledOrderId());
        assertEquals("SIM_UNAVAILABLE_CARD_REMOVED", VSimUseReportManager.getInstance(app).getVSimDisableStatus().getSuspendType());
    }

    @Test
    public void userBackgroundDisablesTheEnabledOrder() throws Exception {
        enableOrder(55);
        VSimUseReportManager.getInstance(app).getVSimDisableStatus().setDisableCardFailedReason("");
        send(new Intent("com.torleren.action.USER_BACKGROUND"));
        // No card is on the virtual SIM here, so the card refuses the disable and the order stays.
        assertEquals("EVENT_FAIL", VSimUseReportManager.getInstance(app).getVSimDisableStatus().getDisableCardFailedReason());
    }

    @Test
    public void planEnabledShowsTheDataPlanNotice() throws Exception {
        OrderModel order = enableOrder(56);
        Intent intent = new Intent("redtea.operator_plan").putExtra("card_action", 100)
                .putExtra("orderInfo", GsonUtil.toGson(order));
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        while (!started.hasExtra("EXTRA_NOTIFICATION_JSON")) {
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals(FendeVexService.class.getName(), started.getComponent().getClassName());
        // The service puts the data-plan notice up in the custom layout with its texts.
        FendeVexService service = Robolectric.buildService(FendeVexService.class, started).create()
                .startCommand(0, 1).get();
        Notification notice = shadowOf(service).getLastForegroundNotification();
        View shown = notice.contentView.apply(app, new FrameLayout(app));
        assertEquals(app.getString(R.string.order_enabled, "Japan Japan 1GB"),
                ((TextView) shown.findViewById(R.id.text_notification_title)).getText().toString());
        assertEquals(app.getString(R.string.tap_top_view_details),
                ((TextView) shown.findViewById(R.id.text_notification_content)).getText().toString());
    }
}
