/*
 * Corrects the device wall clock against a network time. syncNetTime first stores the network time
 * paired with SystemClock.elapsedRealtime, then derives an offset from System.currentTimeMillis
 * and saves it in the device store. getNowMillis later adds that offset to the wall clock. Pairing
 * with elapsed realtime lets the saved network time be advanced by the time passed since saving,
 * so a change to the wall clock does not alter it.
 */
package app.fendevex;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.virtual.fendevex.client.GlobalEngine;
import fendevex.FendeVexPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil2 {

    private static final String TAG = "TimeUtil";

    public static long getNowMillis() {
        long currentMillis = System.currentTimeMillis();
        long nowMills = getRealTime();
        LogUtil.i(TAG, "currentTimeMillis: " + formatTime(nowMills));
        // A non-positive corrected time, including the -1 returned when no offset is available,
        // falls back to the plain wall clock.
        return (nowMills > 0) ? nowMills : currentMillis;
    }

    public static String formatTime(long nowMills) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        String s = sdf.format(new Date(nowMills));
        return s;
    }

    public static long getNetTime(Context context) {
        long netTime = -1;
        FendeVexPreferences preferences = GlobalEngine.getInstance().getDeviceStore();
        if (preferences == null) {
            preferences = new FendeVexPreferences(context);
        }

        // Stored as "<net time>;<elapsed realtime at save>"
        String netTimeStr = preferences.getNetTime();
        if (TextUtils.isEmpty(netTimeStr)) {
            LogUtil.i(TAG, "getNetTime netTimeStr is empty");
            return -1;
        }

        String[] timeSplit = netTimeStr.split(";");
        if (timeSplit.length != 2) {
            LogUtil.i(TAG, "getNetTime netTimeStr is invalid");
            return -1;
        }

        long netTimeFromSettings = Long.parseLong(timeSplit[0]);
        long savePointTime = Long.parseLong(timeSplit[1]);
        long oldPointTime = SystemClock.elapsedRealtime();

        // Elapsed realtime keeps counting while the wall clock is changed, so adding the elapsed
        // gap carries the saved time forward; saved 1,000,000 at elapsed 5,000 and read at elapsed
        // 8,000 gives 1,003,000.
        netTime = netTimeFromSettings + (oldPointTime - savePointTime);

        LogUtil.i(TAG, "getNetTimeFromSettings: " + formatTime(netTime));
        return netTime;
    }

    public static long getRealTime() {
        long timeDelta = Long.MAX_VALUE;
        try {
            timeDelta = GlobalEngine.getInstance().getDeviceStore().getTimeDelta();
        } catch (Exception e) {
            LogUtil.e(TAG, "getRealTime", e);
        }
        // An offset still equal to Long.MAX_VALUE, as when the read threw, yields -1 so callers
        // use the raw clock.
        return (timeDelta != Long.MAX_VALUE) ? System.currentTimeMillis() + timeDelta : -1;
    }

    public static long getTimeDelta(Context context) {
        long netTime = getNetTime(context);
        LogUtil.i(TAG, "saveTimeDelta netTime: " + formatTime(netTime));
        long timeDelta = 0;
        // Without a usable network time the offset stays 0, leaving the wall clock uncorrected.
        if (netTime > 0) {
            timeDelta = netTime - System.currentTimeMillis();
            // Differences under half a second are ignored
            if ((timeDelta > -500) && (timeDelta < 500)) {
                timeDelta = 0;
            }
        }
        return timeDelta;
    }

    public static void saveNetTime(long netTimeArg) {
        if (netTimeArg <= 0) {
            LogUtil.e(TAG, "saveNetTime netTime invalid");
            return;
        }
        long netTime = netTimeArg;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // The time and elapsed realtime are joined with ";" in the two-part form getNetTime
        // splits.
        String tmp = new StringBuffer().append(netTime).append(";").append(elapsedRealtime).toString();

        GlobalEngine.getInstance().getDeviceStore().setNetTime(tmp);
    }

    public static void updateTimeDelta() {
        long timeDelta = getTimeDelta(GlobalEngine.getInstance().getContext());
        GlobalEngine.getInstance().getDeviceStore().setTimeDelta(timeDelta);
    }

    public static void syncNetTime(long netTime) {
        // Order matters: updateTimeDelta reads the value saveNetTime just stored, and a rejected
        // non-positive netTime leaves the earlier saved value in use.
        saveNetTime(netTime);
        updateTimeDelta();
    }

    public static void updateTimeDeltaFromContext(Context context) {
        long timeDelta = getTimeDelta(context);
        // The offset goes to a newly built preferences object from the given context, not to the
        // engine's device store.
        FendeVexPreferences preferences = new FendeVexPreferences(context);

        preferences.setTimeDelta(timeDelta);
    }
}
