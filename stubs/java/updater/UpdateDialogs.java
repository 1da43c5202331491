package updater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import update.AppRespondCallback;
import update.AppRespondInfo;
import update.UpdateDialogListener;
import update.UpdateHelper;

/**
 * Stand-in for the Honor updater SDK's version check and update dialog. The system updater's
 * check service is not part of this build, so every check answers 10 (updater not supported), the
 * code CallApiImpl gives when the updater is missing.
 */
public class UpdateDialogs {

    /**
     * The result arrives on the main thread.
     */
    public static void checkUpdate(Context context, AppRespondCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(new AppRespondInfo(10)));
    }

    /**
     * Shown only for result code 0 (a new version). Confirming reports onNeutral and hands the
     * download to the system updater; cancelling, offered unless the server forces the update,
     * reports onNegative. The flag of the caller is not used by this stand-in.
     */
    public static void showUpdateDialog(Activity activity, boolean running, AppRespondInfo info, UpdateDialogListener listener) {
        boolean force = info != null && info.force;
        if (info == null || info.getResultCode() != 0 || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(info.versionName)
                .setMessage(info.desc)
                .setCancelable(!force)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    listener.onNeutral((AlertDialog) dialog);
                    UpdateHelper.download(activity, true, true, null);
                });
        if (!force) {
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onNegative((AlertDialog) dialog));
        }
        listener.onShow(builder.show());
    }
}
