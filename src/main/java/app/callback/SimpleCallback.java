package app.callback;

/**
 * Told once an enable request has chosen its slot, before the enable work starts.
 */
public interface SimpleCallback {
    void onComplete();
}
