/*
 * Moves stored order-to-ICCID links when profiles are replaced. Each entry of the
 * "change_profile_next" string list extra is split on "&" into an old and a new ICCID. The paid
 * order stored for the old ICCID, or failing that the free order, is removed and saved again under
 * the new ICCID.
 */
package com.torleren.roaming.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.roaming.RoamingManager;

import java.util.ArrayList;

public class ChangeProfileReceiver extends BroadcastReceiver {

    private static final String TAG = "ReplaceProfileReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        LogUtil.i(TAG, "onReceive");
        PrefSettings prefSettings = RoamingManager.getPrefSettings2();

        ArrayList<String> iccids = intent.getStringArrayListExtra("change_profile_next");

        if (iccids == null) {
            LogUtil.e(TAG, "iccIds == null");
            return;
        }

        for (String iccidStr : iccids) {
            if (TextUtils.isEmpty(iccidStr)) {
                continue;
            }

            // For "A&B", oldIccid is "A" and newIccid is "B"; parts after the second are ignored,
            // and an entry without "&" is skipped.
            String[] iccidItem = iccidStr.split("&");
            if (iccidItem.length < 2) {
                continue;
            }
            String oldIccid = iccidItem[0];
            String newIccid = iccidItem[1];

            int orderId = prefSettings.getOrderIdForIccid(oldIccid);
            // 0 means no paid order is linked; the free-order branch always ends with continue, so
            // the paid branch below never runs for that entry.
            if (orderId == 0) {
                // free order
                orderId = prefSettings.getFreeOrderIdForIccid(oldIccid);
                LogUtil.i(TAG, "free orderId: " + orderId);
                if (orderId > 0) {
                    prefSettings.removeFreeOrderPrefForId(orderId);
                    prefSettings.saveFreeOrderIdAndIccid(newIccid, orderId);
                }
                continue;
            }

            if (orderId > 0) {
                LogUtil.i(TAG, "orderId: " + orderId);
                prefSettings.removeOrderPrefForId(orderId);
                prefSettings.saveOrderIdAndIccid(newIccid, orderId);
            }
        }
    }
}
