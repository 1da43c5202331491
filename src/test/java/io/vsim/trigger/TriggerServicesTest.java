package io.vsim.trigger;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.android.vendors.bridge.softsim.ISoftSimService;
import com.android.vendors.bridge.softsim.ISoftSimServiceCallback;
import com.qualcomm.uimremoteclient.IUimRemoteClientService;
import com.qualcomm.uimremoteclient.IUimRemoteClientServiceCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The trigger services bind the phone's SIM bridge and register their callback with it.
 */
@RunWith(RobolectricTestRunner.class)
public class TriggerServicesTest {

    /** The phone's side: serves the binder for the bridge component the service binds. */
    private static void host(IBinder bridge) {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent().setComponent(new ComponentName("", ""));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), bridge);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void triggerServiceRegistersWithTheSoftSimBridge() {
        ISoftSimServiceCallback[] registered = new ISoftSimServiceCallback[1];
        ISoftSimService.Stub bridge = new ISoftSimService.Stub() {
            public int i() { return 0; }
            public int a() { return 0; }
            public int e(int slot, int event, byte[] atr, int flags) { return 0; }
            public int n(int slot, int status, byte[] data) { return 0; }
            public int w0(ISoftSimServiceCallback callback) { registered[0] = callback; return 0; }
            public int u0(ISoftSimServiceCallback callback) { return 0; }
        };
        host(bridge);
        TriggerService service = Robolectric.buildService(TriggerService.class).create().get();
        idle();
        assertSame(service.fendeVexCallback, registered[0]);
        assertSame(bridge, service.simBridgeBinder.service);
        assertNotNull(service.onBind(new Intent()));
    }

    @Test
    public void qcTriggerServiceRegistersWithTheUimRemoteClient() {
        IUimRemoteClientServiceCallback[] registered = new IUimRemoteClientServiceCallback[1];
        IUimRemoteClientService.Stub client = new IUimRemoteClientService.Stub() {
            public int Z(int slot, int event, byte[] atr, int errorCause, boolean hasTransport, int transport,
                    boolean hasUsage, int usage, boolean hasApduTimeout, int apduTimeout,
                    boolean hasDisableAllPolling, int disableAllPolling, boolean hasPollTimer, int pollTimer) {
                return 0;
            }
            public int t0(int slot, int status, byte[] data) { return 0; }
            public int b0(IUimRemoteClientServiceCallback callback) { return 0; }
            public int g0(IUimRemoteClientServiceCallback callback) { registered[0] = callback; return 0; }
        };
        host(client);
        QcTriggerService service = Robolectric.buildService(QcTriggerService.class).create().get();
        idle();
        assertSame(service.callback, registered[0]);
        assertSame(client, service.remoteService);
    }
}
