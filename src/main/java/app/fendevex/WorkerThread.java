/*
 * Starts a named HandlerThread at construction so getLooper, which waits for the thread's looper,
 * can return it; the name carries the creation time in milliseconds.
 */
package app.fendevex;

import android.os.HandlerThread;
import android.os.Looper;

public class WorkerThread {
    public HandlerThread thread;

    public WorkerThread() {
        this.thread = new HandlerThread("redtea.cos_" + System.currentTimeMillis());
        thread.start();
    }

    public Looper getLooper() {
        return thread.getLooper();
    }
}
