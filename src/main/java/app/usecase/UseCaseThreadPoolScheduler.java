/*
 * Runs use case tasks on a bounded thread pool and posts their success and error callbacks to an
 * Android Handler, so callbacks run on the thread whose Looper that handler uses.
 */
package app.usecase;

import android.os.Handler;

import com.torleren.masterbase.lite.util.LogUtil;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UseCaseThreadPoolScheduler implements UseCaseScheduler {

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this scheduler, so
     * construct the scheduler on the thread that should receive callbacks.
     */
    public final Handler handler = new Handler();

    public ThreadPoolExecutor threadPool;

    public UseCaseThreadPoolScheduler() {
        // Four core threads, up to ten in total, and a queue of four; extra idle threads end after
        // 30 seconds. Example: with fourteen long tasks, four run on core threads, four wait in
        // the queue and six get extra threads, and a fifteenth goes to the rejection handler.
        threadPool = new ThreadPoolExecutor(4, 10, 30, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(4),
                new ThreadPoolRejectionHandler());
    }

    @Override
    public <V extends UseCase.ResponseValue> void notifySuccess(final V response,
                                                                final UseCase.Callback<V> callback) {
        // Posting puts the callback on the handler's thread instead of the pool thread that
        // finished the work.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response);
            }
        });
    }

    @Override
    public <V extends UseCase.ResponseValue> void notifyError(
            final UseCase.Callback<V> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError();
            }
        });
    }

    @Override
    public void execute(Runnable task) {
        threadPool.execute(task);
    }

    public static class ThreadPoolRejectionHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(
                Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            // The task is logged and then run on its own thread, so its callback still fires.
            LogUtil.i("UseCaseThreadPoolScheduler", "ThreadPool Rejected: "
                    + threadPoolExecutor.toString());
            new Thread(runnable).start();
        }
    }
}
