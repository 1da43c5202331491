package com.torleren.masterbase.core.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.hihonor.hianalytics.event.tasks.EventReporter;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.remote.util.HiAnalyticsManager;
import com.torleren.masterbase.lite.util.TimeUtil;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.roaming.Behind;
import com.torleren.virtual.fendevex.client.receiver.TimeChangeReceiver;
import com.torleren.virtual.fendevex.client.receiver.UserSwitchReceiver;
import com.torleren.virtual.fendevex.client.GlobalEngine;
import com.torleren.virtual.fendevex.client.cellular.DefaultDataChangedReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.broadcast.LocalBroadcast;
import app.fendevex.TimeUtil2;
import app.fendevex.WorkerThread;
import fendevex.FendeVexPreferences;

/**
 * The receivers that the app's engines register while they start, each handed its broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class RuntimeReceiversTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Behind.setUp(app);
        registerAsTheEnginesDo();
    }

    /**
     * The engines start once a JVM (their statics say so) while Robolectric drops registered
     * receivers after each test, so each test registers them again as the engines' init does:
     * RedteaEngine.init, LiteEngine.init (TimeUtil.register) and GlobalEngine.init.
     */
    private void registerAsTheEnginesDo() {
        NetworkChangedReceiver changedReceiver = new NetworkChangedReceiver();
        changedReceiver.initNetworkState(app);
        app.registerReceiver(changedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        TimeUtil.unregister(app);
        TimeUtil.register(app);
        app.registerReceiver(new UserSwitchReceiver(), new IntentFilter(Intent.ACTION_USER_BACKGROUND), Context.RECEIVER_EXPORTED);
        app.registerReceiver(new TimeChangeReceiver(), new IntentFilter(Intent.ACTION_TIME_CHANGED), Context.RECEIVER_EXPORTED);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Collects what the app sends on its local bus under the action. */
    private List<Intent> listen(String action) {
        List<Intent> got = new ArrayList<>();
        LocalBroadcast.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter(action));
        return got;
    }

    private void connect(boolean online) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(online
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, online ? NetworkInfo.State.CONNECTED
                        : NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    @Test
    public void networkChangedAnnouncesComingBackOnline() {
        List<Intent> online = listen("redtea.network_online");
        connect(false);
        connect(true);
        connect(true);
        assertEquals(1, online.size());
    }

    @Test
    public void ntpTimeSetsTheAppClock() {
        long ntp = System.currentTimeMillis() + 3_600_000L;
        app.sendBroadcast(new Intent("com.oem.intent.action.NTP_TIMES").putExtra("ntpTime", ntp)
                .putExtra("ntpTimeReference", SystemClock.elapsedRealtime()));
        idle();
        assertTrue(Math.abs(TimeUtil.currentTimeMillis() - ntp) < 60_000L);
    }

    @Test
    public void localCardStateAnnouncesAnEnabledFreeOrder() {
        List<Intent> succ = listen("redtea.enable_order.succ");
        PlanModel plan = new PlanModel();
        plan.setType(99);
        OrderModel order = new OrderModel();
        order.setOrderId(61);
        order.setDataPlan(plan);
        LocalBroadcast.getInstance(app).sendBroadcast(new Intent("redtea.operator_plan")
                .putExtra("card_action", 100).putExtra("orderInfo", GsonUtil.toGson(order)));
        idle();
        assertEquals(1, succ.size());
        assertEquals(61, GsonUtil.fromJson(succ.get(0).getStringExtra("orderInfo"), OrderModel.class).getOrderId());
    }

    @Test
    public void userBackgroundIsPassedToTheApp() {
        app.sendBroadcast(new Intent(Intent.ACTION_USER_BACKGROUND));
        idle();
        Intent passed = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            passed = "com.torleren.action.USER_BACKGROUND".equals(sent.getAction()) ? sent : passed;
        }
        assertNotNull(passed);
        assertEquals(app.getPackageName(), passed.getPackage());
    }

    @Test
    public void timeSetUpdatesTheNetTimeDelta() {
        GlobalEngine.getInstance().init(app);
        TimeUtil2.saveNetTime(System.currentTimeMillis() + 60_000L);
        FendeVexPreferences prefs = new FendeVexPreferences(app);
        prefs.setTimeDelta(0);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        idle();
        assertTrue(Math.abs(prefs.getTimeDelta() - 60_000L) < 5_000L);
    }

    @Test
    public void defaultDataChangeTurnsRoamingOnOnce() {
        FendeVexPreferences prefs = new FendeVexPreferences(app);
        DefaultDataChangedReceiver receiver = new DefaultDataChangedReceiver(app, new WorkerThread(), prefs);
        receiver.register(0, 5);
        app.sendBroadcast(new Intent("android.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGED")
                .putExtra("subscription", 4));
        idle();
        assertTrue(receiver.registered);
        app.sendBroadcast(new Intent("android.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGED")
                .putExtra("subscription", 5));
        idle();
        assertFalse(receiver.registered);
        assertTrue(prefs.getDataRoamingEnabled(0).isPresent());
    }

    @Test
    public void analyticsMonitorFollowsTheScreen() {
        HiAnalyticsManager.getInstance(app);
        EventReporter reporter = EventReporter.getInstance();
        reporter.stateMonitor = null;
        reporter.startStateMonitor();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertFalse(reporter.stateMonitor.isScreenOn);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertTrue(reporter.stateMonitor.isScreenOn);
    }
}
