/*
 * Bundles three execution targets shared across the app: one background thread for disk work, the
 * Android main thread reached through a Handler, and a single-thread scheduler for delayed tasks.
 * The no-argument constructor builds this default set, while the three-argument constructor
 * accepts any executors in their place. The background executor and the scheduler each have one
 * thread, so tasks given to either of them run one at a time in submission order.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Global executor pools for the whole application.
 */
public class AppExecutors {

    public final Executor diskIo;

    public final Executor mainThread;

    public final ScheduledExecutor scheduler;

    public AppExecutors(Executor diskIo, Executor mainThread, ScheduledExecutor scheduler) {
        this.diskIo = diskIo;
        this.mainThread = mainThread;
        this.scheduler = scheduler;
    }

    public ScheduledExecutor getScheduler() {
        return scheduler;
    }

    public Executor getDiskIo() {
        return diskIo;
    }

    public AppExecutors() {
        this(new SingleThreadExecutor(), new MainThreadExecutor(), new ScheduledExecutor());
    }

    /**
     * Posts each command to the main looper's queue, so it runs on the UI thread after the
     * messages already queued rather than at once.
     */
    public static class MainThreadExecutor implements Executor {
        public final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            mainThreadHandler.post(command);
        }
    }

    public static class SingleThreadExecutor implements Executor {

        public final Executor executor = Executors.newSingleThreadExecutor();

        public SingleThreadExecutor() {
        }

        @Override
        public void execute(@NonNull Runnable runnable) {
            executor.execute(runnable);
        }
    }

    public static class ScheduledExecutor {

        public final ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();

        public ScheduledExecutor() {
        }

        /**
         * Schedules a single run after delayMillis milliseconds; the returned future is dropped,
         * so the task cannot be cancelled through this wrapper.
         */
        public void postDelayed(@NonNull Runnable command, long delayMillis) {
            scheduledExecutor.schedule(command, delayMillis, TimeUnit.MILLISECONDS);
        }
    }

}
