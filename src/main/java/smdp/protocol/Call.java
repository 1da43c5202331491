/*
 * Asynchronous call contract: enqueue sends and reports the outcome to a Callback.
 */
package smdp.protocol;

public interface Call {
    public void enqueue(final Callback callback);
}
