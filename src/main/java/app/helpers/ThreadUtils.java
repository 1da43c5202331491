/*
 * Lazily created singleton that holds a handler on the main looper and a handler on one background
 * HandlerThread, so runnables can be posted to either thread, optionally with a delay.
 */
package app.helpers;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadUtils {

    public static volatile ThreadUtils instance;
    public HandlerThread workerThread;
    public Handler workerHandler;
    public Handler mainHandler;

    public ThreadUtils() {
        init();
    }

    /**
     * Double-checked locking on the volatile field ensures that only one instance is created, even
     * when several threads call this at the same time.
     */
    public static ThreadUtils getInstance() {
        if (instance == null) {
            synchronized (ThreadUtils.class) {
                if (instance == null) {
                    instance = new ThreadUtils();
                }
            }
        }
        return instance;
    }

    public final void init() {
        initMainHandler();
        initWorkerThread();
    }

    public final void initMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public final void initWorkerThread() {
        if (workerThread == null) {
            workerThread = new HandlerThread("example.thread_utils");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
    }

    public void postWorker(Runnable runnable) {
        postWorkerDelayed(runnable, 0);
    }

    /**
     * initWorkerThread runs first so the worker exists even on first use. Every worker runnable
     * shares that single thread, so none of them ever run at the same time as each other.
     */
    public void postWorkerDelayed(Runnable runnable, long delayMillis) {
        initWorkerThread();
        workerHandler.postDelayed(runnable, delayMillis);
    }

    public void postMain(Runnable runnable) {
        postMainDelayed(runnable, 0);
    }

    public void postMainDelayed(Runnable runnable, long delayMillis) {
        initMainHandler();
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
