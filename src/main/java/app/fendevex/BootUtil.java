/*
 * Stores the wall-clock time of boot, computed as the current time minus time since boot; e.g.
 * 1,000,000 ms now and 400,000 ms since boot store 600,000.
 */
package app.fendevex;

import android.content.Context;
import android.os.SystemClock;

import com.torleren.masterbase.lite.util.LogUtil;

import fendevex.FendeVexPreferences;

public class BootUtil {
    public static void updateTimeDiff(Context context) {
        long diff = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        LogUtil.i("BootUtil", String.format("update time diff: %d", diff));
        new FendeVexPreferences(context).setDiffTime(diff);
    }
}
