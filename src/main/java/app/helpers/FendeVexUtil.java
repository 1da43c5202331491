/*
 * Static helpers that check, start and stop FendeVex pilot and order operations on the device's
 * SIM slots. Enable checks refuse while in airplane mode or during a call, and can show a tip
 * dialog. Order and pilot methods first resolve an iccid or MCC on the caller's thread. They then
 * pass the controller call to ThreadManager as a CommonRunnable, whose onSuccess and onFailure
 * overrides handle the outcome. Pilot starts send a "redtea.operator_plan" local broadcast, and a
 * failed start falls back to disableSlotPilot through resetSlotPilot. isPilotAvailable runs a
 * fixed chain of eligibility checks, and each check can return early.
 */
package app.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.ui.CustomAlertDialog;
import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.core.util.OrderUtil;
import com.torleren.masterbase.lite.LiteEngine;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.MccUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.lite.util.threadpool.ThreadManager;
import com.torleren.masterbase.lite.util.threadpool.runnable.CommonRunnable;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.model.enums.OrderState;
import com.torleren.masterbase.remote.util.VSimUseReportManager;
import com.torleren.roaming.RoamingManager;
import app.broadcast.LocalBroadcast;

import java.util.List;

public class FendeVexUtil {

    private static final String TAG = "FendeVexUtil";

    /**
     * Shorthand for checkEnableConditions with tips on, so a refused enable shows the user a
     * dialog naming the reason.
     */
    public static boolean canEnableFendeVex(@NonNull Context context) {
        return checkEnableConditions(context, true);
    }

    /**
     * Airplane mode is tested first, and && short-circuits, so when it blocks the call check never
     * runs and at most one tip dialog appears.
     */
    public static boolean checkEnableConditions(@NonNull Context context, boolean showTip) {
        return !blockedByAirplaneMode(context, showTip) && !blockedByCalling(context, showTip);
    }

    /**
     * Returns true when airplane mode should block enabling; the dialog is shown only when showTip
     * is true, so callers that only need the answer pass false.
     */
    public static boolean blockedByAirplaneMode(@NonNull Context context, boolean showTip) {
        if (NetworkUtil.isAirplaneMode(context)) {
            LogUtil.i(TAG, "checkEnableConditions is air mode");
            if (showTip) {
                ServiceDialogs.showTipDialog(context, R.string.tip_start_on_airmode, R.string.tip_start_on_airmode_content);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same contract as blockedByAirplaneMode, applied to an ongoing call.
     */
    public static boolean blockedByCalling(@NonNull Context context, boolean showTip) {
        if (TelephonyUtil.isInCalling(context)) {
            LogUtil.i(TAG, "checkEnableConditions is calling");
            if (showTip) {
                ServiceDialogs.showTipDialog(context, R.string.tip_calling, R.string.tip_calling_content);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Suspending is disabling with suspend set to true, which is passed through unchanged to the
     * order controller's disableOrder.
     */
    public static void suspendOrder(OrderModel orderModel, String deactivateType) {
        disableOrder2(orderModel, deactivateType, true);
    }

    /**
     * Disables or suspends an order on a worker thread. A null order, or an order with no valid
     * stored iccid, is dropped without any toast. The suspend type is set on the shared
     * VSimUseReportManager before the worker is started.
     */
    public static void disableOrder2(final OrderModel order, String deactivateType, final boolean suspend) {
        if (order == null) {
            return;
        }
        String iccid = com.torleren.roaming.RoamingManager.getPrefSettings2().getOrderIccidForId(order.getOrderId());
        // Free plans (type 99) keep their iccid under a separate key
        if (order.getDataPlan() != null && order.getDataPlan().getType() == 99) {
            iccid = com.torleren.roaming.RoamingManager.getPrefSettings2().getFreeOrderIccidForId(order.getOrderId());
        }
        // Without a valid iccid nothing is disabled and the deactivate type is not recorded
        // either.
        if (!ValidationUtil.isValidIccid(iccid)) return;
        VSimUseReportManager vSimUseReportManager = VSimUseReportManager.getInstance(RoamingManager.context);
        vSimUseReportManager.getVSimDisableStatus().setSuspendType(deactivateType);
        // Copied into a final local because the anonymous runnable can only capture effectively
        // final variables.
        final String stopIccid = iccid;

        ThreadManager.getInstance().start(new CommonRunnable() {
            @Override
            public boolean onRequest() {
                // Only a desensitized form of the iccid reaches the log.
                LogUtil.i(TAG, "Stop plan:" + CommonUtil.desensitizeStr(stopIccid));
                return RoamingManager.getOrderController().disableOrder(order.getOrderId(), suspend);
            }

            @Override
            public void onFailure() {
                // Uses RoamingManager.context because this method receives no caller Context.
                Toast.makeText(RoamingManager.context, R.string.disable_fail, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Zero delay; when the runnable actually runs relative to service init is decided by the
     * controller's doAfterServiceInit.
     */
    public static void runAfterServiceInit(Runnable runnable) {
        runAfterServiceInitDelayed(runnable, 0);
    }

    public static void runAfterServiceInitDelayed(Runnable runnable, long delayMillis) {
        RoamingManager.getFendeVexController().doAfterServiceInit(runnable, delayMillis);
    }

    /**
     * Starts the pilot on one slot. It needs a valid current MCC, sends a card_action broadcast
     * immediately, then calls enablePilot on a worker thread with 0 as the third argument.
     */
    public static void enableSlotPilot(final Context context, final int slotIndex) {
        final String mcc = TelephonyUtil.getCurrentMcc(context);
        // An invalid MCC returns before any broadcast, so listeners are never told about the
        // attempt.
        if (!MccUtil.isValidMcc(mcc)) return;

        Intent intent = new Intent("redtea.operator_plan");
        intent.putExtra("card_action", 95);
        // Sent before the worker starts, so listeners receive it even if enablePilot later returns
        // false.
        LocalBroadcast.getInstance(RoamingManager.context).sendBroadcast(intent);

        ThreadManager.getInstance().start(new CommonRunnable() {
            @Override
            public boolean onRequest() {
                boolean retValue = RoamingManager.getFendeVexController().enablePilot(slotIndex, mcc, 0);
                LogUtil.i(TAG, "enablePilot return: " + retValue);
                return retValue;
            }

            @Override
            public void onSuccess() {
                Intent intent2 = new Intent("redtea.operator_plan");
                intent2.putExtra("card_action", 96);
                LocalBroadcast.getInstance(context).sendBroadcast(intent2);
                // cancel2(1) on the data store follows each successful start in this class, here,
                // in enablePilotFromSlot and in enableOrder3.
                RoamingManager.getDataStore().cancel2(1);
            }

            @Override
            public void onFailure() {
                Log.e(TAG, "enablePilot return false");
                // A failed start is rolled back through resetSlotPilot. That sends the 106
                // card_action broadcast and disables the pilot only if the slot reports an iccid.
                resetSlotPilot(context, slotIndex);
            }
        });
    }

    /**
     * Alias for disableSlotPilot; it is the failure path of both pilot enable methods.
     */
    public static void resetSlotPilot(Context context, int slotIndex) {
        disableSlotPilot(context, slotIndex);
    }

    /**
     * Works like enableSlotPilot, but passes toSlot as enablePilot's third argument and sends no
     * broadcast before starting. The working slot id is reset to -1 synchronously, before the
     * worker runs.
     */
    public static void enablePilotFromSlot(final Context context, final int fromSlot, final int toSlot) {
        final String mcc = TelephonyUtil.getCurrentMcc(context);
        if (!MccUtil.isValidMcc(mcc)) return;

        RoamingManager.getFendeVexController().setWorkingSlotId(-1);

        ThreadManager.getInstance().start(new CommonRunnable() {
            @Override
            public boolean onRequest() {
                boolean retValue = RoamingManager.getFendeVexController().enablePilot(fromSlot, mcc, toSlot);
                LogUtil.i(TAG, "enablePilot return: " + retValue);
                return retValue;
            }

            @Override
            public void onSuccess() {
                // Unlike enableSlotPilot, the success broadcast here carries no card_action extra.
                LocalBroadcast.getInstance(context).sendBroadcast(new Intent("redtea.operator_plan"));
                RoamingManager.getDataStore().cancel2(1);
            }

            @Override
            public void onFailure() {
                Log.e(TAG, "enablePilot return false");
                // Rollback targets fromSlot, the slot passed first to enablePilot.
                resetSlotPilot(context, fromSlot);
            }
        });
    }

    /**
     * Starts an order on slotId. order and its data plan must be non-null, because both are
     * dereferenced without checks. The iccid must be valid and must pass hasProfile; otherwise a
     * toast asks the user to purchase again and nothing is started.
     */
    public static void enableOrder3(final OrderModel order, final int slotId) {
        final int orderId = order.getOrderId();
        String orderIccid = RoamingManager.getPrefSettings2().getOrderIccidForId(orderId);
        if (order.getDataPlan().getType() == 99) {
            orderIccid = RoamingManager.getPrefSettings2().getFreeOrderIccidForId(orderId);
        }

        if (!ValidationUtil.isValidIccid(orderIccid) || !RoamingManager.getFendeVexController().hasProfile(orderIccid)) {
            String hint = RoamingManager.context.getString(R.string.order_expired_please_purchase_again);
            FormatUtil.showToast(hint);
            return;
        }

        if (!ValidationUtil.isValidIccid(orderIccid)) return;
        final String iccid = orderIccid;

        ThreadManager.getInstance().start(new CommonRunnable() {
            @Override
            public boolean onRequest() {
                boolean retValue = RoamingManager.getOrderController().enableOrder(slotId, orderId);
                LogUtil.i(TAG, "Start plan:" + CommonUtil.desensitizeStr(iccid));
                return retValue;
            }

            @Override
            public void onSuccess() {
                // The id is stored only after a successful enable, so a failed attempt leaves the
                // previously saved id untouched.
                AppPrefs.setLastEnablingOrderId(orderId);
                RoamingManager.getDataStore().cancel2(1);
            }
        });
    }

    /**
     * Returns true as soon as one cached order is ACTIVATED or PURCHASED and its plan serves
     * either SIM's current MCC or the GPS MCC. A null or empty list, null orders and null plans
     * all count as not useful. Example: a PURCHASED order whose plan covers only slot 2's MCC
     * returns true even when slot 1 and the GPS MCC are outside its area.
     */
    public static boolean hasUsefulOrder() {
        List<OrderModel> orders = RoamingManager.getCachedOrders();
        if (orders == null || orders.size() == 0) return false;

        // Both indices are read, so getCurrentMccsDefault must return at least two entries, one
        // per slot.
        final String[] currentMccs = RoamingManager.getCurrentMccsDefault();
        String currentMcc1 = currentMccs[0];
        String currentMcc2 = currentMccs[1];
        String mccByGps = PrefSettings.get(RoamingManager.context).getMccByGps();

        for (OrderModel order : orders) {
            if (order == null) continue;
            String state = order.getOrderState();
            if (OrderState.ACTIVATED.getState().equals(state)
                    || OrderState.PURCHASED.getState().equals(state)) {
                PlanModel plan = order.getDataPlan();
                if (plan != null && (RoamingManager.getMccController().isInServiceArea(plan, currentMcc1) || RoamingManager.getMccController().isInServiceArea(plan, currentMcc2) || RoamingManager.getMccController().isInServiceArea(plan, mccByGps))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks run in a fixed order, and the first one that fails returns false and logs which check
     * it was. Only the uid-level branch or the final MCC list test can return true.
     */
    public static boolean isPilotAvailable(Context context) {
        if (!RoamingManager.getFendeVexController().isVcosSupportedPilot()) {
            LogUtil.i(TAG, "isPilotAvailable: !isVcosSupportedPilot");
            return false;
        }

        // A stored getSupportVsim value of 1 rules the pilot out.
        if (com.torleren.roaming.RoamingManager.getPrefSettings2().getSupportVsim() == 1) {
            LogUtil.i(TAG, "isPilotAvailable: udid is null");
            return false;
        }

        if (OrderUtil.getUsefulFreeOrder() != null) {
            LogUtil.i(TAG, "isPilotAvailable: has useful free order");
            return false;
        }

        // An existing order, or a pilot already in use, excludes starting another pilot.
        if (RoamingManager.hasOrder() || RoamingManager.isUsingPilot2()) {
            LogUtil.i(TAG, "isPilotAvailable: hasEnableOrder or isPilotEnable");
            return false;
        }

        if (hasUsefulOrder()) {
            LogUtil.i(TAG, "isPilotAvailable: has useful order");
            return false;
        }

        final String[] currentMccs = RoamingManager.getCurrentMccsDefault();
        boolean isEmpty1 = MccUtil.isEmptyMcc(currentMccs[0]);
        boolean isEmpty2 = MccUtil.isEmptyMcc(currentMccs[1]);
        // The pilot is refused only when both slots lack an MCC; a single empty slot is handled by
        // the checks below.
        if (isEmpty1 && isEmpty2) {
            LogUtil.i(TAG, "isPilotAvailable: all of mcc is empty");
            return false;
        }

        if (!com.torleren.roaming.RoamingManager.getLocationHandle().hasSupportedLocations(currentMccs[0], currentMccs[1])) {
            LogUtil.i(TAG, "isPilotAvailable: !hasSupportedLocations");
            return false;
        }

        // A registered user with uid level 1 returns true at once, skipping both the domestic
        // checks and the final MCC list test.
        if (RoamingManager.hasRegistered2() && RoamingManager.getRegisterController().getUidLevel() == 1) {
            LogUtil.i(TAG, "isPilotAvailable: isInChina but in white list");
            return true;
        } else {
            // Otherwise the method returns false whenever every non-empty MCC is domestic: empty
            // plus domestic, domestic plus empty, or both domestic. One domestic and one foreign
            // MCC falls through to the list test.
            boolean isDomestic1 = MccUtil.isDomestic(currentMccs[0]);
            boolean isDomestic2 = MccUtil.isDomestic(currentMccs[1]);
            if (isEmpty1 && isDomestic2) {
                LogUtil.i(TAG, "isPilotAvailable: is Domestic");
                return false;
            }
            if (isEmpty2 && isDomestic1) {
                LogUtil.i(TAG, "isPilotAvailable: is Domestic");
                return false;
            }
            if (isDomestic1 && isDomestic2) {
                LogUtil.i(TAG, "isPilotAvailable: is Domestic");
                return false;
            }
        }

        // Only non-empty MCCs are tested. Example: with slot 1 empty and slot 2 non-empty and
        // foreign, the result equals isMccSupported of slot 2's MCC.
        if ((!isEmpty1 && isMccSupported(currentMccs[0])) || (!isEmpty2 && isMccSupported(currentMccs[1]))) {
            return true;
        }
        LogUtil.i(TAG, "isPilotAvailable: is not support mcc from OplusRomUpdate");
        return false;
    }

    // MCCs listed here are excluded from pilot
    public static boolean isMccSupported(String mcc) {
        // Matching uses String.contains on the semicolon-joined text, not equality per entry.
        // isMccSupported("312") returns false, while an MCC absent from the text returns true.
        String dynamicMccs = "312;313;332;544;370;402;406;412;414;421;472;542;603;605;617;618;623;633;641;643;645;648;647;653;734;457";
        return !dynamicMccs.contains(mcc);
    }

    /**
     * On a two-slot device, an empty slot is used directly, checking slot 0 first. Only when both
     * slots hold cards does a dialog ask which slot to use, and each button calls enableSlotPilot
     * for its own slot.
     */
    public static void selectSlotAndEnablePilot(final Context context) {
        LogUtil.i(TAG, "selectSlotAndEnablePilot");
        if (!com.torleren.roaming.RoamingManager.getLiteController2().hasIccCard(context, 0)) {
            enableSlotPilot(context, 0);
        } else if (!com.torleren.roaming.RoamingManager.getLiteController2().hasIccCard(context, 1)) {
            enableSlotPilot(context, 1);
        } else {
            // Labels show 1-based slot numbers with the slot's operator name, while the click
            // handlers use 0-based indices.
            String actionVs1 = context.getString(R.string.name_slot, 1, com.torleren.roaming.RoamingManager.getLiteController2().getOperatorName(context, 0));
            String actionVs2 = context.getString(R.string.name_slot, 2, com.torleren.roaming.RoamingManager.getLiteController2().getOperatorName(context, 1));
            String fullMessage = context.getString(R.string.msg_dialog_select_order_slot, context.getString(com.torleren.masterbase.sim.R.string.app_name));
            SpannableStringBuilder style = new SpannableStringBuilder(fullMessage);
            String partMessage = context.getString(R.string.unable_call_and_text);
            // The full msg_dialog_select_order_slot text must contain the unable_call_and_text
            // string, because start goes straight into setSpan to color that phrase.
            int start = fullMessage.indexOf(partMessage);
            style.setSpan(new ForegroundColorSpan(context.getColor(R.color.colorAccent)), start, start + partMessage.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            new CustomAlertDialog.Builder(context).setTitle(R.string.title_dialog_select_slot)
                    .setMessageSpannable(style)
                    .setVerticalAction3(actionVs1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            enableSlotPilot(context, 0);
                        }
                    }).setVerticalAction2(actionVs2, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            enableSlotPilot(context, 1);
                        }
                    }).show();
        }
    }

    /**
     * The 106 card_action broadcast always goes out first, even when the slot has no iccid and
     * disablePilot is skipped.
     */
    public static void disableSlotPilot(Context context, int slotIndex) {
        Intent intent = new Intent("redtea.operator_plan");
        intent.putExtra("card_action", 106);
        LocalBroadcast.getInstance(context).sendBroadcast(intent);

        String iccid = LiteEngine.getInstance().getLiteController().getIccidBySlot(context, slotIndex);
        if (iccid == null || iccid.length() == 0) {
            return;
        }
        RoamingManager.getFendeVexController().disablePilot(slotIndex);
    }

    /**
     * Slot counts other than 1 or 2 do nothing, with no dialog and no enable.
     */
    public static void enablePilotBySlotCount(Context context) {
        int slotNum = TelephonyUtil.getSlotNum(context);
        LogUtil.i(TAG, "slotNum = " + slotNum);

        if (slotNum == 2) {
            FendeVexUtil.selectSlotAndEnablePilot(context);
        } else if (slotNum == 1) {
            FendeVexUtil.showSingleSlotPilotDialog(context);
        }
    }

    /**
     * Single-slot devices always use slot 0. An empty slot starts at once; otherwise the user must
     * accept a dialog that cannot be cancelled, and Cancel has a null listener so nothing is
     * enabled.
     */
    public static void showSingleSlotPilotDialog(Context context) {
        LogUtil.i(TAG, "showDialogAndEableSingleSlotPilot");
        if (!com.torleren.roaming.RoamingManager.getLiteController2().hasIccCard(context, 0)) {
            enableSlotPilot(context, 0);
        } else {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context)
                    .setTitle(R.string.title_dialog_take_slot)
                    .setMessage(R.string.msg_dialog_single_pilot_slot)
                    .setCancelable2(false)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            enableSlotPilot(context, 0);
                        }
                    });
            builder.show();
        }
    }

}
