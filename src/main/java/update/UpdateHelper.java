/*
 * Static facade that forwards update checks and the update dialog to UpdateDialogs, sends
 * downloads to the CallApiImpl singleton, and exposes a shared running flag.
 */
package update;

import android.app.Activity;
import android.content.Context;

import updater.api.CallApiImpl;
import updater.UpdateDialogs;

public class UpdateHelper {

    /**
     * This field is volatile, so a write from one thread is visible to threads that call
     * isRunning.
     */
    public static volatile boolean running;

    public static void checkUpdate(Context context, AppRespondCallback callback) {
        UpdateDialogs.checkUpdate(context, callback);
    }

    /**
     * The running parameter shadows the static field and is passed on as given; it is not read
     * from the field.
     */
    public static void showUpdateDialog(Activity context, boolean running, AppRespondInfo appRespondInfo, UpdateDialogListener listener) {
        UpdateDialogs.showUpdateDialog(context, running, appRespondInfo, listener);
    }

    public static boolean isRunning() {
        return running;
    }

    public static void download(Context context, boolean install, boolean silentInstall, DownloadListener2 listener) {
        CallApiImpl.getInstance().checkAndUpdate(context, install, silentInstall, listener);
    }

}
