package vsim;

/**
 * Where the vsim service sends its requests to the vendor's soft-SIM service: enabling or disabling
 * a slot, and the card's ATR (type 0) or APDU response (type 2).
 */
public interface VendorCallback {
    void sendSlotEnable(int logicSlot, int sessionId, boolean enable);

    void sendDataIndication(int logicSlot, int sessionId, int type, byte[] data);
}
