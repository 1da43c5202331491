/*
 * Runs a task and, whenever it throws, reposts it after a fixed delay until maxRetries retries are
 * used.
 */
package app.sim;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class RetryHandler extends Handler {
    public final Runnable task;
    public final int maxRetries;
    public final long retryDelayMillis;

    public int retryCount;

    public RetryHandler(Runnable task, int maxRetries, long retryDelayMillis) {
        this.task = task;
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    public void start(boolean immediate) {
        retryCount = 0;

        if (immediate) {
            // Runs the first attempt synchronously on the caller's thread; the delayed branch runs
            // it on the handler's looper instead.
            handleMessage(null);
        } else {
            sendEmptyMessageDelayed(0, retryDelayMillis);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            task.run();
        } catch (Exception ex) {
            // retryCount is bumped after this check, so maxRetries 2 gives attempts at counts 0, 1
            // and 2, and the third failure logs "after 3 attempts".
            if (retryCount < maxRetries) {
                sendEmptyMessageDelayed(0, retryDelayMillis);
            } else {
                Log.e("RetryHandler", "Task failed after " + (retryCount + 1) + " attempts", ex);
            }
        }
        retryCount++;
    }

}
