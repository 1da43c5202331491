/*
 * Answers IVirtualSimBridgeCallback indications for cards in a shared CardSlotMap, replying
 * through the IVirtualSimBridge set by setService. Reset always replies with event 5 and the ATR,
 * while power-up and service-enabled do so only for manufacturer 1. Service-restarted sends event
 * 1 for manufacturer 1 and power-down sends event 4 for manufacturer 2, so setBridgeInfo must run
 * first.
 */
package app.sim;

import android.os.RemoteException;
import android.util.Log;

import io.vsim.bridge.IVirtualSimBridge;
import io.vsim.bridge.IVirtualSimBridgeCallback;

import java.util.concurrent.CountDownLatch;

/**
 * Same handling as FendeVexCallback for the other bridge interface. Changes to one usually belong
 * in both.
 */
public class VirtualSimCallback extends IVirtualSimBridgeCallback.Stub {
    public static final String TAG = "g";
    public final CardSlotMap slots;

    /**
     * Set by whichever thread waits for an event response; d() counts it down, and while it is
     * null d() only records the code.
     */
    public CountDownLatch responseLatch;

    public int responseCode;

    public BridgeCapabilities bridgeInfo;
    public IVirtualSimBridge service;

    public VirtualSimCallback(CardSlotMap cardSlotMap) {
        this.slots = cardSlotMap;
    }

    public void setBridgeInfo(BridgeCapabilities bridgeInfo) {
        this.bridgeInfo = bridgeInfo;
    }

    public void setService(IVirtualSimBridge service) {
        this.service = service;
    }

    @Override
    public void b(int i) throws RemoteException {
        Log.d(TAG, String.format("cardResetIndication(slot: %d)", i));
        if (!this.slots.hasSlot(i)) {
            Log.e(TAG, "Should have a card in the slot");
            return;
        }
        // Reset is answered without checking bridgeInfo, so it works before setBridgeInfo, though
        // service must already be set.
        byte[] atr = this.slots.getSlot(i).getAtr();

        Log.d(TAG, String.format("sendEvent(slot: %d, event: %d)", i, 5));
        service.e(i, 5, atr, 0);
    }

    @Override
    public void c(int i) throws RemoteException {
        Log.d(TAG, String.format("serviceDisabledIndication(slot: %d)", i));
    }

    @Override
    public void d(int i, int code) throws RemoteException {
        Log.d(TAG, String.format("sendEventResponse(slot: %d, respCode: %d)", i, code));
        // Written before countDown, so a thread woken from the latch's await reads this value
        // through the latch's happens-before ordering.
        responseCode = code;
        if (responseLatch != null) {
            responseLatch.countDown();
        }
    }

    @Override
    public void f(int i) throws RemoteException {
        Log.d(TAG, String.format("cardPowerUpIndication(slot: %d)", i));
        // Any manufacturer other than 1 only gets the log line. The empty-slot error is checked
        // inside this branch, so it is not logged for them.
        if (this.bridgeInfo.getManufacturer() == 1) {
            if (!this.slots.hasSlot(i)) {
                Log.e(TAG, "Should have a card in the slot");
                return;
            }
            byte[] atr = this.slots.getSlot(i).getAtr();

            Log.d(TAG, String.format("sendEvent(slot: %d, event: %d)", i, 5));
            this.service.e(i, 5, atr, 0);
        }
    }

    @Override
    public void g(int i, int code) throws RemoteException {
        Log.d(TAG, String.format("sendApduResponse(slot: %d, respCode: %d)", i, code));
    }

    @Override
    public void h(int i) throws RemoteException {
        Log.d(TAG, String.format("serviceEnabledIndication(slot: %d)", i));
        if (this.bridgeInfo.getManufacturer() == 1) {
            if (!this.slots.hasSlot(i)) {
                Log.e(TAG, "Should have a card in the slot");
                return;
            }
            byte[] atr = this.slots.getSlot(i).getAtr();

            Log.d(TAG, String.format("sendEvent(slot: %d, event: %d)", i, 5));
            this.service.e(i, 5, atr, 0);
        }
    }

    @Override
    public void j(int i, byte[] data) throws RemoteException {
        Log.d(TAG, String.format("commandApduIndication(slot: %d)", i));
        if (!this.slots.hasSlot(i)) {
            Log.e(TAG, "Should have a card in the slot");
            return;
        }
        int status = 0;
        // The request bytes reach the card unchanged; status is always sent as 0 with whatever
        // transmit returns.
        byte[] data_res = this.slots.getSlot(i).transmit(data);

        Log.d(TAG, String.format("sendApdu(slot: %d, status: %d)", i, status));
        this.service.n(i, status, data_res);
    }

    @Override
    public void k(int i) throws RemoteException {
        Log.d(TAG, String.format("serviceRestartedIndication(slot: %d)", i));
        if (this.bridgeInfo.getManufacturer() == 1) {
            // Unlike the other handlers, an empty slot here is ignored without an error log.
            if (this.slots.hasSlot(i)) {
                byte[] atr = new byte[0];

                Log.d(TAG, String.format("sendEvent(slot: %d, event: %d)", i, 1));
                this.service.e(i, 1, atr, 0);
            }
        }
    }

    @Override
    public void p(int i) throws RemoteException {
        Log.d(TAG, String.format("cardPowerDownIndication(slot: %d)", i));
        // Only manufacturer 2 answers power-down, with event 4 and an empty ATR instead of the
        // card's.
        if (this.bridgeInfo.getManufacturer() == 2) {
            if (!this.slots.hasSlot(i)) {
                Log.e(TAG, "Should have a card in the slot");
                return;
            }

            byte[] atr_res = new byte[0];
            Log.d(TAG, String.format("sendEvent(slot: %d, event: %d)", i, 4));
            this.service.e(i, 4, atr_res, 0);
        }
    }
}
