package iapclient;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the shared main-thread handler of the Honor IAP client, which is told of each
 * answered call.
 */
public enum HandlerHolder {
    INSTANCE;

    public final Handler handler = new Handler(Looper.getMainLooper());
}
