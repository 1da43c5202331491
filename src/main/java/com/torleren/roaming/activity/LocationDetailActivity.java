/*
 * Shows one roaming destination with its purchasable data plans and runs the purchase flow for a
 * chosen plan. The location comes from the launching intent, either as JSON or as an id looked up
 * through RoamingManager. Its plans are grouped by type into a flat list for PlanListAdapter, and
 * a collapsible description header is measured once the window has focus. A plan tap goes through
 * login and account checks to an in-app purchase started with request code 3001; onActivityResult
 * then queries the created order and opens the result screen or a failure dialog. A local
 * broadcast receiver, registered in onCreate and unregistered in onDestroy, refreshes plans on
 * location and user updates and drives the loadingDialog3 progress states, while selectedPlan
 * carries the tapped plan into the pay-result analytics.
 */
package com.torleren.roaming.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapter.PlanListAdapter;

import app.broadcast.LocalBroadcast;

import app.databinding.ActivityLocationDetailBinding;

import app.helpers.ActivityCache;
import app.helpers.AppPrefs;
import app.helpers.BaseRequestTask;
import app.helpers.FormatUtil;
import app.helpers.HonorPayUtil;
import app.helpers.ImageLoader;
import app.helpers.LoginUtil;
import app.helpers.Navigator;
import app.helpers.PilotDialogUtil;
import app.helpers.UserInfoStore;

import app.ui.CustomAlertDialog;
import app.ui.EnablingDialog;

import com.hihonor.iap.sdk.Iap;
import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.core.util.PlanUtil;
import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.IntentUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.lite.util.threadpool.ThreadManager;
import com.torleren.masterbase.remote.model.HonorPaySuccessResponse;
import com.torleren.masterbase.remote.model.LocationModel;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.OrdersResponse;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.model.enums.LocationType;
import com.torleren.masterbase.remote.util.HonorHAUtil;
import com.torleren.roaming.RoamingManager;
import com.torleren.roaming.model.EnableProcessInfo;

import listener.IapCallback2;
import app.listener.OnSingleClickListener;
import listener.PayCallback;
import listener.PlanClickListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class LocationDetailActivity extends BaseActivity<ActivityLocationDetailBinding> {
    /**
     * Destination being shown; null until loadLocation runs, and replaced on each
     * refreshLocationData by a fresh lookup by id, so it can turn null when the destination
     * disappears.
     */
    public LocationModel location;
    public PlanListAdapter planAdapter;
    /**
     * Multi-region text of the location, handed to the adapter and shown in the header.
     */
    public String description;
    /**
     * Progress dialog for enabling service, created only by the card action 95 broadcast while
     * this activity is on top; later card actions advance its state, and
     * dismissLoadingDialog(boolean) or onDestroy close it.
     */
    public EnablingDialog loadingDialog3;
    /**
     * Flipped by every toggleDescription call; while true the next toggle shrinks the text to one
     * ellipsized line, while false it opens it to collapsedMaxLines.
     */
    public boolean descriptionExpanded = false;
    /**
     * Line count measured in onWindowFocusChanged; toggleDescription compares it with
     * collapsedMaxLines.
     */
    public int descriptionLineCount = 1;
    /**
     * Line limit used when the description is opened; it drops to 2 the first time it is opened
     * under bo-CN and stays 2 from then on.
     */
    public int collapsedMaxLines = 5;
    /**
     * 当前选中的套餐，用于HA日志的套餐信息采集
     */
    public PlanModel selectedPlan;
    /**
     * Hold the latest callbacks passed to HonorPayUtil; each purchase and each payment result
     * replaces them.
     */
    public PayCallback payCallback;
    public IapCallback2 iapCallback;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        markLoginByHand();
        // initViews must run before loadLocation, because loadLocation hands the description and
        // plan items to the adapter created there.
        initViews();
        loadLocation();
        // Also runs after loadLocation has already called finish() for a missing location; its own
        // null check stops it in that case.
        bindLocationDetails();
        // Covers card progress, location refresh results, user-info and real-name changes, the
        // request to fetch locations and the network coming back; locationReceiver handles each of
        // them.
        IntentFilter intentFilter = new IntentFilter("redtea.operator_plan");
        // 注册套餐更新广播
        intentFilter.addAction("redtea.locations_update");
        intentFilter.addAction("redtea.locations_update.failed");
        intentFilter.addAction("redtea.realname.recognize.update");
        intentFilter.addAction("redtea.update.userinfo");
        intentFilter.addAction("redtea.update.userinfo.logout");
        intentFilter.addAction("redtea.locations_get");
        intentFilter.addAction("redtea.network_online");
        LocalBroadcast.getInstance(this).registerReceiver(locationReceiver, intentFilter);
        registerPayReceiver();

        // The startup network check runs only while RoamingManager reports no registration and
        // permissions have been allowed.
        if (!RoamingManager.hasRegistered2() && AppPrefs.isAllowPermissions()) {
            checkNetwork();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forcing the flag to true makes toggleDescription shrink the text to one ellipsized line
        // and leave the flag false, so a configuration change always ends with the text collapsed.
        descriptionExpanded = true;
        toggleDescription();
    }

    @Override
    public ActivityLocationDetailBinding inflateBinding(LayoutInflater inflater) {
        return ActivityLocationDetailBinding.inflate(inflater);
    }


    private void initViews() {
        setToolbarTitle("");
        planAdapter = new PlanListAdapter(this);
        binding.listView.setLayoutManager(new LinearLayoutManager(this));
        binding.listView.setAdapter(planAdapter);
        planAdapter.setOnPlanClickListener(new PlanClickListener() {
            @Override
            public void onPlanClick(PlanModel plan) {
                // Kept so the pay-result analytics sent later from callbacks, which get no plan
                // argument, name this plan.
                selectedPlan = plan;
                if (NetworkUtil.isNetworkAvailable(LocationDetailActivity.this)) {
                    // Payment starts only after locations have been fetched; otherwise a local
                    // broadcast asks locationReceiver to show loading and fetch them, and this tap
                    // does not start a payment.
                    if (RoamingManager.getPrefSettings2().hadGetLocation()) {
                        payForPlan(plan);
                    } else {
                        Intent intent = new Intent("redtea.locations_get");
                        LocalBroadcast.getInstance(LocationDetailActivity.this).sendBroadcast(intent);
                    }
                } else if (AppPrefs.isAllowPermissions()) {
                    trackBuyButtonClick(LoginUtil.hasValidUserInfo(), plan);
                    checkNetwork(false);
                }
            }
        });

        binding.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the real-name banner only until the next refreshPlanList run, which sets
                // its visibility again.
                binding.layoutRealName.setVisibility(View.GONE);
            }
        });

        binding.btnGoRealname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openRealName(LocationDetailActivity.this);
            }
        });

    }

    private void loadLocation() {
        location = readLocationFromIntent();
        // Null covers both a missing location and one without plans, and either ends the screen
        // with the off-shelf toast.
        if (location == null) {
            FormatUtil.showToast(R.string.location_off_shelve);
            finish();
            return;
        }
        //下面显示套餐
        description = location.getMultiregionalDescription();
        planAdapter.setDescription(description);
        refreshPlanList();
    }

    /**
     * Prefers a JSON LocationModel in the info extra; without it, the location_id extra is looked
     * up, with -1 meaning absent. Either way a location is returned only if it has at least one
     * data plan, so callers treat null as off shelf.
     */
    public final LocationModel readLocationFromIntent() {
        String locationText = IntentUtil.getStringExtra(getIntent(), "info");
        LocationModel location;
        if (!TextUtils.isEmpty(locationText)) {
            location = GsonUtil.fromJson(locationText, LocationModel.class);
        } else {
            int locationId = IntentUtil.getIntExtra(getIntent(), "location_id", -1);
            if (locationId == -1) {
                return null;
            }
            location = RoamingManager.getLocationHandle().findLocationById(locationId, true);
        }
        if (location != null) {
            if (location.getDataPlans() != null && !location.getDataPlans().isEmpty()) {
                return location;
            }
        }
        return null;
    }

    public final void bindLocationDetails() {
        binding.tvAreaDetail.setMovementMethod(ScrollingMovementMethod.getInstance());

        binding.layoutTitle.setFocusable(false);
        binding.layoutTitle.setClickable(false);

        // Null here when loadLocation has just finished the activity.
        if (location == null) {
            return;
        }

        // The cover image is requested at 1000 by 550 pixels for the header.
        ImageLoader.loadLocationImageDefault(location.getCoverUrl(), 1000, 550, binding.ivHeader);

        binding.tvAreaName.setText(location.getName());
        binding.tvAreaDetail.setMovementMethod(ScrollingMovementMethod.getInstance());
        // DEFAULT locations get no expand control; onWindowFocusChanged also returns early for
        // them because layoutMore is gone.
        if (location.getLocationType() == LocationType.DEFAULT.getValue()) {
            binding.layoutMore.setVisibility(View.GONE);
        } else {
            binding.tvAreaDetail.setVisibility(View.VISIBLE);
            binding.layoutMore.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    toggleDescription();
                }
            });

        }
        // ASCII commas are swapped for full-width commas before display.
        binding.tvAreaDetail.setText(description.replace(",", "，"));


    }

    @SuppressLint("ClickableViewAccessibility")
    public final void toggleDescription() {
        if (descriptionExpanded) {
            binding.tvAreaDetail.setMaxLines(1);
            binding.tvAreaDetail.setEllipsize(TextUtils.TruncateAt.END);
            binding.tvAreaDetail.scrollTo(0, 0);
            binding.ivOpenMore.animate().scaleX(-1f).scaleY(-1f);
        } else {
            // Under bo-CN the open limit drops from 5 to 2 lines.
            if (TextUtils.equals(CommonUtil.getCurrentLanguage(), "bo-CN")) {
                collapsedMaxLines = 2;
            }
            binding.tvAreaDetail.setMaxLines(collapsedMaxLines);
            binding.tvAreaDetail.setEllipsize(null);
            if (descriptionLineCount > collapsedMaxLines) {
                int[] location = new int[2];
                binding.tvAreaDetail.getLocationOnScreen(location);

            }
            binding.ivOpenMore.animate().scaleX(1f).scaleY(1f);
        }
        descriptionExpanded = !descriptionExpanded;
    }

    /**
     * Builds the adapter's flat item list: for each plan type in PlanUtil's sorted order that has
     * plans, a type_space separator, then the Integer type, then that type's List of plans. With
     * types [A, B] both holding plans, the items are A, plansA, type_space, B, plansB. The
     * separator is keyed to the index in types, so it goes before every group except the one at
     * index 0.
     */
    public final void refreshPlanList() {
        if (location != null && location.getDataPlans() != null) {
            List<PlanModel> list = new ArrayList<>();
            for (PlanModel plan : location.getDataPlans()) {
                // Plans whose type is 3 are left out of the list.
                if (plan.getType() != 3) {
                    list.add(plan);
                }
            }

            // When filtering leaves nothing, the screen closes as off shelf.
            if (list.isEmpty()) {
                FormatUtil.showToast(R.string.location_off_shelve);
                finish();
                return;
            }

            List<Object> items = new ArrayList<>();
            List<Integer> types = PlanUtil.getSortedTypes(list);
            if (types != null && !types.isEmpty()) {
                LinkedHashMap<Integer, List<PlanModel>> typeDataPlans = PlanUtil.findPlansByTypes(list, types);
                for (int i = 0; i < types.size(); i++) {
                    List<PlanModel> value = typeDataPlans.get(types.get(i));
                    if (value != null && !value.isEmpty()) {
                        if (i != 0) {
                            items.add("type_space");
                        }
                        items.add(types.get(i));
                        items.add(value);
                    }
                }
            }
            // The banner check reads all data plans, including the type 3 ones filtered out above;
            // the banner is hidden when isHongKongRealNameVerified is true or hasAnyRealNameActive
            // is false.
            if (UserInfoStore.isHongKongRealNameVerified() || !UserInfoStore.hasAnyRealNameActive(location.getDataPlans())) {
                binding.layoutRealName.setVisibility(View.GONE);
            } else {
                binding.layoutRealName.setVisibility(View.VISIBLE);
            }
            planAdapter.setItems(items);
        }
    }

    @Override
    public void onDestroy() {
        // The loading dialogs are closed and both receivers are unregistered before
        // super.onDestroy(), so no broadcast reaches a destroyed activity.
        dismissLoadingDialog();
        if (loadingDialog3 != null && loadingDialog3.isShowing()) {
            loadingDialog3.dismiss();
        }
        unregisterPayReceiver();
        LocalBroadcast.getInstance(this).unregisterReceiver(locationReceiver);
        super.onDestroy();
    }

    /**
     * On success the dialog first shows the network-success state and closes one second later;
     * otherwise it closes on the next main-thread run. The posted task checks the dialog and the
     * context again, because the activity can be torn down during the delay.
     */
    private void dismissLoadingDialog(boolean success) {
        if (loadingDialog3 == null) {
            return;
        }
        if (!ValidationUtil.isContextValid(this)) {
            return;
        }
        if (loadingDialog3 != null) {
            if (success) {
                loadingDialog3.updateProcessInfo(new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_NET_SUCCESS));
            }
            ThreadManager.getInstance().mainThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog3 == null) {
                        return;
                    }
                    if (!ValidationUtil.isContextValid(LocationDetailActivity.this)) {
                        return;
                    }
                    if (loadingDialog3.isShowing()) {
                        loadingDialog3.dismiss();
                    } else {
                        return;
                    }
                }
            }, success ? 1000L : 0L);
        }
    }

    /**
     * Sends the buy-button analytics event with the given login flag and plan.
     */
    public void trackBuyButtonClick(boolean isUserLogged, PlanModel plan) {
        HonorHAUtil.sendBuyButtonClick(this, isUserLogged, plan);
    }


    /**
     * In test mode the store is bypassed: the price for quantity 1 is computed into a three-slot
     * array, slot 0 is taken as the discounted price, and the bottom pay screen opens. Otherwise
     * logged-in users go on to startIapPurchase and others get a login prompt, and the click is
     * tracked either way.
     */
    public final void payForPlan(PlanModel plan) {
        if (RoamingManager.isTestMode()) {
            int[] outUnitPrice = new int[3];
            PlanUtil.calculatePrice(plan, 1, outUnitPrice);
            int discountPrice = outUnitPrice[0];
            PayBottomPopupActivity.launch(this, plan, 1, discountPrice);
            return;
        }
        if (LoginUtil.hasValidUserInfo()) {
            trackBuyButtonClick(true, plan);
            startIapPurchase(plan);
        } else {
            trackBuyButtonClick(false, plan);

            new CustomAlertDialog.Builder(this)
                    .setTitle(R.string.login_pay)
                    .setMessage(R.string.login_pay_content)
                    .setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Navigator.requestHonorLogin(LocationDetailActivity.this);
                        }
                    }).show();
        }
    }


    public final void startIapPurchase(PlanModel plan) {
        // Account status 2 and status 1 each block payment with their own explanatory dialog; any
        // other status builds the purchase for quantity 1 at the slot 0 price from
        // PlanUtil.calculatePrice.
        if (LoginUtil.getAccountStatus(LocationDetailActivity.this) == 2) {
            new CustomAlertDialog.Builder(this)
                    .setTitle(getString(R.string.child_pay_protect))
                    .setMessage(getString(R.string.child_pay_protect_message))
                    .setVerticalAction1(getString(R.string.got_it), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else if (LoginUtil.getAccountStatus(LocationDetailActivity.this) == 1) {
            new CustomAlertDialog.Builder(this)
                    .setTitle(getString(R.string.health_use_phone_title))
                    .setMessage(getString(R.string.hralth_use_phone_message))
                    .setVerticalAction1(getString(R.string.got_it), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            int[] outUnitPrice = new int[3];
            PlanUtil.calculatePrice(plan, 1, outUnitPrice);
            int discountPrice = outUnitPrice[0];
            HonorPayUtil.createPaymentIntent(
                    Iap.getIapClient(LocationDetailActivity.this),
                    1,
                    plan,
                    discountPrice,
                    LocationDetailActivity.this,
                    iapCallback = new IapCallback2() {
                        @Override
                        public void showLoading() {
                            showLoading3();
                        }

                        @Override
                        public void startPayIntent(Intent intentPurchase) {
                            dismissLoadingDialog();
                            HonorHAUtil.sendSdkResponseResult(RoamingManager.context, "honor_iap", true, null);
                            // onActivityResult routes request code 3001 to
                            // handlePayActivityResult.
                            startActivityForResult(intentPurchase, 3001);
                        }

                        @Override
                        public void onError(String message, String errorCode) {
                            dismissLoadingDialog();
                            HonorHAUtil.sendSdkResponseResult(RoamingManager.context, "honor_iap", false, errorCode);
                            // Uses selectedPlan from the last tap rather than the plan argument.
                            HonorHAUtil.sendPayResult(LocationDetailActivity.this, "FAIL_" + errorCode, "", RoamingManager.isUsingMobileFreeData(), selectedPlan);
                            // Falls back to the generic pay-error text when the SDK gives no
                            // message.
                            FormatUtil.showToast(TextUtils.isEmpty(message) ? getString(R.string.tip_pay_error) : message);
                        }
                    });
        }
    }

    /**
     * Looks the location up again by id, so that plan changes after a refresh broadcast are picked
     * up. It finishes when the location is gone or has no plans; otherwise it rebuilds the list,
     * which can itself finish when only type 3 plans remain, and closes the loading dialog.
     */
    public final void refreshLocationData() {
        if (location == null) {
            location = readLocationFromIntent();
        }
        if (location == null) {
            FormatUtil.showToast(R.string.location_off_shelve);
            finish();
        } else {
            location = RoamingManager.getLocationHandle().findLocationById(location.getId(), true);
            if (location == null || location.getDataPlans() == null || location.getDataPlans().isEmpty()) {
                FormatUtil.showToast(R.string.location_off_shelve);
                finish();
            } else {
                refreshPlanList();
                dismissLoadingDialog();
            }
        }
    }


    @SuppressLint("StaticFieldLeak")
    public final void queryOrder(final int orderId) {
        new BaseRequestTask<OrdersResponse>(OrdersResponse.class) {

            @Override
            public OrdersResponse request() {
                return RoamingManager.getOrderController().getOrders();
            }

            @Override
            public void onSuccess2(OrdersResponse response) {
                dismissLoadingDialog();
                OrderModel order = RoamingManager.getOrderController().getOrderById(orderId);
                if (order == null) {
                    showPayFailureDialog(LocationDetailActivity.this, "NO_ORDER");
                    return;
                }
                HonorHAUtil.sendPayResult(LocationDetailActivity.this, "SUCCESS", order.getOrderNo(), RoamingManager.isUsingMobileFreeData(), selectedPlan);
                PayResultActivity.start(LocationDetailActivity.this, order);

            }

            @Override
            public boolean handleFailure(OrdersResponse result) {
                dismissLoadingDialog();
                showPayFailureDialog(LocationDetailActivity.this, result.errorCode);
                // The dialog is shown first, and the return value is left to the base task.
                return super.handleFailure(result);
            }
        }.execute();
    }

    /**
     * 支付失败需要提示弹窗
     */
    private void showPayFailureDialog(Context context, String errorCode) {
        // Nothing is logged or shown once the context is no longer valid.
        if (!ValidationUtil.isContextValid(context)) {
            return;
        }
        // Failure analytics carry the FAIL_ prefix and an empty order number, for example
        // FAIL_NO_ORDER from queryOrder.
        HonorHAUtil.sendPayResult(this, "FAIL_" + errorCode, "", RoamingManager.isUsingMobileFreeData(), selectedPlan);
        new CustomAlertDialog.Builder(context)
                .setTitle(R.string.unknown_order_title)
                .setMessage(R.string.unknown_order_msg)
                .setCancelable2(false)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.feedback_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Navigator.openProblemSubmit(context);
                        dialog.dismiss();
                    }
                })
                .show();
    }


    private void handlePayActivityResult(int resultCode, Intent data) {
        // Hands the store result to HonorPayUtil with quantity 1; the callback shows loading,
        // reports a cancel, reports a failure, or turns a success into an order query.
        HonorPayUtil.handlePaymentResult(this, resultCode, data, 1, this, payCallback = new PayCallback() {
            @Override
            public void showLoading() {
                showLoading3();
            }

            @Override
            public void onCancel() {
                // A cancel shows a toast and logs CANCEL but does not close the loading dialog.
                FormatUtil.showToast(R.string.pay_cancel);
                HonorHAUtil.sendPayResult(LocationDetailActivity.this, "CANCEL", "",
                        RoamingManager.isUsingMobileFreeData(), selectedPlan);
            }

            @Override
            public void onFailure(String errorCode) {
                dismissLoadingDialog();
                showPayFailureDialog(LocationDetailActivity.this, errorCode);
            }

            @Override
            public void onSuccess(HonorPaySuccessResponse response) {
                // A success that lacks either the order id or the order number is treated as a
                // failure with the response's error code.
                if (TextUtils.isEmpty(response.getOrderId()) || TextUtils.isEmpty(response.getOrderNo())) {
                    dismissLoadingDialog();
                    showPayFailureDialog(LocationDetailActivity.this, response.errorCode);
                } else {
                    // The order id must be a decimal integer string, because it is parsed with
                    // Integer.parseInt.
                    queryOrder(Integer.parseInt(response.getOrderId()));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code used in startPayIntent is handled.
        if (requestCode == 3001) {
            // iap支付
            handlePayActivityResult(resultCode, data);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (binding.layoutMore.getVisibility() == View.GONE) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.layoutDetail.getLayoutParams();
        int lineCount = binding.tvAreaDetail.getLineCount();
        if (lineCount == 0 || lineCount == 1) {
            binding.ivOpenMore.setVisibility(View.GONE);
        }
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.location_top_margin_multi_line4);
        descriptionLineCount = binding.tvAreaDetail.getLineCount();
        binding.layoutDetail.setLayoutParams(params);
    }

    public final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dispatches on the action; operator_plan switches again on the card_action extra,
            // where the default of -1 falls into the no-op branch.
            if (intent == null || intent.getAction() == null) return;
            LogUtil.i("LocationDetailActivity", "intent.getAction(): " + intent.getAction());
            switch (intent.getAction()) {
                case "redtea.operator_plan":
                    int cardAction = intent.getIntExtra("card_action", -1); // 默认值为-1
                    String descriptionMsg = intent.getStringExtra("description");
                    LogUtil.i("LocationDetailActivity", String.format(Locale.ENGLISH, "cardAction - %d: %s", cardAction, descriptionMsg));

                    switch (cardAction) {
                        case 106:
                        case 114:
                            // The loading dialog closes whether or not this activity is on top,
                            // but the failure dialog appears only when it is on top.
                            dismissLoadingDialog(false);
                            if (ActivityCache.isTop(LocationDetailActivity.this)) {
                                showEnableFailDialog();
                            }
                            break;
                        case 118:
                            FormatUtil.showToast(R.string.pilot_success_has_useful_order, 1);
                            dismissLoadingDialog(false);
                            // A have_free_order description opens main tab 0; any other value
                            // opens the usable-orders list.
                            if (TextUtils.equals(descriptionMsg, "have_free_order")) {
                                Navigator.openMainTab(context, 0);
                            } else {
                                Navigator.openUsableOrders(context, "");
                            }
                            break;
                        case 113:
                            String orderInfo = intent.getStringExtra("orderInfo");
                            OrderModel order = GsonUtil.fromJson(orderInfo, OrderModel.class);
                            // When orderInfo cannot be parsed, the loading dialog stays open and
                            // no refresh is started.
                            if (order == null) {
                                return;
                            }
                            // The success state shows for a second before the dialog closes, while
                            // locations and payment methods are fetched again with false.
                            dismissLoadingDialog(true);
                            RoamingManager.fetchLocations(false);
                            RoamingManager.fetchPaymentMethods(false);
                            break;
                        case 121:
                            dismissLoadingDialog(false);
                            if (ActivityCache.isTop(LocationDetailActivity.this)) {
                                showNoRemainTimesDialog(descriptionMsg);
                            }
                            break;
                        case 95:
                            if (ActivityCache.isTop(LocationDetailActivity.this)) {
                                // Each 95 action replaces the field with a new dialog; actions 96
                                // to 99 only advance its state, and do nothing when no dialog was
                                // created.
                                loadingDialog3 = EnablingDialog.createAndShow(LocationDetailActivity.this,
                                        getString(R.string.msg_progress_enable_pilot), true);
                                EnableProcessInfo processInfo = new EnableProcessInfo(
                                        EnableProcessInfo.EnableState.STATE_SERVICE_START, true);
                                loadingDialog3.updateProcessInfo(processInfo);
                            }
                            break;
                        case 96:
                            if (loadingDialog3 != null)
                                loadingDialog3.updateProcessInfo(new EnableProcessInfo(
                                        EnableProcessInfo.EnableState.STATE_PILOT_ENABLE));
                            break;
                        case 97:
                            if (loadingDialog3 != null)
                                loadingDialog3.updateProcessInfo(new EnableProcessInfo(
                                        EnableProcessInfo.EnableState.STATE_NET_SEARCH));
                            break;
                        case 98:
                            if (loadingDialog3 != null)
                                loadingDialog3.updateProcessInfo(new EnableProcessInfo(
                                        EnableProcessInfo.EnableState.STATE_NET_REGISTER));
                            break;
                        case 99:
                            if (loadingDialog3 != null)
                                loadingDialog3.updateProcessInfo(new EnableProcessInfo(
                                        EnableProcessInfo.EnableState.STATE_NET_CONNECT));
                            break;
                        default:
                            break;
                    }
                    break;
                case "redtea.locations_update":
                    dismissLoadingDialog();
                    // Change dialogs come first; refreshLocationData runs whether or not the plan
                    // changed.
                    if (PilotDialogUtil.isPlanChanged()) {
                        LocationDetailActivity.this.handleLocationUpdate(LocationDetailActivity.this);
                    }
                    LocationDetailActivity.this.refreshLocationData();
                    break;
                case "redtea.locations_update.failed":
                    LocationDetailActivity.this.dismissLoadingDialog();
                    break;
                case "redtea.locations_get":
                    // Answers the broadcast sent from onPlanClick by showing loading and fetching
                    // locations with true.
                    LocationDetailActivity.this.showLoading3();
                    RoamingManager.fetchLocations(true);
                    break;
                case "redtea.update.userinfo":
                case "redtea.realname.recognize.update":
                case "redtea.update.userinfo.logout":
                    // User and real-name changes can change the real-name banner, so the list is
                    // rebuilt.
                    LocationDetailActivity.this.refreshPlanList();
                    break;
                case "redtea.network_online":
                    dismissPurchaseDialog();
                    break;

            }
        }

    };


    public final void handleLocationUpdate(Activity activity) {
        // Closes loading and then shows the dialog that matches the old plan's status; any value
        // other than 1, 2 or 3 shows nothing.
        switch (PilotDialogUtil.checkOldPlanStatus()) {
            case 1:
                dismissLoadingDialog();
                //location消失
                PilotDialogUtil.showLocationNotFoundDialog(activity);
                break;
            case 2:
                dismissLoadingDialog();
                //套餐消失
                PilotDialogUtil.showPlanNotFoundDialog(activity);
                break;
            case 3:
                dismissLoadingDialog();
                //套餐更新
                FormatUtil.showToast(activity.getString(R.string.toast_location_updated));
                PilotDialogUtil.showPlanUpdatedDialog(activity);
                break;

        }
    }
}
