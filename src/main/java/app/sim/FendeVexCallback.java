/*
 * Answers ISoftSimService callbacks for cards held in a shared CardSlotMap. Reset, power-up and
 * service-enabled indications get ATR-based event replies, and command APDUs get transmit()
 * results. Some replies depend on the manufacturer code in bridgeInfo, so setBridgeInfo and
 * setService must run before callbacks arrive. Event responses reach a waiting thread through
 * responseCode and responseLatch.
 */
package app.sim;

import android.os.RemoteException;
import android.util.Log;

import com.android.vendors.bridge.softsim.ISoftSimService;
import com.android.vendors.bridge.softsim.ISoftSimServiceCallback;

import java.util.concurrent.CountDownLatch;

public class FendeVexCallback extends ISoftSimServiceCallback.Stub {
    public static final String TAG = "f";
    public final CardSlotMap slots;

    /**
     * Installed by the sender before it waits; d() counts it down once per event response, and
     * with a null latch the response only updates responseCode.
     */
    public CountDownLatch responseLatch;

    public int responseCode;

    public BridgeCapabilities bridgeInfo;
    public ISoftSimService service;

    public FendeVexCallback(CardSlotMap cardSlotMap) {
        this.slots = cardSlotMap;
    }

    public void setBridgeInfo(BridgeCapabilities bridgeInfo) {
        this.bridgeInfo = bridgeInfo;
    }

    public void setService(ISoftSimService service) {
        this.service = service;
    }

    /**
     * 通知服务已重启
     */
    @Override
    public void K() throws RemoteException {
        Log.d(TAG, "serviceRebootedIndication()");
        // Only manufacturer 1 gets this replay: every supported slot that holds a card receives
        // event 1 with an empty ATR, and empty slots are skipped without an error log.
        if (bridgeInfo.getManufacturer() == 1) {
            for (Integer num : this.bridgeInfo.getSupportedSlots()) {
                int slot = num;

                if (slots.hasSlot(slot)) {
                    byte[] atr = new byte[0];

                    Log.d(TAG, String.format("sendEvent(slot: %d, event: %d)", slot, 1));
                    service.e(slot, 1, atr, 0);
                }
            }
        }
    }

    //SIM卡复位
    @Override
    public void b(int slot) throws RemoteException {
        Log.d(TAG, String.format("cardResetIndication(slot: %d)", slot));
        if (!slots.hasSlot(slot)) {
            Log.e(TAG, "Should have a card in the slot");
            return;
        }
        // Reset is answered for every manufacturer, unlike power-up and service-enabled, with
        // event 5 carrying the card's current ATR.
        byte[] atr = slots.getSlot(slot).getAtr();

        Log.d(TAG, String.format("sendEvent(slot: %d, event: %d)", slot, 5));
        service.e(slot, 5, atr, 0);
    }

    @Override
    public void c(int slot) throws RemoteException {
        Log.d(TAG, String.format("serviceDisabledIndication(slot: %d)", slot));
    }

    /**
     * 通知之前发送的事件响应码
     */
    @Override
    public void d(int slot, int respCode) throws RemoteException {
        Log.d(TAG, String.format("sendEventResponse(slot: %d, respCode: %d)", slot, respCode));
        // The code is stored before countDown so a thread released from await on the latch reads
        // this response's value.
        responseCode = respCode;
        if (responseLatch != null) {
            responseLatch.countDown();
        }
    }

    //SIM卡上电
    @Override
    public void f(int slot) throws RemoteException {
        Log.d(TAG, String.format("cardPowerUpIndication(slot: %d)", slot));
        // This is for manufacturer 1 only; for any other value the indication is only logged, even
        // when the slot is empty.
        if (this.bridgeInfo.getManufacturer() == 1) {
            if (!slots.hasSlot(slot)) {
                Log.e(TAG, "Should have a card in the slot");
                return;
            }
            byte[] atr = slots.getSlot(slot).getAtr();

            Log.d(TAG, String.format("sendEvent(slot: %d, event: %d)", slot, 5));
            service.e(slot, 5, atr, 0);
        }
    }

    /**
     * 通知之前发送APDU的响应码
     */
    @Override
    public void g(int slot, int respCode) throws RemoteException {
        Log.d(TAG, String.format("sendApduResponse(slot: %d, respCode: %d)", slot, respCode));
    }

    //服务启用
    @Override
    public void h(int slot) throws RemoteException {
        Log.d(TAG, String.format("serviceEnabledIndication(slot: %d)", slot));
        if (this.bridgeInfo.getManufacturer() == 1) {
            if (!slots.hasSlot(slot)) {
                Log.e(TAG, "Should have a card in the slot");
                return;
            }
            byte[] atr = slots.getSlot(slot).getAtr();

            Log.d(TAG, String.format("sendEvent(slot: %d, event: %d)", slot, 5));
            service.e(slot, 5, atr, 0);
        }
    }

    //SIM卡请求发送APDU
    @Override
    public void j(int slot, byte[] data) throws RemoteException {
        Log.d(TAG, String.format("commandApduIndication(slot: %d)", slot));
        if (!slots.hasSlot(slot)) {
            Log.e(TAG, "Should have a card in the slot");
            return;
        }
        int status = 0;
        // The command bytes go to the slot's card unchanged, and its answer is passed to n() with
        // status 0 whatever transmit returned.
        byte[] respData = slots.getSlot(slot).transmit(data);

        Log.d(TAG, String.format("sendApdu(slot: %d, status: %d)", slot, status));
        service.n(slot, status, respData);
    }

    //服务重启
    @Override
    public void k(int slot) throws RemoteException {
        Log.d(TAG, String.format("serviceRestartedIndication(slot: %d)", slot));
        // For manufacturer 1 a present card gets event 1 with an empty ATR; an empty slot is
        // ignored silently here, not logged as an error.
        if ((this.bridgeInfo.getManufacturer() == 1)) {
            if (slots.hasSlot(slot)) {
                byte[] atr = new byte[0];

                Log.d(TAG, String.format("sendEvent(slot: %d, event: %d)", slot, 1));
                service.e(slot, 1, atr, 0);
            }
        }
    }

    //SIM卡下电
    @Override
    public void p(int slot) throws RemoteException {
        Log.d(TAG, String.format("cardPowerDownIndication(slot: %d)", slot));
        // Power-down is answered only for manufacturer 2, with event 4 and an empty ATR, the one
        // place this class checks for 2.
        if (this.bridgeInfo.getManufacturer() == 2) {
            if (!slots.hasSlot(slot)) {
                Log.e(TAG, "Should have a card in the slot");
                return;
            }
            byte[] atr = new byte[0];
            Log.d(TAG, String.format("sendEvent(slot: %d, event: %d)", slot, 4));
            service.e(slot, 4, atr, 0);
        }
    }
}
