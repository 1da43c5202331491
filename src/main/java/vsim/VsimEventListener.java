package vsim;

/**
 * Receives the vendor's events: a connected client (type 0) or a command APDU (type 1), and the
 * result of an earlier request.
 */
public interface VsimEventListener {
    void onDataIndication(int logicSlot, int type, byte[] data);

    void onEventResponse(int sessionId, int logicSlot, int status);
}
