package callback;

/**
 * The receiver of the TEE's events that GlobalEngine hands to TeeControllerHolder. No TEE client
 * reports events on this host, so it holds no handler yet.
 */
public class TeeEventCallback {
}
