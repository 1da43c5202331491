package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * In-process broadcasts of the app. Every sender and receiver of the "redtea.*" actions goes
 * through this class, which hands them to the one LocalBroadcastManager of the process.
 */
public final class LocalBroadcast {
    private static volatile LocalBroadcast sInstance;

    private final LocalBroadcastManager manager;

    private LocalBroadcast(Context context) {
        manager = LocalBroadcastManager.getInstance(context);
    }

    public static LocalBroadcast getInstance(@NonNull Context context) {
        if (sInstance == null) {
            synchronized (LocalBroadcast.class) {
                if (sInstance == null) {
                    sInstance = new LocalBroadcast(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public void registerReceiver(@NonNull BroadcastReceiver receiver, @NonNull IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(@NonNull BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    public boolean sendBroadcast(@NonNull Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
