package vsim;

import com.google.common.base.Optional;

import app.apdu.SimCard;

/**
 * The vsim service: holds the virtual cards per slot and connects them to the vendor's soft-SIM
 * service.
 */
public interface VsimService {
    boolean insertCard2(int slot, SimCard card);

    boolean swapCard2(int slot, SimCard card);

    boolean resetCard2(int slot, SimCard card);

    boolean removeCard2(int slot);

    Optional<SimCard> getCard2(int slot);

    void setCallback(VendorCallback callback);

    VsimEventListener getEventListener();
}
