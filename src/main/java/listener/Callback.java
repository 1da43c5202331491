package listener;

/**
 * Told when the user has agreed to the service agreement.
 */
public interface Callback {
    void onComplete();
}
