/*
 * Turns a disable event, described by the "desc", "pilot", "caller" and "slot" extras, into local
 * "redtea.operator_plan" broadcasts or direct disable calls. A used-up or expired pilot is reset
 * and announced as card_action 107. A used-up or expired order has its enabled state and timer
 * cleared and is announced as card_action 109 with its order JSON. "OTHER" disables the active
 * order or pilot. Any other description does nothing.
 */
package com.torleren.roaming.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.core.controller.FendeVexController;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.roaming.RoamingManager;

import java.util.Locale;

public class SimDisableReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i("SimDisableReceiver", intent.getAction());
        String description = intent.getStringExtra("desc");
        boolean isPilot = intent.getBooleanExtra("pilot", false);
        String disableCaller = intent.getStringExtra("caller");
        int slotId = intent.getIntExtra("slot", -1);

        Intent i = new Intent("redtea.operator_plan");
        FendeVexController fendeVexController = RedteaEngine.getInstance().getMasterConsole().getFendeVexController();
        // && binds tighter than ||, so this means pilot with USE_UP, or pilot with EXPIRE. In both
        // cases the description forwarded is "EXPIRE".
        if (TextUtils.equals("USE_UP", description) && isPilot
                || "EXPIRE".equals(description) && isPilot) {
            LogUtil.i("SimDisableReceiver", "onReceive from vcos: disable pilot for expire or used up");
            fendeVexController.resetPilotState();
            i.putExtra("card_action", 107);
            i.putExtra("description", "EXPIRE");
            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
        } else if (TextUtils.equals("USE_UP", description)
                || TextUtils.equals("EXPIRE", description)) {
            LogUtil.i("SimDisableReceiver", "onReceive from vcos: disable order for expire or used up");
            RoamingManager.getDataStore().notifyPlanExpire();
            String info = intent.getStringExtra("orderInfo");
            // Without order JSON from the sender, the order still marked enabled is serialized.
            // This runs before resetEnabled below.
            if (info == null) {
                info = GsonUtil.toGson(RoamingManager.getOrderController().getEnabledOrder());
            }
            RoamingManager.getOrderController().resetEnabled(context);
            RoamingManager.getOrderController().cancelTimer();
            i.putExtra("orderInfo", info);
            i.putExtra("card_action", 109);
            i.putExtra("description", description);
            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
        } else if (TextUtils.equals("OTHER", description)){
            // Disables that this app requested itself are ignored, and so are those with no slot
            // extra (the default is -1).
            if (context.getPackageName().equals(disableCaller)){
                return;
            }
            if (slotId == -1){
                return;
            }
            PrefSettings prefSettings = RedteaEngine.getInstance().getPrefSettings();
            int enablingOrderId = prefSettings.getEnablingOrderId();
            int enabledOrderId = prefSettings.getEnabledOrderId();
            LogUtil.i("SimDisableReceiver", String.format(Locale.ENGLISH, "disable by COS" +
                            "(clear COS`s data, uninstall Roaming App, or openCOS), slot = [%d] caller = [%s]",
                    slotId, disableCaller));
            LogUtil.i("SimDisableReceiver", "enablingOrderId: " + enablingOrderId + ", enabledOrderId: " + enabledOrderId);
            // Candidates are tried in priority order: the enabled order, then an order still being
            // enabled, then an enabled or enabling pilot on the given slot. At most one disable is
            // issued.
            if (ValidationUtil.isValidOrderId(enabledOrderId)) {
                RedteaEngine.getInstance().getMasterConsole().getOrderController()
                        .disableOrder(enabledOrderId, false, "disable_by_other", true);
            } else if (ValidationUtil.isValidOrderId(enablingOrderId)) {
                RedteaEngine.getInstance().getMasterConsole().getOrderController()
                        .disableOrder(enablingOrderId, false, "disable_by_other", true);
            } else if (fendeVexController.isPilotEnabled() || fendeVexController.isPilotEnabling()) {
                fendeVexController.disablePilot(slotId, false, "disable_by_other");
            }
        }
    }
}
