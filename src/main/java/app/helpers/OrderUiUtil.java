/*
 * Formats order figures (remaining or used data, remaining time, price, status, plan name and
 * location) as text or size-spanned text, and drives the flow that enables an order's profile on a
 * SIM slot. Each enable entry point first checks the context, model and enable conditions. It then
 * tries the slot already in use, or picks a slot from the slot count, with a dialog when both
 * slots hold cards. Every path ends in enableOnSlot, which runs the caller's callback at once and,
 * after service init, enables directly when a profile exists or fetches one through
 * requestProfile. Failures go to reportEnableFailure, which reports and sends a local broadcast.
 * State lives in RoamingManager controllers, per-order prefs and the report manager singleton; the
 * class's only own state is destinationRetryLimit.
 */
package app.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.core.controller.OrderController;
import com.torleren.masterbase.core.util.OrderUtil;
import com.torleren.masterbase.core.util.PlanUtil;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.remote.model.GetProfileResponse;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.model.enums.OrderState;
import com.torleren.masterbase.remote.util.VSimUseReportManager;
import com.torleren.roaming.RoamingManager;
import app.callback.SimpleCallback;
import app.ui.CustomAlertDialog;

import java.util.List;

public class OrderUiUtil {

    /**
     * Returns "--" when the controller gives a negative remaining amount; otherwise it builds the
     * same two-size text as formatDataAmount from the megabyte figure.
     */
    public static SpannableStringBuilder formatRemainData(Context context,
                                                          OrderModel order) {
        // The value is in MB, as the name says, and it comes from the controller's over-use check,
        // so calling this can have whatever side effects that check has.
        float remainDataWithMB = RoamingManager.getOrderController().getRemainDataWithCheckOver(order);

        if (remainDataWithMB < 0) {
            return new SpannableStringBuilder("--");
        } else {
            return formatDataAmount(context, remainDataWithMB);
        }
    }

    /**
     * Builds the "remain" text from per-unit plural pieces. Day and hour pieces are left out when
     * zero, but the minute piece is always present. The whole text is drawn at 14dp and each
     * number at 20dp.
     */
    public static SpannableStringBuilder formatRemainTime(long day, long hour,
                                                          long minute) {

        Resources resources = RoamingManager.context.getResources();
        String remain = resources.getString(R.string.remain);
        // getQuantityString takes an int quantity, so the long counts are cast only to pick the
        // plural form; the long value itself is what gets formatted.
        String dayStr = day == 0 ? "" : resources.getQuantityString(R.plurals.text_time_day, (int) day, day);
        String hourStr = hour == 0 ? "" : resources.getQuantityString(R.plurals.text_time_hour, (int) hour, hour);
        // When both day and hour are zero, the minutes use a separate plural resource,
        // text_time_minute2, so a minutes-only text can be worded differently from one that
        // follows days or hours.
        int minutesResId = day == 0 && hour == 0 ? R.plurals.text_time_minute2 : R.plurals.text_time_minute;
        String minutesStr = resources.getQuantityString(minutesResId, (int)minute, String.valueOf(minute));

        // The remain template gets the three pieces in day, hour, minute order. trim() removes the
        // whitespace left at either end by empty day or hour pieces.
        String textString = String.format(remain, dayStr, hourStr, minutesStr).trim();

        SpannableStringBuilder format = new SpannableStringBuilder(textString);

        // The second argument true makes the size density-independent (dp), so 14 here and 20
        // below are dp values.
        format.setSpan(new AbsoluteSizeSpan(14, true), 0, textString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (dayStr.length() > 0) {
            // The 20dp span starts where the piece is found and spans as many characters as the
            // number has digits, which assumes each plural piece begins with its number. For
            // example, hour 12 enlarges the first two characters of hourStr.
            int dayStartPos = textString.indexOf(dayStr);
            int dayEndPos = dayStartPos + ("" + day).length();
            format.setSpan(new AbsoluteSizeSpan(20, true), dayStartPos, dayEndPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (hourStr.length() > 0) {
            int hourStartPos = textString.indexOf(hourStr);
            int hourEndPos = hourStartPos + ("" + hour).length();
            format.setSpan(new AbsoluteSizeSpan(20, true), hourStartPos, hourEndPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (minutesStr.length() > 0) {
            int minutesStartPos = textString.indexOf(minutesStr);
            int minutesEndPos = minutesStartPos + ("" + minute).length();
            format.setSpan(new AbsoluteSizeSpan(20, true), minutesStartPos, minutesEndPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return format;
    }

    /**
     * countdownTime is read as [days, hours, minutes]. For a free plan, days and hours are forced
     * to 0, so only minutes are shown, using the minutes-only plural; for example, {1, 2, 30}
     * shows just 30 minutes.
     */
    public static SpannableStringBuilder formatRemainTimeForOrder(@NonNull OrderModel order) {
        int[] countdownTime = RoamingManager.getOrderController().getRemainTime(order);
        boolean freePlan = PlanUtil.isFreePlan(order.getDataPlan());
        return OrderUiUtil.formatRemainTime(
                freePlan ? 0 : countdownTime[0],
                freePlan ? 0 : countdownTime[1],
                countdownTime[2]);
    }

    /**
     * Same shape as formatRemainData, but based on the data used so far for the order: a negative
     * MB value becomes "--".
     */
    public static SpannableStringBuilder formatUsedData(Context context,
                                                        OrderModel order) {
        float dataMB = RoamingManager.getOrderController().getUsedDataByOrderIdWithMB(order);

        if (dataMB < 0) {
            return new SpannableStringBuilder("--");
        } else {
            return formatDataAmount(context, dataMB);
        }
    }


    /**
     * Records a failed enable in the report manager's enable status: Wi-Fi state, current
     * wall-clock time, reason "NO_PROFILE" and result "FAIL". It then sends the order-enable and
     * network-attach reports. Finally it broadcasts the order as JSON through
     * LocalBroadcastManager, so only receivers in this process see it.
     */
    public static void reportEnableFailure(Context context, int slot, int orderId) {
        // The status object must be filled before reportOrderEnableResult is called, because the
        // report is built from what was set here.
        VSimUseReportManager.getInstance(context).getVSimEnableStatus()
                .setWlan(NetworkUtil.isWifiConn(context))
                .setEnableCardResultTime(System.currentTimeMillis())
                .setEnableCardFailedReason("NO_PROFILE")
                .setEnableCardResult("FAIL");
        VSimUseReportManager.getInstance(context)
                .reportOrderEnableResult();

        VSimUseReportManager.getInstance(context)
                .reportVsimAttachNetworkResult();

        Intent intent = new Intent("redtea.operator_plan");
        // The order is looked up again by id from the controller instead of being passed in, so
        // the broadcast carries the controller's current copy, serialised to JSON.
        intent.putExtra("orderInfo", GsonUtil.toGson(RoamingManager.getOrderController().getOrderById(orderId)));
        intent.putExtra("card_action", 101);
        intent.putExtra("description", "enable_failed_no_imsi");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    /**
     * Public and mutable, so any caller can change how many "not arrived" taps showEnableConfirm
     * absorbs before it lets the user go on.
     */
    public static int destinationRetryLimit = 3;

    /**
     * Asks the user to confirm enabling an order and then runs the slot-selection enable. It
     * returns silently if the context is not valid, the model or its plan is null, or the enable
     * conditions fail.
     */
    public static void showEnableConfirm(final Context context, final OrderModel model,
                                         final SimpleCallback callback,
                                         boolean checkDestination) {
        if (!ValidationUtil.isContextValid(context)) {
            return;
        }

        if (model == null || model.getDataPlan() == null) {
            return;
        }

        if (!FendeVexUtil.canEnableFendeVex(context)) {
            return;
        }

        // Per-order tap counter kept in prefs. With checkDestination true and a limit of 3, stored
        // counts 0, 1 and 2 each show only a toast and increment the count; the fourth call (count
        // 3) reaches the dialog. With checkDestination false the counter is neither read against
        // the limit nor changed.
        int notArrivedCount = AppPrefs.getNotInServiceAreaClick(model.getOrderId());
        if (notArrivedCount < destinationRetryLimit && checkDestination) {
            FormatUtil.showToast(context.getString(R.string.not_arrived_destination));
            AppPrefs.setNotInServiceAreaClick(++notArrivedCount, model.getOrderId());
            return;
        }

        // The slot count is read before the dialog is shown, and the value captured in the
        // listener is used even if the SIM state changes while the dialog is open.
        final int slotNum = TelephonyUtil.getSlotNum(context);
        LogUtil.i("OrderUIUtil", "slotNum = " + slotNum);

        new CustomAlertDialog.Builder(context)
                .setTitle(R.string.tips)
                .setMessage(R.string.no_arrive_content)
                .setCancelable2(true)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.continue_enable, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // A plan that needs real-name checks is blocked until the user is
                        // verified. The context is cast to Activity here, so this branch needs an
                        // Activity context.
                        if (!UserInfoStore.isHongKongRealNameVerified()
                                && UserInfoStore.isRealNameActive(model.getDataPlan())) {
                            ServiceDialogs.showHongKongRealName((Activity) context);
                            return;
                        }

                        // Marks the enable as user-forced in the report manager, before any enable
                        // path runs and reads the status.
                        VSimUseReportManager.getInstance(context).getVSimEnableStatus()
                                .setActivateType("FORCE");

                        // tryEnableFendeVex first reuses the slot that is already in use. Only if
                        // it declines does the slot count choose between the two-slot and one-slot
                        // flows; any other count does nothing.
                        if (!tryEnableFendeVex(context, model, callback)) {
                            if (slotNum == 2) {
                                enableOnSlotTwo(context, model, callback);
                            } else if (slotNum == 1) {
                                enableOnSlotOne(context, model, callback);
                            }
                        }

                    }
                })
                .show();
    }

    /**
     * Runs onContinue directly or after a confirm dialog, depending on data roaming, cards in both
     * slots and the enable conditions. Direct calls pass a null dialog and which -1
     * (DialogInterface.BUTTON_POSITIVE), so the listener must accept a null dialog.
     */
    public static void checkRoamingThen(final Context context,
                                         @NonNull final DialogInterface.OnClickListener onContinue) {

        if (!ValidationUtil.isContextValid(context)) {
            return;
        }

        // Roaming is checked only on the default data slot, not on the slot the order will later
        // use.
        boolean dataRoaming = TelephonyUtil.getDataRoamingEnabled(
                context, TelephonyUtil.getDefaultDataSlotId());

        // Roaming already on means no prompt is needed and the caller proceeds at once.
        if (dataRoaming && onContinue != null) {
            onContinue.onClick(null, -1);
        } else if ((TelephonyUtil.hasIccCard(context, 0)
                && TelephonyUtil.hasIccCard(context, 1))
                || onContinue == null) {

            // With cards in both slots, the prompt is shown only when the enable conditions hold.
            // A null listener always gets the dialog, whose OK button then only dismisses it.
            if (FendeVexUtil.checkEnableConditions(context, false) || onContinue == null) {
                new CustomAlertDialog.Builder(context)
                        .setTitle(R.string.tips)
                        .setMessage(R.string.enable_roaming_content)
                        .setCancelable2(true)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.continue_enable, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();

                                if (onContinue != null) {
                                    onContinue.onClick(dialog, which);
                                }
                            }
                        })
                        .show();
            } else {
                if (onContinue != null) {
                    onContinue.onClick(null, -1);
                }
            }
        } else {
            // This branch is reached only when onContinue is non-null, because a null listener
            // always takes the branch above.
            onContinue.onClick(null, -1);
        }
    }

    /**
     * Forwards to reportDisableStatus, so a suspension is reported through the same disable-status
     * record.
     */
    public static void reportSuspend(Context context, OrderModel order, String suspendType, String suspendResult) {
        reportDisableStatus(context, order, suspendType, suspendResult);
    }

    /**
     * Forwards to tryEnableFendeVexOnSlot; true means the enable was started on the slot already
     * in use, false means the caller must choose a slot.
     */
    public static boolean tryEnableFendeVex(Context context, final OrderModel model,
                                           final SimpleCallback callback) {

        return tryEnableFendeVexOnSlot(context, model, callback);

    }

    /**
     * Forwards to enableOnSlotByNumber; enableOrder2 uses this name when it passes its wrapping
     * callback.
     */
    public static void enableOnSlotByNumberCallback(final Context context, final OrderModel model,
                                            final SimpleCallback callback) {
        enableOnSlotByNumber(context, model, callback);
    }

    /**
     * Two-slot path: forwards to chooseSlotAndEnable, which may show a slot-picker dialog.
     */
    public static void enableOnSlotTwo(Context context, OrderModel model, SimpleCallback callback) {
        chooseSlotAndEnable(context, model, callback);
    }

    /**
     * One-slot path: forwards to enableOnSingleSlot, which may show a confirm dialog.
     */
    public static void enableOnSlotOne(Context context, OrderModel model, SimpleCallback callback) {
        enableOnSingleSlot(context, model, callback);
    }

    /**
     * Forwards to reportEnableFailure. The enable paths report failures through this method.
     */
    public static void reportEnableFailureDelegate(Context context, int slot, int orderId) {
        reportEnableFailure(context, slot, orderId);
    }

    /**
     * Enables an order without asking first, once the enable conditions hold and the service is
     * initialised, choosing the path by slot count. The callback's clearLocal flag decides whether
     * the auto-enable controller's local data is cleared (activate type AUTO_02) or saved for this
     * model (AUTO_01).
     */
    public static void autoEnableOrder(final Context context, final OrderModel model,
                                       final boolean clearLocal) {

        if (model == null) {
            return;
        }

        if (!FendeVexUtil.checkEnableConditions(context, false)) {
            return;
        }

        // Everything inside, including reading the slot count, waits until FendeVexUtil reports
        // the service as initialised.
        FendeVexUtil.runAfterServiceInit(new Runnable() {

            @Override
            public void run() {
                final int slotNum = TelephonyUtil.getSlotNum(context);
                LogUtil.i("OrderUIUtil", "slotNum = " + slotNum);

                if (slotNum == 2) {
                    // enableOnSlot calls this callback before the enable itself starts, so the
                    // local data and activate type are set ahead of the attempt. If a slot dialog
                    // is dismissed without a choice, the callback never runs.
                    enableOnSlotTwo(context, model, new SimpleCallback() {
                        @Override
                        public void onComplete() {

                            if (clearLocal) {
                                RoamingManager.getAutoEnableController().clearLocalData();
                                VSimUseReportManager.getInstance(context)
                                        .getVSimEnableStatus()
                                        .setActivateType("AUTO_02");
                            } else {
                                RoamingManager.getAutoEnableController().saveLocalData(model);
                                VSimUseReportManager.getInstance(context)
                                        .getVSimEnableStatus()
                                        .setActivateType("AUTO_01");
                            }

                        }
                    });
                } else if( slotNum == 1){
                    // Same bookkeeping as the two-slot branch, but for the single-slot flow. A
                    // slot count other than 1 or 2 enables nothing.
                    enableOnSlotOne(context, model, new SimpleCallback() {
                        @Override
                        public void onComplete() {

                            if (clearLocal) {
                                RoamingManager.getAutoEnableController().clearLocalData();
                                VSimUseReportManager.getInstance(context)
                                        .getVSimEnableStatus()
                                        .setActivateType("AUTO_02");
                            } else {
                                RoamingManager.getAutoEnableController().saveLocalData(model);
                                VSimUseReportManager.getInstance(context)
                                        .getVSimEnableStatus()
                                        .setActivateType("AUTO_01");
                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * Fills the report manager's disable status and sends the disable report. order must be
     * non-null because getOrderNo is called on it, while a null data plan yields "" or 0 for the
     * plan fields.
     */
    public static void reportDisableStatus(Context context, OrderModel order, String suspendType, String suspendResult) {
        boolean sim1Status = RoamingManager.getLiteController2().hasIccCard(RoamingManager.context, 0);
        boolean sim2Status = RoamingManager.getLiteController2().hasIccCard(RoamingManager.context, 1);
        VSimUseReportManager.getInstance(context)
                .getVSimDisableStatus()
                .setEnableOrderNo(order.getOrderNo())
                .setMcc(String.format("%s,%s", TelephonyUtil.getCurrentMcc(context, 0), TelephonyUtil.getCurrentMcc(context, 1)))
                .setLocationName(order.getDataPlan() == null ? "" : order.getDataPlan().getLocationName())
                .setEnableDataPlanId(order.getDataPlan() == null ? 0 : order.getDataPlan().getId())
                .setEnableDataPlanName(order.getDataPlan() == null ? "" : order.getDataPlan().getName())
                .setSuspendType(suspendType)
                .setSuspendResult(suspendResult)
                .setSim1Status(sim1Status)
                .setSim2Status(sim2Status)
                .setSim1RoamingStatus(TelephonyUtil.getDataRoamingEnabled(context, 0))
                .setSim2RoamingStatus(TelephonyUtil.getDataRoamingEnabled(context, 1))
                .setDefaultDataSlotId(TelephonyUtil.getDefaultDataSlotId())
                .setDisableCardFailedReason("");
        // Sent only after every field above is set, because the report is built from the filled
        // status object.
        VSimUseReportManager.getInstance(context).reportOrderDisableResult();
    }

    /**
     * After an order is disabled, it asks the order controller to recheck either the data left or
     * the end time, once the service is initialised. It returns early if any argument is null or
     * the disable type is empty.
     */
    public static void checkOrderStateAfterDisable(Context context, final OrderModel model,
                                                    final String disableType) {
        if (context == null || model == null || disableType == null || disableType.isEmpty()) {
            return;
        }

        LogUtil.i("OrderUIUtil", String.format(
                "checkOrderStateAfterDisable: %d %s", model.getOrderId(), disableType));

        final OrderController orderController = RoamingManager.getOrderController();
        FendeVexUtil.runAfterServiceInit(new Runnable() {
            public void run() {
                // "USE_UP" rechecks the remaining data; any other type rechecks the end time. Both
                // return values are discarded, so the calls are made only for their effects inside
                // the controller.
                if ("USE_UP".equals(disableType)) {
                    LogUtil.i("OrderUIUtil", String.format("checkOrderStateAfterDisable:DISABLE_USE_UP"));
                    orderController.getRemainDataWithCheckOver(model);
                } else {
                    orderController.getOrderEndTimeWithCheck(model);
                }
            }
        });
    }

    /**
     * Enables on the slot the controller reports as already in use, if that slot is valid and
     * either the pilot is not in use or no order is in use. It returns true only when it started
     * that enable, so callers fall back to choosing a slot when it returns false.
     */
    public static boolean tryEnableFendeVexOnSlot(final Context context, final OrderModel model,
                                            final SimpleCallback callback) {

        if (model == null) {
            return false;
        }

        final int fendeVexUsingSlot = RoamingManager.getFendeVexController()
                .getFendeVexUsingSlot();
        LogUtil.i("OrderUIUtil", "fendeVexUsingSlot = " + fendeVexUsingSlot);
        if (ValidationUtil.isValidSlot(fendeVexUsingSlot)) {
            if (!RoamingManager.getFendeVexController().isUsingPilot()
                    || !RoamingManager.getOrderController().isUsingOrder()) {
                enableOnSlot(context, model, fendeVexUsingSlot, callback);
                return true;
            }
        }
        return false;
    }

    /**
     * Confirms stopping the order's plan. The dialog cannot be cancelled by tapping outside it,
     * and OK suspends the order with the given type through FendeVexUtil before dismissing the
     * dialog.
     */
    public static void showStopPlanDialog(final Context context, final OrderModel model,
                                          final String suspendType) {
        if (!ValidationUtil.isContextValid(context)) {
            return;
        }
        if (model == null) {
            return;
        }

        new CustomAlertDialog.Builder(context)
                .setTitle(R.string.stop_plan_time_go_on)
                .setCancelable2(false)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FendeVexUtil.suspendOrder(model, suspendType);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Main user-started enable. After context, enable conditions, model and plan are checked, an
     * Activity context with an order already in use gets a warning dialog before switching.
     * Without an Activity, the switch happens with no prompt.
     */
    public static void enableOrder2(final Context context,
                                    final OrderModel model,
                                    final SimpleCallback callback) {
        LogUtil.i("OrderUIUtil", "enableOrder()");
        if (!ValidationUtil.isContextValid(context)) {
            return;
        }

        if (!FendeVexUtil.canEnableFendeVex(context)) {
            return;
        }

        if (model == null) {
            return;
        }

        if (model.getDataPlan() == null) {
            return;
        }

        boolean dialogOwnerActivity = context instanceof Activity;
        if (dialogOwnerActivity) {
            boolean usingOrder = RoamingManager.getOrderController().isUsingOrder();
            if (usingOrder) {
                new CustomAlertDialog.Builder(context)
                        .setTitle(R.string.enable_order_plan)
                        .setMessage(R.string.tips_hot_enable)
                        .setCancelable2(false)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.continue_enable, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The wrapping callback forwards to the caller's callback and then
                                // reports the current enabled order as force-suspended.
                                // enableOnSlot runs it before enableOrder3 is reached, so
                                // getEnabledOrder is read before the new enable starts.
                                enableOnSlotByNumberCallback(context, model, new SimpleCallback() {
                                    @Override
                                    public void onComplete() {
                                        if (callback != null) {
                                            callback.onComplete();
                                        }
                                        OrderModel usingOrder =
                                                RoamingManager.getOrderController().getEnabledOrder();
                                        reportSuspend(
                                                context, usingOrder, "FORCE", "SUCCESS");
                                    }
                                });
                            }
                        })
                        .show();
            } else {
                enableOnSlotByNumber(context, model, callback);
            }
        } else {
            enableOnSlotByNumber(context, model, callback);
        }
    }

    /**
     * Tries the slot already in use, and otherwise picks the two-slot or one-slot flow from the
     * slot count. The slot count is read and logged even when model is null; a count other than 1
     * or 2 does nothing and the callback is never called.
     */
    public static void enableOnSlotByNumber(final Context context,
                                            final OrderModel model,
                                            final SimpleCallback callback) {
        final int slotNum = TelephonyUtil.getSlotNum(context);
        LogUtil.i("OrderUIUtil", "slotNum = " + slotNum);

        if (model == null) {
            return;
        }

        if (!tryEnableFendeVexOnSlot(context, model, callback)) {
            if (slotNum == 2) {
                chooseSlotAndEnable(context, model, callback);
            } else if (slotNum == 1) {
                enableOnSingleSlot(context, model, callback);
            }
        }

    }


    /**
     * 从两个Slot中选择一个开启订单
     */
    public static void chooseSlotAndEnable(final Context context,
                                           final OrderModel model,
                                           final SimpleCallback callback) {
        if (!ValidationUtil.isContextValid(context)) {
            return;
        }

        if (model == null) {
            return;
        }

        int workingSlotId = RoamingManager.getFendeVexController().getWorkingSlotId();

        if (ValidationUtil.isValidSlot(workingSlotId)) {
            enableOnSlot(context, model, workingSlotId, callback);

        } else if (!RoamingManager.getLiteController2().hasIccCard(context, 0)) {
            enableOnSlot(context, model, 0, callback);

        } else if (!RoamingManager.getLiteController2().hasIccCard(context, 1)) {
            enableOnSlot(context, model, 1, callback);

        } else if (context instanceof Activity) {
            // Option labels number the slots from 1 for the user (1 and 2) while the actions below
            // use slot ids 0 and 1, each label showing that slot's operator name.
            String optStringOne = context.getString(R.string.name_slot, 1,
                    RoamingManager.getLiteController2().getOperatorName(context, 0));
            String optStringTwo = context.getString(R.string.name_slot, 2,
                    RoamingManager.getLiteController2().getOperatorName(context, 1));
            final String msgDialogSelectOrderSlot = context.getString(R.string.msg_dialog_select_order_slot,
                    context.getString(com.torleren.masterbase.sim.R.string.app_name));

            SpannableStringBuilder err = new SpannableStringBuilder(msgDialogSelectOrderSlot);
            String callSms = context.getString(R.string.unable_call_and_text);
            // The unable_call_and_text substring is located inside the message and coloured with
            // the accent colour, and the span runs exactly over that substring's length.
            int start = msgDialogSelectOrderSlot.indexOf(callSms);
            ForegroundColorSpan span = new ForegroundColorSpan(context.getColor(R.color.colorAccent));
            err.setSpan(span,
                    start, start + callSms.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            new CustomAlertDialog.Builder(context)
                    .setTitle(R.string.title_dialog_select_slot)
                    .setMessageSpannable(err)
                    .setVerticalAction3(optStringOne,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    enableOnSlot(context, model, 0, callback);
                                }
                            })
                    .setVerticalAction2(optStringTwo,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    enableOnSlot(context, model, 1, callback);
                                }
                            })
                    .show();
        } else {
            // Without an Activity no dialog can be shown, so the order's remembered slot is
            // reused; a negative stored value means none, and slot 0 is used instead.
            int lastUsedSlot = RoamingManager.getPrefSettings2()
                    .getLastSlotForOrderId(model.getOrderId());
            if (lastUsedSlot >= 0) {
                enableOnSlot(context, model, lastUsedSlot, callback);
            } else {
                enableOnSlot(context, model, 0, callback);
            }
        }
    }

    /**
     * Common end of every enable path. It records the start time, runs the callback at once, and
     * then, after service init, either enables an existing profile or fetches one. A profile-less
     * order with no network gets a toast and a failure report.
     */
    public static void enableOnSlot(final Context context,
                              final OrderModel model,
                              final int slotId,
                              final SimpleCallback callback) {
        if (model == null) {
            return;
        }

        // elapsedRealtime is monotonic and keeps counting through sleep, so the stored start time
        // is not affected by wall-clock changes.
        AppPrefs.setLastStartEnablingTime(SystemClock.elapsedRealtime());

        // The callback fires before the enable work is even queued, so it means the enable was
        // started, not that it succeeded.
        if (callback != null) {
            callback.onComplete();
        }
        final int orderId = model.getOrderId();
        final String iccid;
        String orderIccid = RoamingManager.getPrefSettings2().getOrderIccidForId(orderId);
        // Plan type 99 keeps its ICCID under a separate free-order key, so the ICCID checked below
        // for type 99 comes from getFreeOrderIccidForId.
        if (model.getDataPlan().getType() == 99) {
            iccid = RoamingManager.getPrefSettings2().getFreeOrderIccidForId(orderId);
        } else {
            iccid = orderIccid;
        }

        FendeVexUtil.runAfterServiceInit(new Runnable() {
            public void run() {
                // A valid ICCID whose profile the controller already holds is enabled directly
                // with no network request.
                if (ValidationUtil.isValidIccid(iccid) && RoamingManager.getFendeVexController().hasProfile(iccid)) {
                    FendeVexUtil.enableOrder3(model, slotId);
                } else if (PlanUtil.isShippingActivatePlan(model.getDataPlan())) {
                    requestProfile(context, slotId, model);
                } else if (NetworkUtil.isNetworkAvailable(context)) {
                    requestProfile(context, slotId, model);
                } else {
                    FormatUtil.showToast(R.string.tip_update_imsi);
                    reportEnableFailureDelegate(context, slotId, orderId);
                }
            }
        });
    }

    /**
     * Single-slot variant of chooseSlotAndEnable: working slot if valid, else slot 0 when it has
     * no card. Otherwise it asks for confirmation before using slot 0, and cancelling leaves the
     * callback uncalled.
     */
    public static void enableOnSingleSlot(final Context context,
                                          final OrderModel model,
                                          final SimpleCallback callback) {
        if (!ValidationUtil.isContextValid(context)) {
            return;
        }

        if (model == null) {
            return;
        }

        int workingSlotId = RoamingManager.getFendeVexController().getWorkingSlotId();

        if (ValidationUtil.isValidSlot(workingSlotId)) {
            enableOnSlot(context, model, workingSlotId, callback);

        } else if (!RoamingManager.getLiteController2().hasIccCard(context, 0)) {
            enableOnSlot(context, model, 0, callback);

        } else {
            new CustomAlertDialog.Builder(context)
                    .setTitle(R.string.enable_order_plan)
                    .setMessage(context.getString(R.string.msg_dialog_single_order_slot,
                            context.getString(com.torleren.masterbase.sim.R.string.app_name)))
                    .setCancelable2(false)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    enableOnSlot(context, model, 0, callback);
                                }
                            })
                    .show();
        }
    }


    /**
     * Shows remaining data for plans under volume control and used data for all others; a null
     * model gives "--".
     */
    public static SpannableStringBuilder formatDataUsage(Context context, OrderModel model) {
        if (model == null) {
            return new SpannableStringBuilder("--");
        }

        if (PlanUtil.isNeedVolumeControl(model.getDataPlan())) {
            return formatRemainData(context, model);
        } else {
            return formatUsedData(context, model);
        }
    }

    /**
     * Formats a megabyte amount with the whole text at 14dp and the number at 20dp. Amounts of
     * 1024 MB and above become GB with two decimals, for example 2560 becomes "2.50" plus the
     * text_gb unit. Smaller amounts are truncated to whole MB, for example 512.7 becomes "512"
     * plus the text_mb unit.
     */
    public static SpannableStringBuilder formatDataAmount(Context context, float mb) {
        StringBuilder sb = new StringBuilder();
        String unit;
        int intAmount;
        String floatAmount;

        // String.format uses the default locale here, so the decimal separator follows the device
        // locale; the span below searches for this same string, so it still matches.
        floatAmount = String.format("%.2f", mb / 1024);
        if (mb >= 1024) {
            unit = context.getString(R.string.text_gb);
            sb.append(floatAmount + unit);
            intAmount = 0;
        } else {
            intAmount = (int) mb;
            unit = context.getString(R.string.text_mb);
            sb.append(intAmount + unit);
        }

        String orderDataDescription = sb.toString();
        SpannableStringBuilder format = new SpannableStringBuilder(orderDataDescription);
        format.setSpan(new AbsoluteSizeSpan(14, true), 0, orderDataDescription.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (mb >= 1024) {
            // indexOf finds the first occurrence of the number in the text, which is the number
            // itself because the text begins with it.
            int start = orderDataDescription.indexOf("" + floatAmount);
            int end = start + ("" + floatAmount).length();
            format.setSpan(new AbsoluteSizeSpan(20, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            int start = orderDataDescription.indexOf("" + intAmount);
            int end = start + ("" + intAmount).length();
            format.setSpan(new AbsoluteSizeSpan(20, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return format;
    }

    /**
     * Builds plain purchase-price text with no spans. Only price[0] is used, so the array must
     * have at least one element, and plan supplies the currency symbol.
     */
    public static SpannableStringBuilder formatPurchasePrice(Context context, PlanModel plan,
                                                             int[] price) {
        SpannableStringBuilder spannableString;
        String priceText = FormatUtil.formatPrice(price[0]);

        spannableString = new SpannableStringBuilder();
        spannableString.append(context.getString(R.string.instant_purchase_price,
                PriceTextUtil.formatPriceWithSymbol(plan.getCurrencySymbol(), priceText)));
        return spannableString;
    }


    /**
     * Linear scan of RoamingManager's cached orders, returning the first order with the same id; a
     * null or empty cache, or no match, gives null.
     */
    public static OrderModel findOrderById(int orderId) {
        List<OrderModel> orders = RoamingManager.getCachedOrders();

        if (orders != null && !orders.isEmpty()) {
            for (OrderModel order : orders) {
                if (orderId == order.getOrderId()) {
                    return order;
                }
            }
        }
        return null;
    }

    /**
     * Maps an order's server state, together with the controller's live flags, to a status label.
     * A null order or state, or a state not listed in the switch, gives an empty string.
     */
    public static String getOrderStatusText(Context context, OrderModel order) {
        String status = "";

        if (order == null || order.getOrderState() == null) {
            return status;
        }

        OrderController orderController = RoamingManager.getOrderController();
        int orderId = order.getOrderId();

        switch (OrderState.of(order.getOrderState())) {
            case PURCHASED:
                // Enabling, or an active pilot for this order, takes priority over "in use", so an
                // order being switched shows as enabling even if the controller also reports it
                // enabled.
                if (orderController.isEnabling(orderId)
                        || RoamingManager.isPilotActive(orderId)) {
                    status = context.getString(R.string.text_status_enabling);
                } else if (orderController.isEnabled(orderId)) {
                    status = context.getString(R.string.text_status_inuse);
                } else {
                    status = context.getString(R.string.text_status_unused);
                }
                break;
            // Unlike PURCHASED, an activated order that is neither enabling nor enabled is shown
            // as pausing or paused rather than unused.
            case ACTIVATED:
                if (orderController.isEnabling(orderId)
                        || RoamingManager.isPilotActive(orderId)) {
                    status = context.getString(R.string.text_status_enabling);
                } else if (orderController.isEnabled(orderId)) {
                    status = context.getString(R.string.text_status_inuse);
                } else if (orderController.isDisablingOrder(orderId)) {
                    status = context.getString(R.string.text_status_pausing);
                } else {
                    status = context.getString(R.string.text_status_paused);
                }
                break;
            case REFUNDED:
                status = context.getString(R.string.text_status_refunded);
                break;
            case REFUNDING:
                status = context.getString(R.string.text_status_refunding);
                break;
            case USEDUP:
                status = context.getString(R.string.text_status_used_up);
                break;
            case EXPIRED:
                // EXPIRED is shown with the text_status_used label.
                status = context.getString(R.string.text_status_used);
                break;
            case OBSOLETE:
                status = context.getString(R.string.text_status_obsolete);
                break;
        }

        return status;
    }

    /**
     * Type-99 plans show only their duration through the minutes string plus a trailing space.
     * Day-chosen plans use a plural keyed on purchased days, with the plan name and day count as
     * arguments. All others use the plan name alone, and the order's plan must be non-null.
     */
    public static String getPlanShortName(Context context, OrderModel order) {
        String planName;
        if (order == null) {
            return "";
        }

        PlanModel plan = order.getDataPlan();

        if (plan.getType() == 99) {
            return String.format("%s ",
                    context.getString(R.string.minutes, plan.getDuration()));
        }

        PlanModel plan1 = order.getDataPlan();

        if (PlanUtil.needChooseDays(plan1)) {
            planName = context.getResources().getQuantityString(R.plurals.shortname_for_list_order,
                    order.getPurchasedDays(), plan1.getName(), order.getPurchasedDays());

        } else {
            planName = context.getResources().getString(R.string.shortname_document_for_list_order, plan1.getName());
        }
        return planName;
    }

    public static String getPlanLocationText(Context context, OrderModel order) {

        if (order == null) {
            return "";
        }

        // "%1s" sets a minimum width of one character, so only an empty title would be padded, to
        // a single space.
        if (order.getDataPlan().getType() == 99) {
            return  String.format("%1s", context.getString(R.string.no_net_purchase_title));
        }

        return order.getDataPlan().getLocationName();
    }

    /**
     * Looks the order up in the cache; if it is not there, null reaches requestProfile, which then
     * does nothing.
     */
    public static void requestProfileById(Context context, int slotId, int orderId) {
        requestProfile(context, slotId, findOrderById(orderId));
    }

    /**
     * Fetches the order's profile from the server and enables it on the given slot when the
     * response reports success; any unsuccessful outcome is reported as an enable failure. Without
     * network it hands off to enablePilotFromSlot instead.
     */
    public static void requestProfile(final Context context,
                                      final int slotId,
                                      final OrderModel model) {
        if (model == null) {
            return;
        }

        final int orderId = model.getOrderId();

        if (!NetworkUtil.isNetworkAvailable(context)) {
            FendeVexUtil.enablePilotFromSlot(context, slotId, orderId);
        } else {
            LogUtil.i("OrderUIUtil", String.format(
                    "start request profile, orderId is %s", orderId));

            new BaseRequestTask<GetProfileResponse>(GetProfileResponse.class) {
                @Override
                public GetProfileResponse request() {
                    // Type-99 plans use the free-order request; every other type uses the regular
                    // profile request.
                    if (model.getDataPlan().getType() == 99) {
                        return RoamingManager.getOrderController().getFreeOrder(orderId);
                    } else {
                        return RoamingManager.getOrderController().getProfile(orderId);
                    }
                }

                @Override
                public void onSuccess2(GetProfileResponse response) {
                    // A response can arrive without failing as a request yet still carry success
                    // false, so the flag is checked before enabling.
                    if (response.success) {
                        FendeVexUtil.enableOrder3(model, slotId);
                    } else {
                        reportEnableFailureDelegate(context, slotId, orderId);
                    }
                }

                @Override
                public boolean handleFailure(GetProfileResponse response) {
                    // The failure is reported first, and then the base class's handling decides
                    // the return value.
                    reportEnableFailureDelegate(context, slotId, orderId);
                    return super.handleFailure(response);
                }

            }.execute();
        }
    }


    /**
     * Returns a limit-tip threshold chosen from the plan's data volume, or -1 when no tip applies:
     * null order or plan, not a data-volume order, no volume control, or volume 0 or less. The
     * bands are up to 10 gives 5, up to 20 gives 10, up to 100 gives 20, up to 1024 gives 50, and
     * above gives 100; for example, a volume of 50 gives 20.
     */
    public static int getRemainDataForLimitTips(OrderModel order) {
        if (order == null) {
            LogUtil.e("OrderUIUtil", "getRemainDataForLimitTips order is null");
            return -1;
        }

        if (!OrderUtil.isDataVolumeOrder(order)) {
            return -1;
        }

        PlanModel plan = order.getDataPlan();
        if (plan == null) {
            return -1;
        }

        if (!PlanUtil.isNeedVolumeControl(plan)) return -1;

        int dataVolume = plan.getDataVolume();
        if (dataVolume <= 0) {
            return -1;
        }else if (dataVolume <= 10) {
            return 5;
        } else if (dataVolume <= 20) {
            return 10;
        } else if (dataVolume <= 100) {
            return 20;
        } else if (dataVolume <= 1024) {
            return 50;
        } else {
            return 100;
        }
    }
}
