/*
 * Shared state and scheduling entry points for ApplyRunnable and CommonRunnable. Each start
 * overload records the main-thread executor that later receives onSuccess, onFailure and
 * onException, sets the retry fields the subclass run reads, and hands the task to the given
 * executor. Every overload except the plain ExecutorService form sets schedule, which switches run
 * into its counted retry mode. start has to come before run, since run posts its outcomes through
 * mainThread. runCount, runCountFail and canceled are never reset, so starting the same instance
 * again continues from the earlier counts.
 */
package com.torleren.masterbase.lite.util.threadpool.runnable;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseRunnable implements Runnable {

    /**
     * runCount counts failed or throwing scheduled runs and is compared with retryTimes.
     * runCountFail counts in-tick retries in CommonRunnable and is cleared on success.
     */
    final AtomicInteger runCount = new AtomicInteger();
    final AtomicInteger runCountFail = new AtomicInteger();

    /**
     * Defaults are one attempt, no in-tick retries, and a 5000 ms pause between in-tick retries.
     */
    volatile int retryTimes = 1;
    volatile int retryTimesFail = 0;
    volatile long retryDelayFail = 5000;
    /**
     * Not volatile; it is written in start before the task is submitted, and submission to an
     * executor makes that write visible to the worker thread.
     */
    Executor mainThread;
    volatile boolean canceled = false;
    volatile boolean schedule = false;

    /**
     * Hands onException to the main-thread executor so the handler runs there rather than on the
     * worker thread that caught the exception.
     */
    public void exception(final Exception e){
        mainThread.execute(new Runnable() {
            @Override
            public void run() {
                onException(e);
            }
        });
    }

    /**
     * 如果使用异常会在主线程中执行
     */
    public void onException(Exception e){}

    /**
     * Leaves schedule false, so run makes a single attempt and reports success, failure or
     * exception once.
     */
    public void start(Executor mainThread, ExecutorService executorService){
        this.mainThread = mainThread;
        executorService.execute(this);
    }
    public ScheduledFuture<?> start(Executor mainThread, ScheduledExecutorService executorService){
        this.mainThread = mainThread;
        schedule = true;
        // The retry path runs only once here; with the default retryTimes of 1, a single failed
        // run reports failure.
        return executorService.schedule(this, 0, TimeUnit.MILLISECONDS);
    }
    public ScheduledFuture<?> start(Executor mainThread, ScheduledExecutorService executorService, long delay){
        this.mainThread = mainThread;
        schedule = true;
        return executorService.schedule(this, delay, TimeUnit.MILLISECONDS);
    }
    public ScheduledFuture<?> start(Executor mainThread, ScheduledExecutorService executorService, int retryTimes, long checkPeriod) {
        this.mainThread = mainThread;
        this.retryTimes = retryTimes;
        schedule = true;
        // Fixed delay means checkPeriod is measured from the end of one run to the start of the
        // next.
        return executorService.scheduleWithFixedDelay(this, 0, checkPeriod, TimeUnit.MILLISECONDS);
    }

    public ScheduledFuture<?> start(Executor mainThread, ScheduledExecutorService executorService, int retryTimes, int retryTimesFail, long checkPeriod, long retryDelayFail) {
        this.mainThread = mainThread;
        this.retryTimes = retryTimes;
        this.retryTimesFail = retryTimesFail;
        this.retryDelayFail = retryDelayFail;
        schedule = true;
        return executorService.scheduleWithFixedDelay(this, 0, checkPeriod, TimeUnit.MILLISECONDS);
    }

    public ScheduledFuture<?> start(Executor mainThread, ScheduledExecutorService executorService, int retryTimes, long delay, long checkPeriod) {
        this.mainThread = mainThread;
        this.retryTimes = retryTimes;
        schedule = true;
        return executorService.scheduleWithFixedDelay(this, delay, checkPeriod, TimeUnit.MILLISECONDS);
    }
}
