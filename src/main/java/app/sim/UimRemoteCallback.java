/*
 * Answers IUimRemoteClientServiceCallback indications for cards in a shared CardSlotMap, replying
 * through the service from setService, which must be set before callbacks arrive. Connect, reset
 * and power-up indications reply with event 5 and the card's ATR, and APDU indications forward
 * transmit() results through t0(). Radio-state indications may send event 1. No manufacturer check
 * applies here, and the uimRestart flag suppresses one radio-state reply.
 */
package app.sim;

import android.os.RemoteException;
import android.util.Log;

import com.qualcomm.uimremoteclient.IUimRemoteClientService;
import com.qualcomm.uimremoteclient.IUimRemoteClientServiceCallback;

import java.util.concurrent.CountDownLatch;

public class UimRemoteCallback extends IUimRemoteClientServiceCallback.Stub {
    public static final String TAG = "j";
    public final CardSlotMap slots;

    public CountDownLatch responseLatch;

    public int responseCode;

    /**
     * Set through setUimRestart; while true, N() sends no event 1, and N() clears it on the first
     * indication for a slot that holds a card.
     */
    public boolean uimRestart;

    public IUimRemoteClientService service;

    public UimRemoteCallback(CardSlotMap cardSlotMap) {
        this.slots = cardSlotMap;
    }

    public void setService(IUimRemoteClientService service) {
        this.service = service;
    }

    public void setUimRestart(boolean uimRestart) {
        this.uimRestart = uimRestart;
        Log.i(TAG, "uimRestart: " + uimRestart);
    }

    @Override
    public void I(int slot) throws RemoteException {
        Log.d(TAG, String.format("uimRemoteConnectIndication(slot: %d)", slot));
        if (!this.slots.hasSlot(slot)) {
            Log.e(TAG, "Should have a card in the slot");
            return;
        }
        byte[] data = this.slots.getSlot(slot).getAtr();
        Log.d(TAG, String.format("uimRemoteEvent(slot: %d, event: %d)", slot, 5));
        // The trailing arguments to Z() are the same constants in every call here; only the slot,
        // the event code and the data differ.
        this.service.Z(slot, 5, data, 0, false, 0, false, 0, false, 0, true, 1, false, 0);
    }

    @Override
    public void c0(int slot) throws RemoteException {
        Log.d(TAG, String.format("uimRemotePowerDownIndication(slot: %d)", slot));
    }

    @Override
    public void y(int slot, int responseCode) throws RemoteException {
        Log.d(TAG, String.format("uimRemoteEventResponse(slot: %d, respCode: %d)", slot, responseCode));
        // Stored before countDown so a thread that returns from await on responseLatch reads this
        // code; with no latch set the code is only recorded.
        this.responseCode = responseCode;
        if (responseLatch != null) {
            responseLatch.countDown();
        }
    }

    @Override
    public void s(int slot) throws RemoteException {
        Log.d(TAG, String.format("uimRemoteResetIndication(slot: %d)", slot));
        if (!this.slots.hasSlot(slot)) {
            Log.e(TAG, "Should have a card in the slot");
            return;
        }
        byte[] data = this.slots.getSlot(slot).getAtr();

        Log.d(TAG, String.format("uimRemoteEvent(slot: %d, event: %d)", slot, 5));
        this.service.Z(slot, 5, data, 0, false, 0, false, 0, false, 0, true, 1, false, 0);
    }

    @Override
    public void s0(int slot) throws RemoteException {
        Log.d(TAG, String.format("uimRemoteDisconnectIndication(slot: %d)", slot));
    }

    @Override
    public void a0(int slot, byte[] data) throws RemoteException {
        Log.d(TAG, String.format("uimRemoteApduIndication(slot: %d)", slot));
        if (!this.slots.hasSlot(slot)) {
            Log.e(TAG, "Should have a card in the slot");
            return;
        }
        int status = 0;
        // The APDU goes to the slot's card as received, and the reply is passed on with status 0
        // regardless of its content.
        byte[] data_res = this.slots.getSlot(slot).transmit(data);

        Log.d(TAG, String.format("uimRemoteApdu(slot: %d, status: %d)", slot, status));
        this.service.t0(slot, status, data_res);
    }

    @Override
    public void w(int slot, int responseCode) throws RemoteException {
        Log.d(TAG, String.format("uimRemoteApduResponse(slot: %d, respCode: %d)", slot, responseCode));
    }

    @Override
    public void F(int slot) throws RemoteException {
        Log.d(TAG, String.format("uimRemotePowerUpIndication(slot: %d)", slot));
        if (!this.slots.hasSlot(slot)) {
            Log.e(TAG, "Should have a card in the slot");
            return;
        }
        byte[] data = this.slots.getSlot(slot).getAtr();

        Log.d(TAG, String.format("uimRemoteEvent(slot: %d, event: %d)", slot, 5));
        this.service.Z(slot, 5, data, 0, false, 0, false, 0, false, 0, true, 1, false, 0);
    }

    @Override
    public void N(int slot, int state) throws RemoteException {
        Log.d(TAG, String.format("uimRemoteRadioStateIndication(slot: %d, state: %d, uimRestart: %s)", new Object[]{Integer.valueOf(slot), Integer.valueOf(state), Boolean.valueOf(this.uimRestart)}));
        // Example: with uimRestart true, state 2 and a card present, the first block is skipped
        // and the second clears the flag. Only the next state-2 indication then sends event 1, and
        // other states never send.
        if (state == 2 && this.slots.hasSlot(slot) && !this.uimRestart) {
            Log.d(TAG, String.format("uimRemoteEvent(slot: %d, event: %d)", slot, 1));
            this.service.Z(slot, 1, new byte[0], 0, false, 0, false, 0, false, 0, true, 1, false, 0);
        }
        // An empty slot leaves the flag set, since both branches need hasSlot.
        if (this.slots.hasSlot(slot) && this.uimRestart) {
            setUimRestart(false);
        }
    }
}
