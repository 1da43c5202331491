package app.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops a click following the previous accepted one within
 * {@link #MIN_CLICK_INTERVAL} ms, so a double tap starts the action once.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_INTERVAL = 500L;

    public long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
