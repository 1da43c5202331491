/*
 * Checks for an app update and shows the update dialog. The callback gets onCheckStart first, then
 * onCheckResult, which receives null when no response arrives or the activity is null. A valid
 * response is reported to HonorHAUtil and then shown in the dialog with the given force flag.
 * Cancel stores the click time in AppPrefs, and both buttons report the user's choice.
 */
package app.helpers;

import android.app.Activity;
import android.app.Dialog;

import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.TimeUtil;
import com.torleren.masterbase.remote.util.HonorHAUtil;

import listener.UpdateCallback;
import update.AppRespondCallback;
import update.AppRespondInfo;
import update.UpdateDialogListener;
import update.UpdateHelper;

/**
 * 版本更新helper
 */
public class HonorUpdateUtil {

    public static void checkForUpdate(final Activity activity, UpdateCallback callback, boolean force) {
        callback.onCheckStart();
        UpdateHelper.checkUpdate(activity, new AppRespondCallback() {
            @Override
            public void onResult(AppRespondInfo appResponseInfo) {
                // A missing response is reported with a fixed reason string because there is no
                // result code to send.
                if (appResponseInfo == null) {
                    LogUtil.e("HonorUpdateUtil", "appResponseInfo == null");
                    HonorHAUtil.sendSdkResponseResult(activity, "honor_update", false, "appResponseInfo == null");
                    callback.onCheckResult(null);
                    return;
                }
                if (activity == null) {
                    LogUtil.e("HonorUpdateUtil", "activity == null");
                    HonorHAUtil.sendSdkResponseResult(activity, "honor_update", false, String.valueOf(appResponseInfo.getResultCode()));
                    callback.onCheckResult(null);
                    return;
                }
                // The caller gets the response before the dialog appears, whatever the user later
                // chooses.
                callback.onCheckResult(appResponseInfo);
                HonorHAUtil.sendSdkResponseResult(activity, "honor_update", true, null);
                UpdateHelper.showUpdateDialog(activity, force, appResponseInfo, new UpdateDialogListener() {
                    @Override
                    public void onNegative(Dialog dialog) {
                        super.onNegative(dialog);
                        // 取消更新
                        LogUtil.i("HonorUpdateUtil", "Cancel update");
                        // Records when the user declined, using TimeUtil's current time in
                        // milliseconds.
                        AppPrefs.setUpdateClickCancelTime(TimeUtil.currentTimeMillis());
                        HonorHAUtil.sendAppUpdateClick(activity,false);
                    }

                    @Override
                    public void onNeutral(Dialog dialog) {
                        LogUtil.i("HonorUpdateUtil", "Confirm update");
                        // The base handler runs before the confirm click is reported, the reverse
                        // of the cancel handler's order.
                        super.onNeutral(dialog);
                        HonorHAUtil.sendAppUpdateClick(activity,true);
                    }
                });
            }
        });
    }
}
