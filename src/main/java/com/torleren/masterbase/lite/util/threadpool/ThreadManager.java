/*
 * Process-wide holder of three executors used to run BaseRunnable tasks: a scheduled pool sized to
 * the processor count, a single-thread executor, and a MainThreadExecutor for posting results.
 * getInstance lazily creates the one instance with double-checked locking on a volatile field.
 * Each start overload only passes the runnable the main-thread executor and one worker executor.
 * The runnable then picks how it is scheduled, and the retry counts and periods are read by
 * BaseRunnable and its subclasses.
 */
package com.torleren.masterbase.lite.util.threadpool;

import com.torleren.masterbase.lite.util.threadpool.runnable.BaseRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadManager {

    /**
     * Fixed at class load; for example, on an 8-core device the scheduled pool keeps 8 core
     * threads.
     */
    private static final int CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors();

    private static volatile ThreadManager sInstance;

    private final MainThreadExecutor mainThread = new MainThreadExecutor();

    private final ExecutorService singleThread;
    private final ScheduledExecutorService scheduledThread;

    /**
     * Shared by both worker executors, so threads from the scheduled pool and the single-thread
     * executor draw their name suffixes from one counter starting at 1.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {

        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "EasyESIM_Pool_" + mCount.getAndIncrement());
        }

    };

    private ThreadManager() {
        scheduledThread = Executors.newScheduledThreadPool(CORE_POOL_SIZE, sThreadFactory);
        singleThread = Executors.newSingleThreadExecutor(sThreadFactory);
    }

    /**
     * The volatile field keeps another thread from seeing a partly constructed instance after the
     * unsynchronized first null check.
     */
    public static ThreadManager getInstance() {
        if (sInstance == null)
            synchronized (ThreadManager.class) {
                if (sInstance == null)
                    sInstance = new ThreadManager();
            }
        return sInstance;
    }

    public void mainThread(Runnable runnable) {
        mainThread.execute(runnable);
    }

    public void mainThread(Runnable runnable, long delay) {
        mainThread.execute(runnable, delay);
    }

    /**
     * Already queued tasks still finish, but new submissions are rejected, and this instance keeps
     * these executors. In the scheduled pool, periodic retry tasks stop repeating while pending
     * one-shot delayed tasks still run, following ScheduledThreadPoolExecutor defaults. The
     * main-thread executor is left untouched.
     */
    public void shutdown() {
        if (singleThread != null)
            singleThread.shutdown();
        if (scheduledThread != null)
            scheduledThread.shutdown();
    }

    /**
     * 执行调用onRequest一次
     * onSuccess onFailure 在主线程中调用
     */
    public ScheduledFuture<?> start(BaseRunnable baseRunnable) {
        return baseRunnable.start(mainThread, scheduledThread);
    }

    /**
     * 执行调用onRequest一次
     * onSuccess onFailure 在主线程中调用
     */
    public void startSingleThread(BaseRunnable baseRunnable) {
        // Runs the task once, in submission order with other single-thread tasks; no future is
        // returned, so it cannot be cancelled from here.
        baseRunnable.start(mainThread, singleThread);
    }

    /**
     * 延迟 retryTimes 毫秒后执行调用onRequest一次
     * onSuccess onFailure 在主线程中调用
     */
    public ScheduledFuture<?> start(BaseRunnable baseRunnable, int retryTimes) {
        // The int widens to long and selects the delayed one-shot start, so it acts as a delay in
        // milliseconds and does not set BaseRunnable.retryTimes; for example, 3000 runs the task
        // once after three seconds.
        return baseRunnable.start(mainThread, scheduledThread, retryTimes);
    }

    /**
     * 重试调用onRequest
     * onRequest 在子线程中执行，onSuccess onFailure 在主线程中调用
     *
     * @param retryTimes  重试次数
     * @param checkPeriod 重试间隔
     */
    public ScheduledFuture<?> start(BaseRunnable baseRunnable, int retryTimes, long checkPeriod) {
        // The first run starts immediately and later runs follow checkPeriod ms after the previous
        // one ends. Once the runnable sets canceled, each tick returns at once, but the schedule
        // keeps firing until the returned future is cancelled.
        return baseRunnable.start(mainThread, scheduledThread, retryTimes, checkPeriod);
    }

    /**
     * 重试调用onRequest
     * onRequest 在子线程中执行，onSuccess onFailure 在主线程中调用
     *
     * @param retryTimes       重试次数
     * @param retryTimesFail   失败重试次数
     * @param checkPeriod      重试间隔
     * @param retryDelayFail 重试错误后 间隔
     */
    public ScheduledFuture<?> start(BaseRunnable baseRunnable, int retryTimes, int retryTimesFail, long checkPeriod, long retryDelayFail) {
        return baseRunnable.start(mainThread, scheduledThread, retryTimes, retryTimesFail, checkPeriod, retryDelayFail);
    }

    /**
     * 重试调用onRequest
     * onRequest 在子线程中执行，onSuccess onFailure 在主线程中调用
     *
     * @param retryTimes  重试次数
     * @param checkPeriod 重试间隔
     */
    public ScheduledFuture<?> start(BaseRunnable baseRunnable, int retryTimes, long delay, long checkPeriod) {
        // Like the two-argument retry form, but the first run waits delay ms; for example, (3,
        // 1000, 2000) runs at about 1 s, 3 s and 5 s plus run time, until success or three failed
        // runs.
        return baseRunnable.start(mainThread, scheduledThread, retryTimes, delay, checkPeriod);
    }
}
