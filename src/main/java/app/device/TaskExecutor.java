package app.device;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Runs analytics work off the caller's thread. Events and reports share one ordered worker, so a
 * report queued after an event sees it stored; statistics have a worker of their own.
 */
public final class TaskExecutor {
    public static final ExecutorService EVENT_EXECUTOR = Executors.newSingleThreadExecutor();
    public static final ExecutorService STAT_EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(TaskRunnable task) {
        EVENT_EXECUTOR.execute(task);
    }

    public static void executeStat(TaskRunnable task) {
        STAT_EXECUTOR.execute(task);
    }

    public static void executeOnMain(TaskRunnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static JSONObject toJsonObject(Map<String, String> data) {
        return new JSONObject(data);
    }
}
