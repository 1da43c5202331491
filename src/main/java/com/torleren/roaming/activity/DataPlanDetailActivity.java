/*
 * Shows a data plan passed in the launching intent, lets the user pick a day count for day-based
 * plans, prices that choice and starts payment. onCreate sets up the toolbar and registers a local
 * broadcast receiver, then bindPlanData fills the views and wires the pay button and day selector.
 * selectDays keeps selectedDays and price in step, and startPay reads both. Payment goes either to
 * a test popup or through the IAP client, whose pay screen returns to onActivityResult with
 * request code 3001; orders are then requested again and the result screen opens. The receiver
 * moves the enabling progress dialog in loadingDialog2 through its steps or dismisses it, and
 * onDestroy unregisters and closes everything.
 */
package com.torleren.roaming.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hihonor.redteamobile.roaming.R;

import app.databinding.ActivityPlanDetailBinding;

import com.hihonor.iap.sdk.Iap;
import com.hihonor.iap.sdk.IapClient;
import com.torleren.masterbase.core.util.PlanUtil;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.lite.util.threadpool.ThreadManager;
import com.torleren.masterbase.remote.model.HonorPaySuccessResponse;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.OrdersResponse;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.util.HonorHAUtil;
import com.torleren.roaming.RoamingManager;
import adapter.DayPlanAdapter;
import app.helpers.ActivityCache;
import app.helpers.AppPrefs;
import app.helpers.BaseRequestTask;
import app.helpers.FormatUtil;
import app.helpers.HonorPayUtil;
import app.helpers.LoginUtil;
import app.helpers.Navigator;
import app.helpers.OrderUiUtil;
import app.ui.CustomAlertDialog;
import app.ui.DividerItemDecoration;
import app.ui.EnablingDialog;
import com.torleren.roaming.model.EnableProcessInfo;

import listener.IapCallback2;
import app.listener.OnSingleClickListener;
import listener.PayCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DataPlanDetailActivity extends BaseActivity<ActivityPlanDetailBinding> {
    /**
     * Read from the "plan" intent extra in bindPlanData; when it is missing the activity shows a
     * toast and finishes before any other view is bound.
     */
    private PlanModel plan;
    /**
     * Starts at 1 and stays 1 unless the plan has type 1, where initDaysSelector sets it to
     * minDays; selectDays updates it and both payment paths pass it on.
     */
    private int selectedDays = 1;
    /**
     * Holds priceInfo[0] from the last selectDays call, so it is 0 until bindPlanData prices the
     * initial selection.
     */
    private int price;
    private DayPlanAdapter daysAdapter;
    /**
     * Created only for type 1 plans and holds every day count from minDays to maxDays inclusive;
     * daysAdapter is created alongside it.
     */
    private List<Integer> days;
    /**
     * Number of day rows shown while the list is collapsed; it becomes days.size() once the list
     * is expanded.
     */
    private int selectedCount = 3;
    /**
     * Created on card action 95, advanced by later step actions, and closed by dismissDialog or
     * onDestroy.
     */
    private EnablingDialog loadingDialog2;

    /**
     * Null intents or actions are ignored, and an unknown action returns before checkNetwork;
     * every handled action, including "redtea.network_online", falls through to the checkNetwork
     * call at the end.
     */
    BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            LogUtil.i("DataPlanDetailActivity", "intent.getAction(): " + intent.getAction());
            switch (intent.getAction()) {
                case "redtea.network_online":
                    break;
                case "redtea.operator_plan":
                    // A missing "card_action" extra gives -1, which reaches the default branch and
                    // only triggers checkNetwork.
                    int cardAction = intent.getIntExtra("card_action", -1);
                    String desc = intent.getStringExtra("description");
                    LogUtil.i("DataPlanDetailActivity", String.format(Locale.ENGLISH, "cardAction - %d: %s", cardAction, desc));
                    switch (cardAction) {
                        // Actions 106 and 114 both close the progress dialog at once and also
                        // close the purchase dialog.
                        case 106:
                            dismissDialog(false);
                            dismissPurchaseDialog();
                            break;
                        // Action 118 reports an existing usable order: a description of
                        // "have_free_order" opens main tab 0, any other description opens the
                        // usable orders list.
                        case 118:
                            FormatUtil.showToast(R.string.pilot_success_has_useful_order, 1);
                            dismissDialog(false);
                            if (TextUtils.equals(desc, "have_free_order")) {
                                Navigator.openMainTab(context, 0);
                            } else {
                                Navigator.openUsableOrders(context, "");
                            }
                            break;
                        case 113:
                            // When orderInfo parses to an order, the dialog first shows the
                            // success step and closes one second later, and locations and payment
                            // methods are fetched again; a failed parse changes nothing here.
                            OrderModel order = GsonUtil.fromJson(intent.getStringExtra("orderInfo"), OrderModel.class);
                            if (order != null) {
                                dismissDialog(true);
                                RoamingManager.fetchLocations(false);
                                RoamingManager.fetchPaymentMethods(false);
                            }
                            break;
                        case 114:
                            dismissDialog(false);
                            dismissPurchaseDialog();
                            break;
                        case 121:
                            dismissDialog(false);
                            // The no-remaining-times dialog is shown only while this activity is
                            // on top according to ActivityCache.
                            if (ActivityCache.isTop(DataPlanDetailActivity.this)) {
                                showNoRemainTimesDialog(desc);
                            }
                            break;
                        // Enabling progress steps
                        case 95: {
                            loadingDialog2 = EnablingDialog.createAndShow(DataPlanDetailActivity.this, getString(R.string.msg_progress_enable_pilot), true);
                            EnableProcessInfo info = new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_SERVICE_START, true);
                            loadingDialog2.updateProcessInfo(info);
                            break;
                        }
                        case 97: {
                            if (loadingDialog2 != null) {
                                loadingDialog2.updateProcessInfo(new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_NET_SEARCH));
                            }
                            break;
                        }
                        case 98: {
                            if (loadingDialog2 != null) {
                                loadingDialog2.updateProcessInfo(new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_NET_REGISTER));
                            }
                            break;
                        }
                        case 99: {
                           if (loadingDialog2 != null) {
                               loadingDialog2.updateProcessInfo(new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_NET_CONNECT));
                           }
                           break;
                        }
                        case 96: {
                            if (loadingDialog2 != null) {
                                loadingDialog2.updateProcessInfo(new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_PILOT_ENABLE));
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                default:
                    return;
            }
            checkNetwork();
        }
    };

    @Override public ActivityPlanDetailBinding inflateBinding(LayoutInflater inflater) {
        return ActivityPlanDetailBinding.inflate(inflater);
    }

    /**
     * The receiver is registered before bindPlanData, which may call finish() when no plan was
     * passed; onDestroy still unregisters it in that case.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarAndReceiver();
        bindPlanData();
    }

    private void bindPlanData() {
        Intent intent = getIntent();
        plan = (PlanModel) intent.getSerializableExtra("plan");
        String multiDescription = (String) intent.getSerializableExtra("multiDescription");
        if (plan == null) {
            FormatUtil.showToast(R.string.toast_plan_offshelve);
            finish();
            return;
        }
        LogUtil.i("DataPlanDetailActivity", "PlanId:" + plan.getId());
        binding.tvPlanName.setText(plan.getName());
        binding.tvLocationName.setText(plan.getLocationName());
        StringBuilder shortDescSb = new StringBuilder();
        if (!TextUtils.isEmpty(plan.getShortDescription())) {
            // Parts are split on "◈", or on "·" when the text contains one, trimmed, stripped of
            // empty pieces and joined with " · ". For example, "5GB ◈ 4G " becomes "5GB · 4G", and
            // "A··B" becomes "A · B".
            String[] split = plan.getShortDescription().split("◈");
            if (plan.getShortDescription().contains("·")) {
                split = plan.getShortDescription().split("·");
            }
            for (int i = 0; i < split.length; i++) {
                String s = split[i].trim();
                if (!TextUtils.isEmpty(s)) {
                    if (shortDescSb.length() > 0) {
                        shortDescSb.append(" · ");
                    }
                    shortDescSb.append(s);
                }
            }
        }
        binding.tvShortDesc.setText(shortDescSb);
        // A null or empty multiDescription hides both the title and the content views; otherwise
        // the title is set to a fixed string resource.
        if (TextUtils.isEmpty(multiDescription)) {
            binding.tvTitle.setVisibility(View.GONE);
            binding.tvContent.setVisibility(View.GONE);
        } else {
            binding.tvTitle.setVisibility(View.VISIBLE);
            binding.tvContent.setVisibility(View.VISIBLE);
            binding.tvTitle.setText(R.string.contains_countries_regions);
            binding.tvContent.setText(multiDescription);
        }
        binding.layoutPlanDescription.setData(plan.getDescription());

        binding.btnPayNow.setOnClickListener(new OnSingleClickListener() {

            @Override public void onSingleClick(View v) {
                // With a network the payment starts. Offline, and only when permissions are
                // allowed, the buy click is logged with the login state and checkNetwork(false)
                // runs. Offline without permissions, the click does nothing.
                if (NetworkUtil.isNetworkAvailable(DataPlanDetailActivity.this)) {
                    startPay();
                } else if (AppPrefs.isAllowPermissions()) {
                    sendBuyClick(LoginUtil.hasValidUserInfo());
                    checkNetwork(false);
                }
            }
        });

        // Only type 1 plans get a day selector, starting at minDays. Other types keep selectedDays
        // at 1.
        if (plan.getType() == 1) {
            binding.tvSelectDays.setVisibility(View.VISIBLE);
            binding.layoutDaySelect.setVisibility(View.VISIBLE);

            initDaysSelector();
            // Expanding shows every day row and hides the divider and the "more days" button for
            // good.
            binding.tvMoreDays.setOnClickListener(new OnSingleClickListener() {
                @Override public void onSingleClick(View v) {
                    binding.viewDivider.setVisibility(View.GONE);
                    binding.tvMoreDays.setVisibility(View.GONE);

                    selectedCount = days.size();
                    daysAdapter.setMaxCount(selectedCount);
                    daysAdapter.notifyDataSetChanged();
                }
            });
        }
        // Prices the initial selection and sets the pay button label before the user touches
        // anything: 1 day for most plans, minDays for type 1 plans.
        selectDays(selectedDays);
        // Only a type 1 plan with minDays above 3 gets here, and its list then starts expanded.
        // For example, minDays 5 and maxDays 10 shows all 6 rows at once.
        if (selectedDays > 3) {
            binding.viewDivider.setVisibility(View.GONE);
            binding.tvMoreDays.setVisibility(View.GONE);
            selectedCount = days.size();
            daysAdapter.setMaxCount(selectedCount);
            daysAdapter.notifyDataSetChanged();
        }
    }

    private void initToolbarAndReceiver() {
        initToolbar(getString(R.string.plan_detail), binding.scrollView);
        if (toolbarLayout != null) {
            toolbarLayout.bindNestedScrollView(binding.scrollView);
        }
        // The pay receiver is registered separately from resultReceiver, and onDestroy unregisters
        // each of them.
        registerPayReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("redtea.operator_plan");
        intentFilter.addAction("redtea.network_online");
        LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, intentFilter);
    }

    /**
     * With delay true, the dialog shows the success step and is dismissed 1000 ms later on the
     * main thread; otherwise it is posted with no delay. The runnable checks for null, context
     * validity and visibility again because the dialog or activity may change before it runs.
     */
    private void dismissDialog(boolean delay) {
        if (loadingDialog2 == null) {
            return;
        }
        if (!ValidationUtil.isContextValid(this)) {
            return;
        }
        if (loadingDialog2 != null) {
            if (delay) {
                loadingDialog2.updateProcessInfo(new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_NET_SUCCESS));
            }
            ThreadManager.getInstance().mainThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog2 == null) {
                        return;
                    }
                    if (!ValidationUtil.isContextValid(DataPlanDetailActivity.this)) {
                        return;
                    }
                    if (!loadingDialog2.isShowing()) {
                        return;
                    }
                    loadingDialog2.dismiss();
                }
            }, delay ? 1000 : 0);
        }
    }

    /**
     * Test mode skips the login check and opens the bottom popup with the plan, day count and
     * price; otherwise the login state decides between the IAP flow and a login prompt, and the
     * buy click is logged in both cases.
     */
    private void startPay() {
        if (RoamingManager.isTestMode()) {
            PayBottomPopupActivity.launch(this, plan, selectedDays, price);
        } else {
            if (LoginUtil.hasValidUserInfo()) {
                sendBuyClick(true);
                startIapPay();
            } else {
                sendBuyClick(false);
                showLoginDialog();
            }
        }
    }

    /**
     * An invalid context returns before anything is reported. Otherwise a "FAIL_" result with the
     * code is sent, then a dialog that cannot be cancelled offers to close or to open problem
     * feedback.
     */
    private void showPayError(final Context context, String errorCode) {
        if (!ValidationUtil.isContextValid(context)) {
            return;
        }
        HonorHAUtil.sendPayResult(context, "FAIL_"+errorCode, "", RoamingManager.isUsingMobileFreeData(), plan);
        new CustomAlertDialog.Builder(context).setTitle(R.string.unknown_order_title)
                .setMessage(R.string.unknown_order_msg)
                .setCancelable2(false)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.feedback_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Navigator.openProblemSubmit(context);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Builds the day list and collapses it when it is long. For example, min 1 and max 7 gives 7
     * rows with 3 shown and the "more days" controls visible; min 1 and max 5 gives all 5 rows and
     * hides the controls. The selected index is selectedDays minus minDays, which is 0 at this
     * point.
     */
    private void initDaysSelector() {
        int maxDays = plan.getMaxDays();
        int minDays = plan.getMinDays();
        // The first row, minDays, is selected at the start.
        selectedDays = minDays;
        days = new ArrayList<>(maxDays - minDays + 1);
        while (minDays <= maxDays) {
            days.add(minDays);
            minDays++;
        }
        daysAdapter = new DayPlanAdapter(this, plan, days);
        int maxCount = days.size() <= 5 ? days.size() : selectedCount;
        daysAdapter.setMaxCount(maxCount);
        binding.viewDivider.setVisibility(days.size() <= 5 ? View.GONE : View.VISIBLE);
        binding.tvMoreDays.setVisibility(days.size() <= 5 ? View.GONE : View.VISIBLE);
        daysAdapter.setSelectedIndex(selectedDays - plan.getMinDays());

        binding.recyclerView.setOverScrollEnable(false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(this,
                R.drawable.list_divider, getResources().getDimensionPixelOffset(R.dimen.content_horizontal_padding)));
        binding.recyclerView.setAdapter(daysAdapter);

        daysAdapter.setListener(new DayPlanAdapter.OnDaySelectListener() {
            // A tap moves the highlight, redraws the list and prices the new day count through
            // selectDays, which also updates the button label.
            @Override public void onDaySelected(int i, int days, int price) {
                daysAdapter.setSelectedIndex(i);
                daysAdapter.notifyDataSetChanged();
                selectDays(days);
            }
        });
    }

    private PayCallback payCallback;
    private IapCallback2 iapCallback;
    /**
     * Runs after the IAP screen returns. HonorPayUtil interprets the result and reports it through
     * payCallback; a success carrying both an order id and an order number goes on to
     * queryOrderResult, while any other outcome shows the pay error dialog or a cancel toast.
     */
    private void handlePayActivityResult(int resultCode, Intent data) {
        payCallback = new PayCallback() {
            @Override public void showLoading() {
                showLoading3();
            }

            @Override public void onCancel() {
                FormatUtil.showToast(R.string.pay_cancel);
                HonorHAUtil.sendPayResult(DataPlanDetailActivity.this, "CANCEL", "", RoamingManager.isUsingMobileFreeData(), plan);
            }

            @Override public void onFailure(String errorCode) {
                dismissLoadingDialog();
                showPayError(DataPlanDetailActivity.this, errorCode);
            }

            @Override public void onSuccess(HonorPaySuccessResponse getPayResult) {
                if (!TextUtils.isEmpty(getPayResult.getOrderId()) && !TextUtils.isEmpty(getPayResult.getOrderNo())) {
                    // The order id string is parsed to an int so the order can be looked up by id
                    // after the orders are fetched again.
                    queryOrderResult(Integer.parseInt(getPayResult.getOrderId()), getPayResult.getOrderNo());
                } else {
                    dismissLoadingDialog();
                    showPayError(DataPlanDetailActivity.this, getPayResult.errorCode);
                }
            }
        };
        HonorPayUtil.handlePaymentResult(this, resultCode, data, selectedDays, DataPlanDetailActivity.this, payCallback);
    }

    /**
     * Fetches orders again through the order controller, then looks up the paid order by id. If no
     * order is found, a "NO_ORDER" error is shown. If it is found, success is reported with the
     * order number and the result screen opens. A failed request shows the response's error code
     * and then defers to the base handling.
     */
    @SuppressLint("StaticFieldLeak")
    private void queryOrderResult(final int orderId, final String orderNo) {
        new BaseRequestTask<OrdersResponse>(OrdersResponse.class) {
            @Override
            public boolean handleFailure(OrdersResponse response) {
                dismissLoadingDialog();
                showPayError(DataPlanDetailActivity.this, response.errorCode);
                return super.handleFailure(response);
            }

            @Override public void onSuccess2(OrdersResponse response) {
                dismissLoadingDialog();
                OrderModel orderModel = RoamingManager.getOrderController().getOrderById(orderId);

                if (orderModel == null) {
                    LogUtil.e("DataPlanDetailActivity","orderModel == null");
                    showPayError(DataPlanDetailActivity.this,"NO_ORDER");
                    return;
                }
                HonorHAUtil.sendPayResult(DataPlanDetailActivity.this, "SUCCESS", orderNo, RoamingManager.isUsingMobileFreeData(), plan);
                PayResultActivity.start(DataPlanDetailActivity.this, orderModel);
            }

            @Override public OrdersResponse request() {
                return RoamingManager.getOrderController().getOrders();
            }
        }.execute();
    }

    /**
     * Sends the buy-button analytics event with the login state and the current plan.
     */
    public void sendBuyClick(boolean islogin) {
        HonorHAUtil.sendBuyButtonClick(this, islogin, plan);
    }

    /**
     * The positive button starts the account login; it does not go on to payment by itself.
     */
    private void showLoginDialog() {
        new CustomAlertDialog.Builder(this).setTitle(R.string.login_pay)
                .setMessage(R.string.login_pay_content)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Navigator.requestHonorLogin(DataPlanDetailActivity.this);
                    }
                }).show();
    }

    /**
     * Account status 2 or 1 blocks payment with an informational dialog and returns; only other
     * statuses create the IAP client and callback. The pay intent is launched with request code
     * 3001, which onActivityResult matches.
     */
    private void startIapPay() {
        // 2: minor account, 1: healthy phone use restriction
        if (LoginUtil.getAccountStatus(this) == 2) {
            new CustomAlertDialog.Builder(this)
                    .setTitle(getString(R.string.child_pay_protect))
                    .setMessage(getString(R.string.child_pay_protect_message))
                    .setVerticalAction1(getString(R.string.got_it), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
            return;
        }

        if (LoginUtil.getAccountStatus(this) == 1) {
            new CustomAlertDialog.Builder(this)
                    .setTitle(getString(R.string.health_use_phone_title))
                    .setMessage(getString(R.string.hralth_use_phone_message))
                    .setVerticalAction1(getString(R.string.got_it), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
            return;
        }

        IapClient iapClient = Iap.getIapClient(this);
        iapCallback = new IapCallback2() {
            @Override public void showLoading() {
                showLoading3();
            }

            // Closes the loading dialog and reports the SDK call as successful before the pay
            // screen opens.
            @Override public void startPayIntent(Intent intent) {
                dismissLoadingDialog();
                HonorHAUtil.sendSdkResponseResult(RoamingManager.context, "honor_iap", true, null);
                startActivityForResult(intent, 3001);
            }

            @Override public void onError(String message, String errorCode) {
                dismissLoadingDialog();
                HonorHAUtil.sendSdkResponseResult(RoamingManager.context, "honor_iap", false, errorCode);
                HonorHAUtil.sendPayResult(DataPlanDetailActivity.this, "FAIL_"+errorCode, "", RoamingManager.isUsingMobileFreeData(), plan);
                // Shows the SDK message when there is one, and a generic pay error string
                // otherwise.
                FormatUtil.showToast(TextUtils.isEmpty(message) ? getString(R.string.tip_pay_error) : message);
            }
        };
        HonorPayUtil.checkPackageThenPay(iapClient, selectedDays, plan, price, this, iapCallback);
    }


    /**
     * After a fold-state change, padding is applied again to the content and to the bottom action
     * bar.
     */
    @Override
    public void onFoldScreenChanged() {
        super.onFoldScreenChanged();
        binding.layoutContent.applyPadding();
        binding.layoutBottomAction.applyPadding();
    }

    /**
     * PlanUtil.calculatePrice fills a three-slot array, and only slot 0 is kept as the price. The
     * button label changes only when that price is above 0, so a zero price keeps the old label,
     * but selectedDays and price are always updated.
     */
    private void selectDays(int newDays) {
        int[] priceInfo = new int[3];
        PlanUtil.calculatePrice(plan, newDays, priceInfo);
        if (priceInfo[0] > 0) {
            binding.btnPayNow.setText(OrderUiUtil.formatPurchasePrice(DataPlanDetailActivity.this, plan, priceInfo));
        }
        selectedDays = newDays;
        price = priceInfo[0];
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes are left to the base class.
        if (requestCode == 3001) {
            handlePayActivityResult(resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        binding.layoutContent.applyPadding();
        binding.layoutBottomAction.applyPadding();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterPayReceiver();
        if (resultReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
        }
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
    }
}
