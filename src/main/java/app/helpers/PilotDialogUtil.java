/*
 * Checks whether a remembered plan, oldPlan, still matches current location data, and shows the
 * matching modal dialogs. Callers set oldPlan first, then call checkOldPlanStatus, whose result
 * code picks which dialog to show. planChanged and oldPlan are shared static state, so they hold
 * whatever the last caller left.
 */
package app.helpers;

import android.app.Activity;
import android.content.DialogInterface;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.remote.model.BaseModel;
import com.torleren.masterbase.remote.model.LocationModel;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.roaming.RoamingManager;

import app.ui.CustomAlertDialog;

public class PilotDialogUtil {
    private static final String TAG = "PilotUIUtil";
    /**
     * Reset to false on each check that has an oldPlan, and read back through isPlanChanged.
     */
    public static boolean planChanged;
    public static PlanModel oldPlan;


    /**
     * Returns 1 if the location is gone, 2 if the plan is gone, 3 if the plan changed, otherwise 4.
     */
    public static int checkOldPlanStatus() {
        // With no remembered plan, the result is 4, the same as unchanged, and planChanged keeps
        // its previous value.
        if (oldPlan == null) {
            LogUtil.w(TAG, "oldPlan is null!");
            return 4;
        }
        planChanged = false;
        int oldLocationId = oldPlan.getLocationId();
        LogUtil.i(TAG, String.format("check oldLocation %d oldPlan %d", oldLocationId, oldPlan.getId()));
        // Uses the one-argument findLocationById, unlike Navigator, which passes true as a second
        // argument.
        LocationModel location = RoamingManager.getLocationHandle().findLocationById(oldLocationId);
        if (location == null) {
            return 1;
        }
        BaseModel plan = RoamingManager.getLocationHandle().findPlanByIdInLocation(location, oldPlan.getId());
        if (plan == null) {
            return 2;
        }
        // Plans are compared by their toString() output, so any field included there that differs
        // counts as a change, and identical strings count as unchanged.
        if (!plan.toString().equals(oldPlan.toString())) {
           return 3;
        }
        return 4;
    }

    public static boolean isPlanChanged() {
        return planChanged;
    }

    public static void showLocationNotFoundDialog(Activity activity) {
        // If ValidationUtil rejects the activity, no dialog is built.
        if (!ValidationUtil.isContextValid(activity)) {
            return;
        }
        new CustomAlertDialog.Builder(activity)
                .setTitle(R.string.msg_dialog_location_not_found)
                .setCancelable2(false)
                .setVerticalAction1(activity.getString(R.string.got_it), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog cannot be cancelled, so this button is the only way out, and
                        // it always lands on main tab 0.
                        dialog.dismiss();
                        Navigator.openMainTab(activity, 0);
                    }
                })
                .show();
    }

    public static void showPlanUpdatedDialog(Activity activity) {
        if (!ValidationUtil.isContextValid(activity)) {
            return;
        }
        new CustomAlertDialog.Builder(activity)
                .setTitle(R.string.msg_dialog_location_plan_updated)
                .setCancelable2(false)
                .setVerticalAction1(activity.getString(R.string.got_it), null)
                .show();
    }

    public static void showPlanNotFoundDialog(Activity activity) {
        if (!ValidationUtil.isContextValid(activity)) {
            return;
        }
        new CustomAlertDialog.Builder(activity)
                .setTitle(R.string.msg_dialog_plan_not_found)
                .setCancelable2(false)
                .setVerticalAction1(activity.getString(R.string.got_it), null)
                .show();
    }
}
