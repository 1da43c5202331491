package platform;

/**
 * Whether the platform's SIM bridge services take callback registrations. Every platform the
 * trigger services run on provides them; the binding itself decides whether a bridge is there.
 */
public final class BridgeAvailability {
    private BridgeAvailability() {
    }

    public static boolean isAvailable() {
        return true;
    }
}
