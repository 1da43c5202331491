package com.torleren.roaming.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hihonor.iap.sdk.autocheck.AutoInitProvider;
import com.hihonor.push.sdk.HonorPushDataMsg;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.remote.util.VSimUseReportManager;
import com.torleren.roaming.Behind;
import com.torleren.roaming.Host;
import com.torleren.roaming.RoamingManager;
import com.torleren.virtual.fendevex.client.FendeVexProvider;
import com.torleren.virtual.fendevex.client.netcheck.NetCheckManager;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import standin.server.Backend;
import standin.server.StandInServer;

/**
 * The app's services and providers, each started with the intent or call that the app hands it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private Application app;
    private Backend server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.bindAppServices(app);
        Behind.setUp(app);
        // The user has agreed. The app's singletons keep the context of the test that made them
        // (on a phone there is one), so the agreement is stored under those too.
        java.lang.reflect.Field held = VSimUseReportManager.class.getDeclaredField("context");
        held.setAccessible(true);
        for (Context context : new Context[] {app, RoamingManager.context,
                (Context) held.get(VSimUseReportManager.getInstance(app))}) {
            PrefSettings.get(context).setAgreeCTA();
        }
        server = StandInServer.start().backend;
    }

    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }

    /** The analytics events with this id and field value that the stand-in server received. */
    private boolean serverGot(String eventId, String field, String value) {
        for (JsonObject entry : server.reports.getOrDefault("haEvents", Collections.emptyList())) {
            for (JsonElement e : entry.getAsJsonArray("report")) {
                JsonObject event = e.getAsJsonObject();
                JsonObject content = event.getAsJsonObject("content");
                if (eventId.equals(event.get("eventId").getAsString()) && content.has(field)
                        && value.equals(content.get(field).getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void netCheckReportIsStoredThenSentAndCleared() throws Exception {
        NetCheckManager.getInstance().startCheck(NetCheckManager.Reason.REASON_PERIOD);
        Uri uri = Uri.parse("content://com.torleren.provider.netcheck");
        try (Cursor stored = app.getContentResolver().query(uri, null, null, null, null)) {
            assertEquals(1, stored.getCount());
        }
        NetCheckManager.getInstance().sendReportRequest();
        Intent start = shadowOf(app).getNextStartedService();
        while (!NetCheckReportService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(NetCheckReportService.class, start).create().startCommand(0, 1);
        assertTrue(await(() -> serverGot("885501010031", "PING_TEST", "REASON_PERIOD")));
        try (Cursor left = app.getContentResolver().query(uri, null, null, null, null)) {
            assertEquals(0, left.getCount());
        }
    }

    @Test
    public void pushMessageIsCountedAtTheServer() throws Exception {
        Robolectric.buildService(MyHonorMsgService.class).create().get()
                .onMessageReceived(new HonorPushDataMsg(1L, "{\"title\":\"Hi\"}"));
        assertTrue(await(() -> serverGot("885501010028", "TYPE", "PUSH")));
    }

    /** The host's geocoder, which places every point in Japan. */
    @Implements(Geocoder.class)
    public static class JapanGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.JAPAN);
            address.setCountryCode("JP");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = JapanGeocoder.class)
    public void locationServiceStoresTheMccOfWhereThePhoneIs() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(35.68);
        here.setLongitude(139.76);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("440", RoamingManager.getPrefSettings2().getMccByGps());
    }

    @Test
    public void fendeVexProviderListsTheEnabledProfiles() {
        FendeVexProvider.saveProfile(1, new ProfileInfo().setIccid("8986000000000000071").setOrderNo("NO71"));
        Uri uri = Uri.parse("content://com.hihonor.redteamobile.roaming.fendevex");
        try (Cursor rows = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(rows.moveToFirst());
            assertEquals(1, rows.getInt(0));
            assertEquals("8986000000000000071", rows.getString(1));
            assertEquals("NO71", rows.getString(2));
        } finally {
            FendeVexProvider.clearProfile(1);
        }
    }

    @Test
    public void autoInitProviderFindsTheIapIdsInTheManifest() {
        Robolectric.buildContentProvider(AutoInitProvider.class).create();
    }
}
