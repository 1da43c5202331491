package vsim;

import android.os.Binder;
import android.util.Log;

import com.google.common.base.Optional;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.apdu.SimCard;

/**
 * Local binder of the vsim service. A card put into a slot is powered up through the vendor
 * callback; when the vendor reports the client connected the card's ATR is sent, and each command
 * APDU is answered with the card's response.
 */
public class VsimServiceStub extends Binder implements VsimService {
    private static final String TAG = "VsimServiceStub";
    private final Map<Integer, SimCard> cards = new ConcurrentHashMap<>();
    private final AtomicInteger sessions = new AtomicInteger();
    private volatile VendorCallback callback;

    private final VsimEventListener eventListener = new VsimEventListener() {
        @Override
        public void onDataIndication(int logicSlot, int type, byte[] data) {
            SimCard card = cards.get(logicSlot);
            VendorCallback vendor = callback;
            if (card == null || vendor == null) {
                Log.w(TAG, "No card or vendor for slot " + logicSlot);
                return;
            }
            if (type == 0) {
                vendor.sendDataIndication(logicSlot, sessions.get(), 0, card.getAtr());
            } else if (type == 1) {
                vendor.sendDataIndication(logicSlot, sessions.get(), 2, card.transmit(data));
            }
        }

        @Override
        public void onEventResponse(int sessionId, int logicSlot, int status) {
            Log.i(TAG, String.format("onEventResponse(session: %d, slot: %d, status: %d)",
                    sessionId, logicSlot, status));
        }
    };

    @Override
    public boolean insertCard2(int slot, SimCard card) {
        cards.put(slot, card);
        return enable(slot, true);
    }

    /**
     * The slot is powered down and up again so the modem reads the new card.
     */
    @Override
    public boolean swapCard2(int slot, SimCard card) {
        cards.put(slot, card);
        return enable(slot, false) && enable(slot, true);
    }

    @Override
    public boolean resetCard2(int slot, SimCard card) {
        return swapCard2(slot, card);
    }

    @Override
    public boolean removeCard2(int slot) {
        boolean present = cards.containsKey(slot);
        boolean disabled = enable(slot, false);
        cards.remove(slot);
        return present && disabled;
    }

    @Override
    public Optional<SimCard> getCard2(int slot) {
        return Optional.fromNullable(cards.get(slot));
    }

    @Override
    public void setCallback(VendorCallback callback) {
        this.callback = callback;
    }

    @Override
    public VsimEventListener getEventListener() {
        return eventListener;
    }

    private boolean enable(int slot, boolean enable) {
        VendorCallback vendor = callback;
        if (vendor == null) {
            Log.w(TAG, "No vendor callback");
            return false;
        }
        vendor.sendSlotEnable(slot, sessions.incrementAndGet(), enable);
        return true;
    }
}
