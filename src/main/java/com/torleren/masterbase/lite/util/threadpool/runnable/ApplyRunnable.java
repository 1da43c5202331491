/*
 * Base for tasks whose onRequest produces a value on a worker thread: a non-null result counts as
 * success and null as failure, and onSuccess or onFailure is posted to the main-thread executor.
 * Run once, it reports exactly one outcome. Scheduled, it retries on each tick until a value
 * arrives or runCount reaches retryTimes.
 */
package com.torleren.masterbase.lite.util.threadpool.runnable;

public abstract class ApplyRunnable<T> extends BaseRunnable {

    /**
     * 返回值，
     * 不为null代表请求成功
     * 返回null代表无效，失败
     */
    public abstract T onRequest();

    public abstract void onSuccess(T result);

    public abstract void onFailure();



    @Override
    public void run() {
        if (!schedule){
            try {
                T t = onRequest();
                if (t != null){
                    success(t);
                }else {
                    failure();
                }
            }catch (Exception e){
                exception(e);
            }
            return;
        }

        // canceled is set on the worker thread after the final outcome; later ticks of a periodic
        // schedule return here without calling onRequest.
        if (canceled)
            return;
        try {
            T t = onRequest();
            if (t != null){
                canceled = true;
                success(t);
                // The thrown InterruptedException is caught just below and only serves to leave
                // the try block after reporting.
                throw new InterruptedException();
            }
            // runCount counts null and throwing runs; for example, retryTimes 3 reports failure on
            // the third. Because the check is equality, a retryTimes of 0 or less never ends the
            // schedule with failure.
            if (runCount.incrementAndGet() == retryTimes){
                canceled = true;
                failure();
                throw new InterruptedException();
            }
        } catch (InterruptedException ignored) {
        } catch (Exception e) {
            // An exception from onRequest is posted to onException and still counts as one attempt
            // toward retryTimes.
            exception(e);
            if (runCount.incrementAndGet() == retryTimes){
                canceled = true;
                failure();
            }
        }
    }

    private void success(final T t){
        mainThread.execute(new Runnable() {
            @Override
            public void run() {
                if (t != null) {
                    onSuccess(t);
                }
            }
        });
    }

    private void failure(){
        mainThread.execute(new Runnable() {
            @Override
            public void run() {
                onFailure();
            }
        });
    }
}
