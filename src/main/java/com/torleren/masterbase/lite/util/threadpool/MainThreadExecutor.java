package com.torleren.masterbase.lite.util.threadpool;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * Runs commands on the main looper. Both forms only queue the command, so it runs later even when
 * called on the main thread.
 */
public class MainThreadExecutor implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(@NonNull Runnable command) {
        handler.post(command);
    }

    public void execute(@NonNull Runnable command, long delay) {
        handler.postDelayed(command, delay);
    }
}
