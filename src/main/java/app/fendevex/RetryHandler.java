/*
 * Runs a task on a looper and reruns it after delayMillis whenever it throws, up to maxRetries
 * extra times, then logs the last failure.
 */
package app.fendevex;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class RetryHandler extends Handler {
    public final Runnable task;
    public final int maxRetries;
    public final long delayMillis;
    public int retryCount;

    public RetryHandler(Looper looper, Runnable task, int maxRetries, long delayMillis) {
        super(looper);
        this.task = task;
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    /**
     * With immediate true, the first attempt runs synchronously on the calling thread; only
     * retries go through the looper.
     */
    public void start(boolean immediate) {
        retryCount = 0;
        if (immediate) {
            handleMessage(null);
        } else {
            sendEmptyMessageDelayed(0, delayMillis);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            task.run();
        } catch (Exception e) {
            // retryCount is raised after this check, so with maxRetries 2 attempts run at counts
            // 0, 1 and 2, and the log reports 3 attempts.
            if (retryCount < maxRetries) {
                sendEmptyMessageDelayed(0, delayMillis);
            } else {
                Log.e("RetryHandler", "Task failed after " + (retryCount + 1) + " attempts", e);
            }
        }
        retryCount += 1;
    }
};
