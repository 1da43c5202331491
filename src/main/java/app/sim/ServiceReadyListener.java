package app.sim;

/**
 * Fires each time a binder receives a non-null service, possibly repeatedly.
 */
public interface ServiceReadyListener {
    /**
     * Callback when the service is available.
     */
    void onServiceReady();
}
