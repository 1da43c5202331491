/*
 * Callbacks from TlsClient: readiness, or the bytes received from the server.
 */
package tls;

public interface TlsListener {
    void onReady();
    void onDataReceived(byte[] data);
}
