/*
 * Base for tasks whose boolean onRequest decides success on a worker thread, with onSuccess and
 * onFailure as optional main-thread hooks. Scheduled, it retries on each tick until it succeeds or
 * reaches retryTimes failed runs. When retryTimesFail is positive it also retries within a tick,
 * sleeping retryDelayFail between tries, and a success then only clears that count instead of
 * finishing.
 */
package com.torleren.masterbase.lite.util.threadpool.runnable;

public abstract class CommonRunnable extends BaseRunnable {

    /**
     * 注意，该方法会在子线程中执行
     * 返回值为 boolean
     * 返回 true 代表请求成功，停止重试
     * 返回 false 代表请求失败，继续重试直到成功或达到重试次数
     */
    public abstract boolean onRequest();

    public void onSuccess(){};

    public void onFailure(){};

    @Override
    public void run() {
        if (!schedule){
            try {
                if (onRequest()){
                    success();
                }else {
                    failure();
                }
            }catch (Exception e){
                exception(e);
            }
            return;
        }

        if (canceled)
            return;
        try {
            if (onRequest()){
                // With retryTimesFail positive, success never cancels or calls onSuccess, so the
                // schedule keeps polling and only reaching retryTimes failures ends it.
                if (retryTimesFail <= 0) {
                    canceled = true;
                    success();
                    throw new InterruptedException();
                }else {
                    runCountFail.set(0);
                }
            }else {
                if (runCount.incrementAndGet() == retryTimes){
                    canceled = true;
                    failure();
                    throw new InterruptedException();
                }
                if (retryTimesFail > 0){
                    // The recursive run re-enters this method on the same worker thread; for
                    // example, retryTimesFail 3 allows two extra tries in a tick. Each inner
                    // failure also increments runCount and can reach retryTimes mid-tick. Because
                    // runCountFail resets only on success, later ticks get no inner retries after
                    // one burst is used up.
                    if (runCountFail.incrementAndGet() < retryTimesFail){
                        // If the future is cancelled with interruption, the sleep throws
                        // InterruptedException, which the empty catch below swallows.
                        Thread.sleep(retryDelayFail);
                        run();
                    }
                }
            }
        } catch (InterruptedException ignored) {
        } catch (Exception e) {
            // An exception counts as one attempt but never starts an in-tick retry.
            exception(e);
            if (runCount.incrementAndGet() == retryTimes){
                canceled = true;
                failure();
            }
        }
    }

    private void success(){
        mainThread.execute(new Runnable() {
            @Override
            public void run() {
                onSuccess();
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
