/*
 * Shows the screen after a successful payment for the order passed as JSON in the "order" extra.
 * Both buttons send a pay-success signal and report a click with the order number and a label. The
 * detail button then opens that order's detail, or the usable orders list when no order is known.
 * The finish button opens the orders list, or main tab 0 when no order is known. The screen also
 * binds a switch to a stored auto-enable preference, opens a help page only when online, and may
 * prompt for real-name verification. A pay receiver is registered in onCreate and unregistered in
 * onDestroy before super.
 */
package com.torleren.roaming.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import app.databinding.ActivityPaysuccessBinding;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.util.HonorHAUtil;
import com.torleren.roaming.RoamingManager;

import app.helpers.FormatUtil;
import app.helpers.Navigator;
import app.helpers.UserInfoStore;
import app.helpers.ServiceDialogs;
import app.helpers.UiUtil;

public class PayResultActivity extends BaseActivity<ActivityPaysuccessBinding> {

    /**
     * Parsed from the "order" extra; each use below checks it for null first.
     */
    public OrderModel order;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initViews();
        registerPayReceiver();
    }

    private void initViews() {
        // The switch gets its stored value before its change listener is attached, so this initial
        // setChecked does not write the preference back.
        order = GsonUtil.fromJson(getIntent().getStringExtra("order"), OrderModel.class);
        binding.autoEnableSwitch.setChecked(PrefSettings.get(this).isNotificationAutoEnableArrive());
        UiUtil.expandTouchAreaDefault(binding.autoEnableSwitch);
        // Reports the "ORDER DETAIL" click only when an order exists, then chooses the destination
        // by whether one does.
        binding.btnCheckOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoamingManager.sendPaySuccess();
                // 启动支付成功上报
                if (order != null) {
                    HonorHAUtil.sendPaySuccessClick(PayResultActivity.this, order.getOrderNo(), "ORDER DETAIL");
                }
                if (order == null) {
                    // 跳转我的订单列表无筛选初始状态
                    Navigator.openUsableOrders(PayResultActivity.this, "");
                } else {
                    // 跳转我的订单商品详情
                    Navigator.openOrderDetail(PayResultActivity.this, order,"from_pay");
                }

            }
        });

        // With an order it opens the orders list with an empty filter; without one it opens main
        // tab 0.
        binding.btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoamingManager.sendPaySuccess();
                // 启动支付成功上报
                if (order != null) {
                    HonorHAUtil.sendPaySuccessClick(PayResultActivity.this, order.getOrderNo(), "COMPLETED");
                }
                if (order == null) {
                    // 返回上个页面 首页
                    Navigator.openMainTab(PayResultActivity.this, 0);
                } else {
                    // 跳转我的订单列表无筛选初始状态
                    Navigator.openUsableOrders(PayResultActivity.this, "");
                }

            }
        });

        // 如何联网
        binding.tvHowNetworking.setOnClickListener(v -> {
            // 先判断网络状态，未联网则提示
            if (!NetworkUtil.isOnline(PayResultActivity.this)) {
                // When offline, a request-failure toast is shown instead of opening the help page.
                FormatUtil.showToast(R.string.default_request_server_fail);
            } else {
                // 点击跳转H5帮助页面
                Navigator.openWebPage(PayResultActivity.this, "https://helpcenter.roaming.example/faq/303");
            }
        });
        // 保存到达后自动启用的设置
        binding.autoEnableSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                PrefSettings.get(PayResultActivity.this).saveNotificationAutoEnableArrive(isChecked));

        // Called last, after every listener is bound.
        checkAndPromptDataPlan();
    }

    /**
     * Serializes the order to JSON under "order", the extra that initViews parses back.
     */
    public static void start(Context context, OrderModel orderModel) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("order", GsonUtil.toGson(orderModel));
        context.startActivity(intent);
    }

    @Override
    public ActivityPaysuccessBinding inflateBinding(LayoutInflater layoutInflater) {
        return ActivityPaysuccessBinding.inflate(layoutInflater);
    }

    /**
     * 检查并提示数据套餐实名认证
     */
    public final void checkAndPromptDataPlan() {
        // Without an order there is no plan to check.
        if (order == null) {
            return;
        }
        PlanModel planModel = order.getDataPlan();
        // 如果未实名，并且套餐可以实名激活，则显示弹框
        if (!UserInfoStore.isHongKongRealNameVerified() && UserInfoStore.isRealNameActive(planModel)) {
            // Shown only when the user is not yet verified and the plan allows real-name
            // activation.
            ServiceDialogs.showHongKongRealName(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The "RETURN" event is sent after the default back handling, and only when an order is
        // known.
        super.onBackPressed();
        // 上报哪个页面返回
        if (order != null) {
            HonorHAUtil.sendPaySuccessClick(this, order.getOrderNo(), "RETURN");
        }
    }

    @Override
    public void onFoldScreenChanged() {
        super.onFoldScreenChanged();
        // Padding is recomputed on both fold-state and configuration changes.
        binding.layoutContent.applyPadding();
        binding.layoutBottomAction.applyPadding();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        binding.layoutContent.applyPadding();
        binding.layoutBottomAction.applyPadding();
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onCreate.
        unregisterPayReceiver();
        super.onDestroy();
    }
}
