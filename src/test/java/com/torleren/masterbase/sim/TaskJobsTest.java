package com.torleren.masterbase.sim;

import static com.torleren.masterbase.sim.VSim.pb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.beanit.asn1bean.ber.BerLength;
import com.beanit.asn1bean.ber.ReverseByteArrayOutputStream;
import com.belvario.asn1bean.bip.TaskItem;
import com.google.gson.JsonObject;
import com.torleren.lpa.LPAService;
import com.torleren.masterbase.core.ServerJobs;
import com.torleren.roaming.RoamingManager;
import com.torleren.virtual.fendevex.client.GlobalEngine;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import app.task.TaskDispatcher;
import app.task.TaskHandler;
import standin.server.Backend;

/**
 * The tasks the server hands the app (delete, change profile, change access code), as BER task
 * items dispatched to the engine's own profile recycler.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

    /** A delete task removes the stored profile and reports its order as no longer useful. */
    @Test
    public void deleteRemovesProfileAndReportsOrder() throws Exception {
        String iccid = storedProfile("89852000000000000361");
        run(task(1, tlv(0x31, tlv(0xA0, iccid), tlv(0xA1, "EXPIRED"))));
        assertNull(profile(iccid));
        assertEquals("EXPIRED", sent("com.torleren.action.UN_USEFUL_ORDER").getStringExtra(iccid));
    }

    /** A param that does not decode is skipped; the other params of its task still run. */
    @Test
    public void undecodableParamIsSkipped() throws Exception {
        String iccid = storedProfile("89852000000000000379");
        run(task(1, new byte[] {0x31, 0x05, 0x00}), task(1, tlv(0x31, tlv(0xA0, iccid), tlv(0xA1, "DELETED"))));
        assertNull(profile(iccid));
    }

    /**
     * A change-profile task stores the new profile (protobuf, Base64 without padding), drops the
     * old one (not enabled) and announces the change as "old&new".
     */
    @Test
    public void changeProfileReplacesProfile() throws Exception {
        String old = storedProfile("89852000000000000387");
        String iccid = "89852000000000000395";
        String profile = Base64.getEncoder().withoutPadding().encodeToString(pb(1, pb(1, iccid)));
        run(task(2, tlv(0x31, tlv(0xA0, tlv(0x02, new byte[] {1})), tlv(0xA1, tlv(0x30, tlv(0x30,
                tlv(0xA0, "internet"), tlv(0xA1, "44010")))), tlv(0xA2, old), tlv(0xA3, profile))));
        assertTrue(ServerJobs.await(() -> profile(iccid) != null && profile(old) == null));
        assertEquals(Collections.singletonList(old + "&" + iccid),
                sent("com.torleren.action.CHANGE_PROFILE").getStringArrayListExtra("change_profile_next"));
    }

    /**
     * A change-access-code task downloads the profile of the new code from the SM-DP+ host in
     * place of the old order's profile (not enabled): the old ICCID is gone and the new profile
     * carries the old order number. The backend gives an order no second code, so the code of a
     * second bought plan stands for the new one.
     */
    @Test
    public void changeAcReplacesProfileOfOrder() throws Exception {
        // Downloads are stored under the caller's signing certificate: the host's package manager
        // holds one for the app (a test certificate).
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0102030405")};
        Backend backend = VSim.start();
        String old = bought(backend).get("_iccid").getAsString();
        JsonObject order = bought(backend);
        String iccid = order.get("_iccid").getAsString();
        // The host callback is the LPA service's stub: the app starts the service after a card
        // change (NotificationHelper.stopLPANotification), and the system creates it.
        Robolectric.buildService(LPAService.class).create();
        String orderNo = profile(old).getOrderNo();
        run(task(3, tlv(0x30, tlv(0xA0, old), tlv(0xA1, tlv(0x02, new byte[] {1})),
                tlv(0xA2, backend.activationCode(order.get("orderId").getAsInt())))));
        assertTrue(ServerJobs.await(() -> profile(old) == null && orderNo.equals(profile(iccid).getOrderNo())));
    }

    /** Buys a plan and waits until the app has stored its profile; returns the backend's order. */
    private static JsonObject bought(Backend backend) throws Exception {
        int orderId = VSim.buy(backend);
        String iccid = ServerJobs.order(backend, orderId).get("_iccid").getAsString();
        assertTrue(ServerJobs.await(() -> RoamingManager.getPrefSettings2().getOrderIdForIccid(iccid) == orderId));
        return ServerJobs.order(backend, orderId);
    }

    /** Starts the setup and stores a profile of that ICCID. */
    private static String storedProfile(String iccid) throws Exception {
        VSim.start();
        assertEquals(0, VSim.addProfile(pb(1, pb(1, iccid)), "RT1"));
        return iccid;
    }

    private static ProfileInfo profile(String iccid) {
        return GlobalEngine.getInstance().getLpaManager().getProfileStore().findProfile(iccid).orNull();
    }

    /** Dispatches the items through a task handler of the main looper and the engine's recycler, and runs them. */
    private static void run(TaskItem... items) {
        TaskDispatcher.dispatch(new TaskHandler(RuntimeEnvironment.getApplication(),
                GlobalEngine.getInstance().getLpaManager().getAppConfig()), Arrays.asList(items));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent sent(String action) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        throw new AssertionError("no broadcast " + action);
    }

    private static TaskItem task(int type, byte[] param) throws IOException {
        TaskItem item = new TaskItem();
        item.decode(new ByteArrayInputStream(tlv(0x30, tlv(0xA0, tlv(0x02, new byte[] {(byte) type})), tlv(0xA1, tlv(0x04, param)))));
        return item;
    }

    /** BER bytes of a tag around the parts: byte arrays as they are, strings as UTF8String. */
    private static byte[] tlv(int tag, Object... parts) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Object part : parts) {
            body.write(part instanceof String ? tlv(0x0C, ((String) part).getBytes(StandardCharsets.UTF_8)) : (byte[]) part);
        }
        ReverseByteArrayOutputStream out = new ReverseByteArrayOutputStream(body.size() + 8);
        out.write(body.toByteArray());
        BerLength.encodeLength(out, body.size());
        out.write(tag);
        return out.getArray();
    }
}
