/*
 * Keeps a process-wide static stack of activities in the order they were added, so code can find
 * the top one, test whether an activity is on top, or finish all of them. Callers pair add and
 * remove themselves, and nothing here removes entries automatically.
 */
package app.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.annotation.NonNull;

import com.torleren.masterbase.lite.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityCache {
    private static final String TAG = "ActivityCacheManager";

    public static List<Activity> activities = new ArrayList<>();

    @SuppressLint("DefaultLocale")
    public static void add(@NonNull Activity activity) {
        activities.add(activity);
        LogUtil.i(TAG,
                String.format("add: %s, activity size: %d", activity.toString(), size()));
    }

    public static void finishAll() {
        if (activities.isEmpty()) {
            return;
        }
        // finish is only requested here, and entries stay in the list until remove is called for
        // each activity.
        for (Activity activity: activities) {
            activity.finish();
        }
    }

    public static boolean isTop(Activity activity) {
        return !activities.isEmpty() && activity == top();
    }

    @SuppressLint("DefaultLocale")
    public static void remove(@NonNull Activity activity) {
        activities.remove(activity);
        LogUtil.i(TAG,
                String.format("remove: %s, activity size: %d", activity.toString(), size()));
    }

    public static int size() {
        return activities.size();
    }

    public static Activity top() {
        if (activities.isEmpty()) {
            return null;
        }
        // The most recently added activity counts as the top.
        return activities.get(activities.size() - 1);
    }
}
