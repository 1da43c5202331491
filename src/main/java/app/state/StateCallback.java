package app.state;

/**
 * Handed to a SIM binder by the service that wires it up; the binder keeps it for the service's
 * lifetime.
 */
public interface StateCallback {
}
