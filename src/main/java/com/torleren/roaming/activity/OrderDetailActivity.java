/*
 * Shows one roaming data order, lets the user start or stop its service and keeps the screen in
 * step with service broadcasts. onCreate registers a local receiver, parseIntent resolves the
 * order from the launching intent, and setupViews binds the trade details and calls
 * refreshStatusView, which picks visible views, status text, the action button label and its click
 * handler from the order state and controller flags. Enabling runs startEnablingOrder, a
 * permission request, then confirmAndEnableService, which opens enableProgressDialog; later
 * broadcasts advance, dismiss or replace that dialog. The order, orderId, plan and orderController
 * fields are shared and read when each handler runs.
 */
package com.torleren.roaming.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.redteamobile.roaming.R;

import app.databinding.ActivityOrderDetailBinding;

import com.torleren.masterbase.core.controller.OrderController;
import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.lite.util.threadpool.ThreadManager;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.model.enums.InvoiceStatus;
import com.torleren.masterbase.remote.model.enums.OrderState;
import com.torleren.masterbase.remote.util.HonorHAUtil;
import com.torleren.masterbase.remote.util.VSimUseReportManager;
import com.torleren.roaming.RoamingManager;
import com.torleren.roaming.model.EnableProcessInfo;

import listener.Callback;
import app.callback.SimpleCallback;
import app.listener.OnSingleClickListener;

import app.helpers.ActivityCache;
import app.helpers.FormatUtil;
import app.helpers.Navigator;
import app.helpers.OrderUiUtil;
import app.helpers.PriceTextUtil;
import app.helpers.ServiceDialogs;
import app.helpers.FendeVexUtil;
import app.helpers.UiUtil;
import app.helpers.UserInfoStore;
import app.helpers.AppPrefs;
import app.ui.EnablingDialog;

import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Every view access casts the inherited binding field to ActivityOrderDetailBinding, the type
 * returned by inflateBinding.
 */
public class OrderDetailActivity extends BaseActivity<ActivityOrderDetailBinding> {

    private static final String TAG = "OrderDetailActivity";

    /**
     * Order shown on screen; null until parseIntent succeeds and replaced by loadOrderById on an
     * orders update. Click handlers read this field when they run, so they see a reloaded copy.
     */
    public OrderModel order;
    /**
     * Identifier used for controller lookups; set from the intent or the parsed order, and used by
     * loadOrderById to fetch a fresh copy.
     */
    public int orderId;
    /**
     * Data plan of the current order; bindOrderInfo and refreshStatusView read its currency
     * symbol, service area and ids, so it must be set before either runs.
     */
    public PlanModel plan;
    /**
     * Assigned in setupViews before refreshStatusView runs, because the PURCHASED and ACTIVATED
     * branches query its enabling, enabled and disabling state.
     */
    public OrderController orderController;
    /**
     * Value of the from extra; when it equals from_pay, finish navigates to the usable orders list
     * instead of closing the screen.
     */
    public String from;
    /**
     * Created in the completion callbacks of confirmAndEnableService; broadcast codes 97 to 99
     * update its stage and dismissProgressDialog closes it. The field is not cleared after
     * dismissal.
     */
    public EnablingDialog enableProgressDialog;
    /**
     * Set to true only by the plain click handler attached while the action button is disabled,
     * false by the other handlers, and passed to OrderUiUtil.showEnableConfirm.
     */
    public boolean enableRequested = false;

    /**
     * Handles the six actions registered in registerReceiver; LocalBroadcastManager delivers them
     * on the main thread, so the view updates here run directly.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, String.format("Action - %s", intent.getAction()));
            // requireNonNull throws on an intent without an action; actions without a case fall
            // out of the switch untouched.
            switch (Objects.requireNonNull(intent.getAction())) {
                case "redtea.operator_plan":
                    // A missing card_action extra yields -1, which matches no case, so only the
                    // log line runs.
                    int cardAction = intent.getIntExtra("card_action", -1);
                    String description = intent.getStringExtra("description");

                    LogUtil.i(TAG, String.format(Locale.ENGLISH, "cardAction - %d: %s", cardAction, description));
                    switch (cardAction) {
                        case 101:
                            // The first two description checks are separate ifs ahead of the
                            // if-else chain below; enable_failed_no_imsi only closes the progress
                            // dialog, with no redraw or message.
                            if (TextUtils.equals(description, "enable_failed_no_imsi"))
                                dismissProgressDialog(false);
                            // After a failed command the dialog closes, and when this screen is on
                            // top the order carried as JSON in orderInfo is offered for a retry;
                            // showEnableConfirmDialog shows a failure toast if that JSON parses to
                            // null.
                            if (TextUtils.equals(description, "enable_failed_cmd")) {
                                dismissProgressDialog(false);
                                if (ActivityCache.isTop(OrderDetailActivity.this)){
                                    String orderInfo = intent.getStringExtra("orderInfo");
                                    OrderModel orderModel = GsonUtil.fromJson(orderInfo, OrderModel.class);
                                    showEnableConfirmDialog(orderModel);
                                }
                            }
                            // Each failure below closes the progress dialog without the success
                            // stage and redraws the status, but shows its dialog or toast only
                            // when this activity is on top of the activity cache.
                            if (TextUtils.equals(description, "enable_failed_in_calling")) {
                                dismissProgressDialog(false);
                                refreshStatusView();
                                if (ActivityCache.isTop(OrderDetailActivity.this))
                                    ServiceDialogs.showTipDialog(OrderDetailActivity.this,
                                            R.string.tip_calling, R.string.tip_calling_content);
                            } else if (TextUtils.equals(description, "enable_failed_in_airplane")) {
                                dismissProgressDialog(false);
                                refreshStatusView();
                                if (ActivityCache.isTop(OrderDetailActivity.this))
                                    ServiceDialogs.showTipDialog(OrderDetailActivity.this,
                                            R.string.tip_start_on_airmode, R.string.tip_start_on_airmode_content);
                            } else if (TextUtils.equals(description, "desc_enable_failed_in_order_has_been_activated")) {
                                dismissProgressDialog(false);
                                refreshStatusView();
                                if (ActivityCache.isTop(OrderDetailActivity.this)) {
                                    FormatUtil.showToast(getString(R.string.error_order_has_been_acticated_in_oteher_device));
                                    // This local orderId shadows the field and comes from the
                                    // broadcast; -1 means the extra was absent and the order
                                    // lookup is skipped.
                                    int orderId = intent.getIntExtra("orderId", -1);
                                    if (orderId != -1){
                                        // The order is fetched from the controller by the
                                        // broadcast's id, which need not match the one on screen,
                                        // and handed to FendeVexUtil.suspendOrder with the reason
                                        // string.
                                        OrderModel order = RoamingManager.getOrderController().getOrderById(orderId);
                                        FendeVexUtil.suspendOrder(order, "ORDER_ACTIVATED_IN_OTHER_DEVICE");
                                    }
                                }
                            } else if (TextUtils.equals(description, "desc_enable_failed_in_real_name_verification_failed")) {
                                dismissProgressDialog(false);
                                refreshStatusView();
                                if (ActivityCache.isTop(OrderDetailActivity.this)) {
                                    ServiceDialogs.showRealNameFailed(OrderDetailActivity.this);
                                    int orderId = intent.getIntExtra("orderId", -1);
                                    if (orderId != -1){
                                        OrderModel order = RoamingManager.getOrderController().getOrderById(orderId);
                                        // Same lookup as above, but the order goes to
                                        // FendeVexUtil.disableOrder2 with the real-name failure
                                        // reason and false as the third argument.
                                        FendeVexUtil.disableOrder2(order, "REAL_NAME_VERIFICATION_FAILED", false);
                                    }
                                }
                            }
                            break;
                        // Code 100 follows the success path: the status is redrawn first, then
                        // dismissProgressDialog(true) shows the success stage and closes the
                        // dialog after one second.
                        case 100:
                            refreshStatusView();
                            dismissProgressDialog(true);
                            if (ActivityCache.isTop(OrderDetailActivity.this))
                                FormatUtil.showToast(R.string.tip_enable_success);
                            break;
                        // Code 109 always redraws the status first; when another screen is on top
                        // it only closes dialogs, with no toast or retry prompt.
                        case 109:
                            refreshStatusView();
                            if (!ActivityCache.isTop(OrderDetailActivity.this)) {
                                // In the background case hot_enabled closes nothing, enable_failed
                                // closes the progress dialog and any other description closes the
                                // loading dialog.
                                if (TextUtils.equals(description, "enable_failed"))
                                    dismissProgressDialog(false);
                                else if (!TextUtils.equals("hot_enabled", description))
                                    dismissLoadingDialog();
                                break;
                            }
                            // In the foreground, enable_failed mirrors the command failure of code
                            // 101: close the dialog and offer a retry for the order in orderInfo.
                            if (TextUtils.equals(description, "enable_failed")) {
                                dismissProgressDialog(false);
                                String orderInfo = intent.getStringExtra("orderInfo");
                                OrderModel orderModel = GsonUtil.fromJson(orderInfo, OrderModel.class);
                                showEnableConfirmDialog(orderModel);
                                break;
                            }
                            // hot_enabled leaves every dialog as it is.
                            if (TextUtils.equals("hot_enabled", description)) {
                                break;
                            }
                            // Example: description USE_UP closes the loading dialog and shows the
                            // used-up toast for the long duration; a calling or airplane failure
                            // closes it silently; anything else, including a null description,
                            // shows the disable-success toast.
                            if (TextUtils.equals("USE_UP", description) || TextUtils.equals("EXPIRE", description)) {
                                dismissLoadingDialog();
                                FormatUtil.showToast(R.string.order_used_up,
                                        Toast.LENGTH_LONG);
                            } else if (TextUtils.equals("enable_failed_in_calling", description)
                                    || TextUtils.equals("enable_failed_in_airplane", description)) {
                                dismissLoadingDialog();
                            } else {
                                dismissLoadingDialog();
                                FormatUtil.showToast(R.string.tip_disable_success);
                            }
                            break;
                        // Code 102 closes any progress dialog without the success stage, then,
                        // unless the order is used up or expired, shows the pausing status and a
                        // loading dialog with the closing tip.
                        case 102:
                            dismissProgressDialog(false);
                            if (!TextUtils.equals("USE_UP", description) && !TextUtils.equals("EXPIRE", description)) {
                                ((ActivityOrderDetailBinding) binding).tvStatus.setText(R.string.text_status_pausing);
                                showLoading2(R.string.tip_closing);
                            }
                            break;
                        // Codes 97, 98 and 99 move the enabling dialog through the search,
                        // register and connect stages; they are ignored when no dialog has been
                        // created yet.
                        case 97:
                            if (enableProgressDialog != null) {
                                enableProgressDialog.updateProcessInfo(new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_NET_SEARCH));
                            }
                            break;
                        case 98:
                            if (enableProgressDialog != null) {
                                enableProgressDialog.updateProcessInfo(new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_NET_REGISTER));
                            }
                            break;
                        case 99:
                            if (enableProgressDialog != null) {
                                enableProgressDialog.updateProcessInfo(new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_NET_CONNECT));
                            }
                            break;
                    }
                    break;
                // Only the order and plan fields are reloaded; the view is not redrawn by this
                // action.
                case "redtea.orders_update":
                    loadOrderById();
                    break;
                // Shows a loading indicator and asks RoamingManager to fetch locations; the update
                // and failure actions below close it.
                case "redtea.locations_get":
                    showLoading3();
                    RoamingManager.fetchLocations(true);
                    break;
                case "redtea.locations_update":
                case "redtea.locations_update.failed":
                    dismissLoadingDialog();
                    break;
                // A time scan redraws the status, which recomputes the remaining time shown for
                // activated orders.
                case "redtea.time.scan":
                    refreshStatusView();
                    break;
            }
        }
    };

    /**
     * Replaces order and plan with the controller's copy for orderId; when the controller has no
     * such order both fields keep their previous values.
     */
    private void loadOrderById() {
        order = RoamingManager.getOrderController().getOrderById(orderId);
        if (order == null)
            return;
        plan = order.getDataPlan();
    }

    /**
     * Fills the trade detail section from order and plan once during setup, so both must be
     * non-null. The copy buttons read order at click time and therefore copy values from a
     * reloaded order too.
     */
    public final void bindOrderInfo() {
        ((ActivityOrderDetailBinding) binding).includeTradeDetail.tvOrderNo.setText(order.getOrderNo());
        ((ActivityOrderDetailBinding) binding).includeTradeDetail.tvPaymentOrderId.setText(order.getPaymentOrderId());
        String language = CommonUtil.getCurrentLanguage();
        // When the current language is ug-CN the payment order id is aligned to the end;
        // onConfigurationChanged reapplies this and resets it to start for other languages.
        if (TextUtils.equals(language, "ug-CN")) {
            ((ActivityOrderDetailBinding) binding).includeTradeDetail.tvPaymentOrderId.setGravity(Gravity.END);
        }
        ((ActivityOrderDetailBinding) binding).includeTradeDetail.btnCopyOrderNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard service is cast to ClipboardManager and receives a plain-text clip
                // with no label holding just the order number.
                cm.setPrimaryClip(ClipData.newPlainText(null, order.getOrderNo()));
                FormatUtil.showToast(getString(R.string.copy_success_order),
                        Toast.LENGTH_SHORT);
            }
        });
        ((ActivityOrderDetailBinding) binding).includeTradeDetail.btnCopyPaymentOrderId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText(null, order.getPaymentOrderId()));
                FormatUtil.showToast(getString(R.string.copy_success_translate_number),
                        Toast.LENGTH_SHORT);
            }
        });
        // The Date constructor takes getPaymentDate as epoch milliseconds before FormatUtil
        // formats it.
        String time = FormatUtil.formatDateTime(new Date(order.getPaymentDate()));
        ((ActivityOrderDetailBinding) binding).includeTradeDetail.tvPaymentTime.setText(time);
        ((ActivityOrderDetailBinding) binding).includeTradeDetail.tvDealPrice.setText(PriceTextUtil.formatPrice(this, plan, order.getDealPrice()));
        ((ActivityOrderDetailBinding) binding).includeTradeDetail.tvPurchasedCount.setText(String.valueOf(order.getPurchasedCount()));
        ((ActivityOrderDetailBinding) binding).includeTradeDetail.tvAmount.setText(PriceTextUtil.formatPriceWithSymbol(plan.getCurrencySymbol(), FormatUtil.formatPrice(order.getAmount())));
    }

    /**
     * Registers through LocalBroadcastManager, so only broadcasts sent inside this app process
     * reach the receiver; onDestroy unregisters the same receiver object.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter("redtea.locations_update");
        intentFilter.addAction("redtea.orders_update");
        intentFilter.addAction("redtea.operator_plan");
        intentFilter.addAction("redtea.time.scan");
        intentFilter.addAction("redtea.locations_update.failed");
        intentFilter.addAction("redtea.locations_get");
        LocalBroadcastManager.getInstance(OrderDetailActivity.this).registerReceiver(receiver, intentFilter);
    }

    /**
     * Runs only after parseIntent has set order, since every step here dereferences it. Order
     * matters: orderController, plan and orderId are assigned before refreshStatusView reads them,
     * and bindOrderInfo needs plan for the prices.
     */
    private void setupViews() {
        setToolbarTitle(getString(R.string.order_detail));
        if (toolbarLayout != null)
            toolbarLayout.bindNestedScrollView(((ActivityOrderDetailBinding) binding).scrollView);
        orderController = RoamingManager.getOrderController();
        plan = order.getDataPlan();
        orderId = order.getOrderId();
        refreshStatusView();
        bindOrderInfo();
        // Paired with unregisterPayReceiver in onDestroy.
        registerPayReceiver();
        // Runs after refreshStatusView, so when UserInfoStore.isRealNameActive(plan) holds without
        // Hong Kong verification it overrides whatever enabled state refreshStatusView chose for
        // the action button.
        if (!UserInfoStore.isHongKongRealNameVerified() && UserInfoStore.isRealNameActive(plan)) {
            ((ActivityOrderDetailBinding) binding).btnAction.setEnabled(false);
        }
        // Toolbar action that reports a help click with the order number, then opens the help
        // center.
        setActionOneButton(R.drawable.ic_customer_service_toolbar,
                getString(R.string.help_custom_service),
                new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        HonorHAUtil.sendOrderHelpClick(OrderDetailActivity.this,
                                order.getOrderNo());
                        Navigator.openHelpCenterWithDivider(OrderDetailActivity.this, false);
                    }
                });
    }

    /**
     * Closes enableProgressDialog; with success it first shows the success stage and waits 1000
     * ms, otherwise it posts the close with zero delay. Nothing happens when no dialog exists or
     * the activity context is no longer valid.
     */
    private void dismissProgressDialog(boolean success) {
        if (enableProgressDialog == null)
            return;
        if (!ValidationUtil.isContextValid(this)) {
            return;
        }
        if (enableProgressDialog != null) {
            if (success)
                enableProgressDialog.updateProcessInfo(new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_NET_SUCCESS));
            // The checks are repeated inside the posted task because the activity may be destroyed
            // or the dialog closed during the delay; the isShowing check turns a second call into
            // a no-op.
            ThreadManager.getInstance().mainThread(new Runnable() {
                @Override
                public void run() {
                    if (enableProgressDialog == null)
                        return;
                    if (!ValidationUtil.isContextValid(OrderDetailActivity.this)){
                        return;
                    }
                    if (!enableProgressDialog.isShowing())
                        return;
                    enableProgressDialog.dismiss();
                }
            }, success ? 1000 : 0);
        }
    }

    /**
     * Offers a retry after a failed enable for the order parsed from a broadcast. A null order, as
     * when the orderInfo JSON is missing, only shows the failure toast; otherwise the status is
     * redrawn and the dialog's listener calls confirmAndEnableService.
     */
    private void showEnableConfirmDialog(OrderModel order) {
        if (order == null) {
            FormatUtil.showToast(R.string.enable_fail_content);
            return;
        }
        refreshStatusView();
        ServiceDialogs.showEnableFailDialog(OrderDetailActivity.this, order.getOrderNo(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmAndEnableService(order);
            }
        });
    }

    /**
     * Starts the service for order once OrderUiUtil.checkRoamingThen invokes the listener. The
     * activation type ORDER_DETAIL is recorded first; then a plan outside the service area goes
     * through showEnableConfirm and one inside it through enableOrder2.
     */
    private void confirmAndEnableService(OrderModel order) {
        OrderUiUtil.checkRoamingThen(OrderDetailActivity.this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                VSimUseReportManager.getInstance(OrderDetailActivity.this).getVSimEnableStatus().setActivateType("ORDER_DETAIL");
                if (!RoamingManager.isPlanInServiceArea(order.getDataPlan())) {
                    LogUtil.i(TAG, "this order is not in serviceArea");
                    // Both completion callbacks do the same UI work: show the enabling status,
                    // relabel the button to disable, open enableProgressDialog and put it in the
                    // service start stage that broadcasts later advance.
                    OrderUiUtil.showEnableConfirm(OrderDetailActivity.this, order, new SimpleCallback() {
                        @Override
                        public void onComplete() {
                            ((ActivityOrderDetailBinding) binding).tvStatus.setText(R.string.text_status_enabling);
                            ((ActivityOrderDetailBinding) binding).tvStatus.setVisibility(View.VISIBLE);
                            ((ActivityOrderDetailBinding) binding).btnAction.setText(R.string.disable_order);
                            // The dialog is created only inside these completion callbacks, so
                            // stage broadcasts that arrive before completion find it null and are
                            // skipped.
                            enableProgressDialog = EnablingDialog.showEnabling(OrderDetailActivity.this, getString(R.string.tip_enableing));
                            EnableProcessInfo enableProcessInfo = new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_SERVICE_START, true);
                            enableProgressDialog.updateProcessInfo(enableProcessInfo);
                        }
                    }, enableRequested);
                } else {
                    OrderUiUtil.enableOrder2(OrderDetailActivity.this, order, new SimpleCallback() {
                        @Override
                        public void onComplete() {
                            ((ActivityOrderDetailBinding) binding).tvStatus.setText(R.string.text_status_enabling);
                            ((ActivityOrderDetailBinding) binding).tvStatus.setVisibility(View.VISIBLE);
                            ((ActivityOrderDetailBinding) binding).btnAction.setText(R.string.disable_order);
                            enableProgressDialog = EnablingDialog.showEnabling(OrderDetailActivity.this, getString(R.string.tip_enableing));
                            EnableProcessInfo enableProcessInfo = new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_SERVICE_START, true);
                            enableProgressDialog.updateProcessInfo(enableProcessInfo);
                        }
                    });
                }
            }
        });
    }

    /**
     * Permission callback target: continues to confirmAndEnableService only when notDenied is
     * true; a denial ends the flow with no message here.
     */
    public final void enableIfGranted(OrderModel order, boolean notDenied) {
        if (!notDenied) return;
        confirmAndEnableService(order);
    }

    /**
     * Asks for phone state, coarse and fine location and notification permissions together and
     * passes the combined result to enableIfGranted for the given order.
     */
    public final void requestPermissions(final OrderModel order) {
        String[] permissions = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS,
        };
        requestPermissionsWithCallback(permissions, notDenied -> enableIfGranted(order, notDenied));
    }

    /**
     * Entry point of the action button. A toast blocks the request while any order is enabling; an
     * order already enabled or enabling gets the stop dialog instead; otherwise real-name and
     * permission agreement checks run before permissions are requested.
     */
    private void startEnablingOrder(final OrderModel order) {
        if (RoamingManager.getOrderController().hasEnablingOrder()) {
            FormatUtil.showToast(R.string.wait_for_enable_success);
            return;
        }
        if (!orderController.isEnabled(order.getOrderId()) && !orderController.isEnabling(order.getOrderId())) {

            // Example: when the plan's real-name check is active and the user lacks Hong Kong
            // verification, the flow stops here with the real-name dialog and never reaches the
            // permission request.
            if (!UserInfoStore.isHongKongRealNameVerified() && UserInfoStore.isRealNameActive(order.getDataPlan())) {
                ServiceDialogs.showHongKongRealName(this);
                return;
            }

            // When permissions have not been allowed and usage instructions are due, the service
            // agreement dialog comes first and its completion requests permissions. Both paths
            // pass the order field rather than the parameter.
            if (!AppPrefs.isAllowPermissions() && AppPrefs.isPermissionUsageInstructions()) {
                ServiceDialogs.showAllServiceAgreement(OrderDetailActivity.this,
                        new Callback() {
                            @Override
                            public void onComplete() {
                                requestPermissions(OrderDetailActivity.this.order);
                            }
                        });
                return;
            }
            requestPermissions(this.order);
        } else
            OrderUiUtil.showStopPlanDialog(this, order, "ORDER_DETAIL");
    }

    /**
     * Redraws everything that depends on the order state and controller flags, then rebinds the
     * plan card, refund and action button handlers. It returns at once when order is null, as it
     * is after parseIntent fails.
     */
    public final void refreshStatusView() {
        if (order == null)
            return;

        // 显示购买成功 / 已失效Tips
        OrderState orderState = OrderState.of(order.getOrderState());
        // OrderState.of maps the raw state value; states without a case change nothing in this
        // switch and go straight to the plan card section.
        switch (orderState) {
            // A purchased order that has not been used: remaining data reads not used and the time
            // row shows the expiry date.
            case PURCHASED:
                ((ActivityOrderDetailBinding) binding).tvStatus.setVisibility(View.VISIBLE);
                ((ActivityOrderDetailBinding) binding).layoutUseDetails.setVisibility(View.VISIBLE);
                ((ActivityOrderDetailBinding) binding).layoutBottomAction.setVisibility(View.VISIBLE);
                ((ActivityOrderDetailBinding) binding).includeTradeDetail.layoutOrderStatus.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).tvNetworkType.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).tvRemainData.setText(getString(R.string.not_used));
                ((ActivityOrderDetailBinding) binding).tvRemainTime.setText(FormatUtil.formatDateTime(new Date(order.getExpirationTime())));
                ((ActivityOrderDetailBinding) binding).tvRemainTimeStr.setText(getString(R.string.data_expired_time));
                int btStringId;
                // Enabling or pilot-active shows the enabling status with an enabled Disable
                // button; disabling shows pausing with the button disabled; otherwise the Enable
                // button is enabled only while the plan is in the service area.
                if (orderController.isEnabling(orderId) || RoamingManager.isPilotActive(orderId)) {
                    btStringId = R.string.disable_order;
                    ((ActivityOrderDetailBinding) binding).tvStatus.setText(getString(R.string.text_status_enabling));
                    ((ActivityOrderDetailBinding) binding).tvStatus.setVisibility(View.VISIBLE);
                    ((ActivityOrderDetailBinding) binding).btnAction.setEnabled(true);
                    ((ActivityOrderDetailBinding) binding).btnRefunding.setVisibility(View.GONE);
                    ((ActivityOrderDetailBinding) binding).viewSpace.setVisibility(View.GONE);
                } else if (orderController.isDisablingOrder(orderId)) {
                    btStringId = R.string.enable_order;
                    ((ActivityOrderDetailBinding) binding).tvStatus.setText(getString(R.string.text_status_pausing));
                    ((ActivityOrderDetailBinding) binding).tvStatus.setVisibility(View.VISIBLE);
                    ((ActivityOrderDetailBinding) binding).btnAction.setEnabled(false);
                    ((ActivityOrderDetailBinding) binding).btnRefunding.setVisibility(View.GONE);
                    ((ActivityOrderDetailBinding) binding).viewSpace.setVisibility(View.GONE);
                } else {
                    btStringId = R.string.enable_order;
                    ((ActivityOrderDetailBinding) binding).tvStatus.setVisibility(View.GONE);
                    // Refund is offered only for an idle order whose amount is above zero; a zero
                    // amount hides the refund button together with its spacer.
                    if (order.getAmount() > 0) {
                        ((ActivityOrderDetailBinding) binding).btnRefunding.setVisibility(View.VISIBLE);
                        ((ActivityOrderDetailBinding) binding).viewSpace.setVisibility(View.VISIBLE);
                    } else {
                        ((ActivityOrderDetailBinding) binding).btnRefunding.setVisibility(View.GONE);
                        ((ActivityOrderDetailBinding) binding).viewSpace.setVisibility(View.GONE);
                    }
                    ((ActivityOrderDetailBinding) binding).btnAction.setEnabled(RoamingManager.isPlanInServiceArea(plan));
                }
                ((ActivityOrderDetailBinding) binding).btnAction.setText(btStringId);
                break;
            // Activated order: the status line and button depend on the controller, checked in the
            // order enabling, enabled, disabling, then paused.
            case ACTIVATED:
                ((ActivityOrderDetailBinding) binding).tvStatus.setVisibility(View.VISIBLE);
                ((ActivityOrderDetailBinding) binding).layoutUseDetails.setVisibility(View.VISIBLE);
                ((ActivityOrderDetailBinding) binding).layoutBottomAction.setVisibility(View.VISIBLE);
                ((ActivityOrderDetailBinding) binding).btnRefunding.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).viewSpace.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).includeTradeDetail.layoutOrderStatus.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).tvNetworkType.setVisibility(View.GONE);
                int stringId;
                if (orderController.isEnabling(orderId) || RoamingManager.isPilotActive(orderId)) {
                    stringId = R.string.disable_order;
                    // submessage always contains the two-space separator, so the isEmpty check
                    // below never hides the status in this branch.
                    String submessage = getString(R.string.text_status_enabling) + "  " +
                            getString(R.string.only_use_this_phone);
                    ((ActivityOrderDetailBinding) binding).tvStatus.setText(submessage);
                    ((ActivityOrderDetailBinding) binding).tvStatus.setVisibility(TextUtils.isEmpty(submessage) ? View.GONE : View.VISIBLE);
                    ((ActivityOrderDetailBinding) binding).btnAction.setEnabled(true);
                } else if (orderController.isEnabled(orderId)) {
                    stringId = R.string.disable_order;
                    // The SIM slot last used for this order picks the operator name and network
                    // type. Example: an empty operator name shows network_type_null and hides the
                    // type view; otherwise the name fills network_type_str and the type view shows
                    // only when TelephonyUtil returns text.
                    int slot = RoamingManager.getPrefSettings2().getLastSlotForOrderId(orderId);
                    String operatorName = UiUtil.getOperatorDisplayName(OrderDetailActivity.this, slot);
                    String submessage;
                    if (TextUtils.isEmpty(operatorName)) {
                        submessage = getString(R.string.network_type_null);
                        ((ActivityOrderDetailBinding) binding).tvNetworkType.setVisibility(View.GONE);
                    } else {
                        submessage = getString(R.string.network_type_str, operatorName);
                        String type = TelephonyUtil.getNetWorkTypeStr(this, slot);
                        if (TextUtils.isEmpty(type)) {
                            ((ActivityOrderDetailBinding) binding).tvNetworkType.setVisibility(View.GONE);
                        } else {
                            ((ActivityOrderDetailBinding) binding).tvNetworkType.setVisibility(View.VISIBLE);
                            ((ActivityOrderDetailBinding) binding).tvNetworkType.setText(type);
                        }
                    }
                    ((ActivityOrderDetailBinding) binding).btnAction.setEnabled(true);
                    ((ActivityOrderDetailBinding) binding).tvStatus.setText(submessage);
                    ((ActivityOrderDetailBinding) binding).tvStatus.setVisibility(TextUtils.isEmpty(submessage) ? View.GONE : View.VISIBLE);
                } else if (orderController.isDisablingOrder(orderId)) {
                    stringId = R.string.enable_order;
                    String submessage = getString(R.string.text_status_pausing) + "  " +
                            getString(R.string.only_use_this_phone);
                    ((ActivityOrderDetailBinding) binding).tvStatus.setText(submessage);
                    ((ActivityOrderDetailBinding) binding).tvStatus.setVisibility(TextUtils.isEmpty(submessage) ? View.GONE : View.VISIBLE);
                    ((ActivityOrderDetailBinding) binding).btnAction.setEnabled(true);
                } else {
                    // Paused: as in the idle purchased case, the Enable button is enabled only
                    // while the plan is in the service area.
                    stringId = R.string.enable_order;
                    String submessage = getString(R.string.text_status_paused) + "  " +
                            getString(R.string.only_use_this_phone);
                    ((ActivityOrderDetailBinding) binding).tvStatus.setText(submessage);
                    ((ActivityOrderDetailBinding) binding).tvStatus.setVisibility(TextUtils.isEmpty(submessage) ? View.GONE : View.VISIBLE);
                    ((ActivityOrderDetailBinding) binding).btnAction.setEnabled(RoamingManager.isPlanInServiceArea(plan));
                }
                ((ActivityOrderDetailBinding) binding).btnAction.setText(stringId);
                ((ActivityOrderDetailBinding) binding).tvRemainTime.setText(OrderUiUtil.formatRemainTimeForOrder(order));
                ((ActivityOrderDetailBinding) binding).tvRemainTimeStr.setText(getString(R.string.text_remain_time));
                ((ActivityOrderDetailBinding) binding).tvRemainData.setText(OrderUiUtil.formatDataUsage(this, order));
                // A plan type of 1 shows the yellow dot and the used-data label; any other type
                // shows the blue dot and the remaining-data label.
                boolean isFlowPlan = order.getDataPlan().getType() == 1;
                ((ActivityOrderDetailBinding) binding).tvRemainDataStr.setCompoundDrawablesWithIntrinsicBounds(isFlowPlan ? R.drawable.ic_dot_yellow : R.drawable.ic_dot_blue, 0, 0, 0);
                ((ActivityOrderDetailBinding) binding).tvRemainDataStr.setText(isFlowPlan ? R.string.text_used_data : R.string.text_remain_data);
                break;
            // Used-up and expired orders hide usage details; the bottom button becomes the invoice
            // request only when the invoice status is UNINVOICE and the amount is above zero,
            // otherwise the whole bottom bar is hidden.
            case USEDUP:
            case EXPIRED:
                ((ActivityOrderDetailBinding) binding).tvStatus.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).llDataFlow.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).layoutUseDetails.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).tvNetworkType.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).includeTradeDetail.layoutOrderStatus.setVisibility(View.VISIBLE);
                ((ActivityOrderDetailBinding) binding).includeTradeDetail.tvOrderStatus.setTextColor(getColor(R.color.colorTextSecondary));
                ((ActivityOrderDetailBinding) binding).includeTradeDetail.tvOrderStatus.setText(OrderUiUtil.getOrderStatusText(this, order));
                if (InvoiceStatus.of(order.getInvoiceStatus()) == InvoiceStatus.UNINVOICE
                        && order.getAmount() > 0) {
                    ((ActivityOrderDetailBinding) binding).layoutBottomAction.setVisibility(View.VISIBLE);
                    ((ActivityOrderDetailBinding) binding).btnRefunding.setVisibility(View.GONE);
                    ((ActivityOrderDetailBinding) binding).viewSpace.setVisibility(View.GONE);
                    ((ActivityOrderDetailBinding) binding).btnAction.setEnabled(true);
                    ((ActivityOrderDetailBinding) binding).btnAction.setText(R.string.invoice_apply);
                } else {
                    ((ActivityOrderDetailBinding) binding).layoutBottomAction.setVisibility(View.GONE);
                    ((ActivityOrderDetailBinding) binding).btnRefunding.setVisibility(View.GONE);
                    ((ActivityOrderDetailBinding) binding).viewSpace.setVisibility(View.GONE);
                }
                break;
            // Refunding hides every action but still fills the not-used and expiry rows, and
            // colours the status with the refunding colour.
            case REFUNDING:
                ((ActivityOrderDetailBinding) binding).tvStatus.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).llDataFlow.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).layoutUseDetails.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).layoutBottomAction.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).btnRefunding.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).viewSpace.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).tvNetworkType.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).tvRemainData.setText(getString(R.string.not_used));
                ((ActivityOrderDetailBinding) binding).tvRemainTime.setText(FormatUtil.formatDateTime(new Date(order.getExpirationTime())));
                ((ActivityOrderDetailBinding) binding).tvRemainTimeStr.setText(getString(R.string.data_expired_time));
                ((ActivityOrderDetailBinding) binding).includeTradeDetail.layoutOrderStatus.setVisibility(View.VISIBLE);
                ((ActivityOrderDetailBinding) binding).includeTradeDetail.tvOrderStatus.setTextColor(getColor(R.color.colorStatusRefunding));
                ((ActivityOrderDetailBinding) binding).includeTradeDetail.tvOrderStatus.setText(OrderUiUtil.getOrderStatusText(this, order));
                break;
            // Refunded and obsolete orders hide every action and show only the order status text;
            // the two cases differ only in its colour.
            case REFUNDED:
                ((ActivityOrderDetailBinding) binding).tvStatus.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).llDataFlow.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).layoutUseDetails.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).layoutBottomAction.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).btnRefunding.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).viewSpace.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).tvNetworkType.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).includeTradeDetail.layoutOrderStatus.setVisibility(View.VISIBLE);
                ((ActivityOrderDetailBinding) binding).includeTradeDetail.tvOrderStatus.setTextColor(getColor(R.color.colorTextSecondary));
                ((ActivityOrderDetailBinding) binding).includeTradeDetail.tvOrderStatus.setText(OrderUiUtil.getOrderStatusText(this, order));
                break;
            case OBSOLETE:
                ((ActivityOrderDetailBinding) binding).tvStatus.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).llDataFlow.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).layoutUseDetails.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).layoutBottomAction.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).btnRefunding.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).viewSpace.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).tvNetworkType.setVisibility(View.GONE);
                ((ActivityOrderDetailBinding) binding).includeTradeDetail.layoutOrderStatus.setVisibility(View.VISIBLE);
                ((ActivityOrderDetailBinding) binding).includeTradeDetail.tvOrderStatus.setTextColor(getColor(R.color.colorTextThird));
                ((ActivityOrderDetailBinding) binding).includeTradeDetail.tvOrderStatus.setText(OrderUiUtil.getOrderStatusText(this, order));
                break;
        }
        // 显示订单类型 / 数据余量
        if (OrderState.of(order.getOrderState()) == OrderState.PURCHASED
                || OrderState.of(order.getOrderState()) == OrderState.ACTIVATED) {
            ((ActivityOrderDetailBinding) binding).tvDataPlan.setText(OrderUiUtil.getPlanLocationText(this, order));
            ((ActivityOrderDetailBinding) binding).tvDataFlow.setText(OrderUiUtil.getPlanShortName(this, order));
            // Purchased and activated orders split location and short name across two views with
            // 12 dp above and below; start and right padding stay as they were.
            float paddingDp = 12.0F;
            int padding = UiUtil.dpToPx(this, paddingDp);
            ((ActivityOrderDetailBinding) binding).layoutPlanCard.setPadding(((ActivityOrderDetailBinding) binding).layoutPlanCard.getPaddingStart(), padding,
                    ((ActivityOrderDetailBinding) binding).layoutPlanCard.getPaddingRight(), padding);
        } else {
            ((ActivityOrderDetailBinding) binding).tvDataPlan.setText(String.format("%1s %2s", OrderUiUtil.getPlanLocationText(this, order),
                    OrderUiUtil.getPlanShortName(this, order)));
            // Other states join the two texts on one line in tvDataPlan and use 18 dp top and 17
            // dp bottom padding.
            float paddingTopDp = 18.0F;
            int topPadding = UiUtil.dpToPx(this, paddingTopDp);
            float paddingBottomDp = 17.0F;
            int bottomPadding = UiUtil.dpToPx(this, paddingBottomDp);
            ((ActivityOrderDetailBinding) binding).layoutPlanCard.setPadding(((ActivityOrderDetailBinding) binding).layoutPlanCard.getPaddingStart(), topPadding,
                    ((ActivityOrderDetailBinding) binding).layoutPlanCard.getPaddingRight(), bottomPadding);
        }
        // 查看套餐详情
        ((ActivityOrderDetailBinding) binding).layoutPlanCard.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Reads plan at click time and opens its detail page with order_details as the
                // source value.
                Navigator.openPlanDetailByLocationId(OrderDetailActivity.this,
                        plan.getLocationId(),
                        plan.getId(), "order_details");
            }
        });
        // 申请退款
        ((ActivityOrderDetailBinding) binding).btnRefunding.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Refund needs a network connection; offline, the request failure toast is shown
                // instead. Request code 3000 ties the result to onActivityResult.
                if (NetworkUtil.isOnline(OrderDetailActivity.this)) {
                    RefundActivity.start(OrderDetailActivity.this, order, 3000);
                } else {
                    FormatUtil.showToast(R.string.default_request_server_fail);
                }
            }
        });
        // 申请发票
        if (TextUtils.equals(getString(R.string.invoice_apply),
                ((ActivityOrderDetailBinding) binding).btnAction.getText())) {
            ((ActivityOrderDetailBinding) binding).btnAction.setOnClickListener(
                    new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // This handler is attached only when the button text equals the
                            // invoice_apply string, which the used-up or expired branch sets.
                            HonorHAUtil.sendRequestInvoiceClick(OrderDetailActivity.this,
                                    order.getOrderNo());
                            Navigator.openApplyInvoice(OrderDetailActivity.this);
                        }
                    });
        } else
            // 启用流量包
            if (((ActivityOrderDetailBinding) binding).btnAction.isEnabled()) {
                ((ActivityOrderDetailBinding) binding).btnAction.setOnClickListener(
                        new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                // Enabled button: a single click starts the enable flow with
                                // enableRequested false.
                                enableRequested = false;
                                startEnablingOrder(order);
                            }
                        });
            } else {
                // For a disabled button while the order is disabling, the method returns and
                // leaves the existing handlers in place.
                if (orderController.isDisablingOrder(orderId))
                    return;
                ((ActivityOrderDetailBinding) binding).btnAction.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A plain click on this path marks enableRequested true; the
                                // long-press handler below starts the same flow with it false.
                                enableRequested = true;
                                startEnablingOrder(order);
                            }
                        }
                );
                ((ActivityOrderDetailBinding) binding).btnAction.setOnLongClickListener(
                        new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                enableRequested = false;
                                startEnablingOrder(order);
                                // Returning false reports the long press as not consumed.
                                return false;
                            }
                        }
                );
            }
    }

    /**
     * Resolves order from the intent: a JSON order extra wins; otherwise the order_id string is
     * parsed and looked up. Returns false after calling finish when neither yields an order, so
     * onCreate skips setupViews.
     */
    public final boolean parseIntent() {
        Intent intent = getIntent();
        String orderStr = intent.getStringExtra("order");
        from = intent.getStringExtra("from");
        if (!TextUtils.isEmpty(orderStr)) {
            order = GsonUtil.fromJson(intent.getStringExtra("order"),
                    OrderModel.class);
            orderId = order.getOrderId();
        } else {
            String orderIdStr = intent.getStringExtra("order_id");
            if (TextUtils.isEmpty(orderIdStr)) {
                LogUtil.w(TAG, "orderId is empty");
                // finish goes through the override below, so with from set to from_pay this opens
                // the usable orders list instead of closing.
                finish();
                return false;
            }
            // Example: order_id "42" sets orderId to 42 before the lookup; a non-numeric value
            // makes Integer.parseInt throw NumberFormatException.
            orderId = Integer.parseInt(orderIdStr);
            order = OrderUiUtil.findOrderById(orderId);
        }
        if (order == null) {
            LogUtil.w(TAG, "orderModel is empty");
            finish();
            return false;
        }
        return true;
    }

    @Override
    public ActivityOrderDetailBinding inflateBinding(LayoutInflater inflater) {
        return ActivityOrderDetailBinding.inflate(inflater);
    }

    /**
     * super.onCreate runs first; the receiver is registered before parseIntent, so it exists even
     * when parsing fails, and onDestroy unregisters it in both cases.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
        if (parseIntent())
            setupViews();
    }

    /**
     * Unregisters both receivers and closes a still-visible progress dialog so it does not outlive
     * the activity window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        unregisterPayReceiver();
        if (enableProgressDialog != null && enableProgressDialog.isShowing()) {
            enableProgressDialog.dismiss();
        }
    }

    /**
     * A screen opened with from_pay does not close: from is cleared, RoamingManager.sendPaySuccess
     * is called and the usable orders list opens. Clearing from lets a later finish call close the
     * screen normally.
     */
    @Override
    public void finish() {
        if (TextUtils.equals("from_pay", from)) {
            from = null;
            RoamingManager.sendPaySuccess();
            Navigator.openUsableOrders(this, "");
        } else {
            super.finish();
        }
    }

    /**
     * Back routes through finish so the from_pay navigation applies to the back key as well.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Reapplies the bottom action bar padding after a fold state change.
     */
    @Override
    public void onFoldScreenChanged() {
        super.onFoldScreenChanged();
        ((ActivityOrderDetailBinding) binding).layoutBottomAction.applyPadding();
    }

    /**
     * Re-evaluates the payment id alignment for the current language in both directions, since
     * bindOrderInfo only sets END, then reapplies the bottom bar padding.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String language = CommonUtil.getCurrentLanguage();
        if (TextUtils.equals(language, "ug-CN")) {
            ((ActivityOrderDetailBinding) binding).includeTradeDetail.tvPaymentOrderId.setGravity(Gravity.END);
        } else {
            ((ActivityOrderDetailBinding) binding).includeTradeDetail.tvPaymentOrderId.setGravity(Gravity.START);
        }
        ((ActivityOrderDetailBinding) binding).layoutBottomAction.applyPadding();
    }

    /**
     * Only RESULT_OK redraws; the redraw uses the order already held, with no reload from the
     * controller.
     */
    public final void handleRefundResult(int resultCode) {
        if (resultCode != RESULT_OK) {
            return;
        }
        refreshStatusView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3000 matches the one passed to RefundActivity.start; its case falls through
        // to default, which only breaks.
        switch (requestCode) {
            case 3000:
                handleRefundResult(resultCode);
            default:
                break;
        }
    }
}
