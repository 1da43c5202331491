/*
 * Shows the notification and auto-enable switches, each backed by a stored preference.
 * initSwitches picks the title and optional tips from a launch extra and loads every switch from
 * PrefSettings. It attaches the shared change listener only after that. onCheckedChanged writes
 * each change back and reports it under a per-switch key.
 */
package com.torleren.roaming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import app.databinding.SmartAssistantBinding;

import app.helpers.AppPrefs;
import app.helpers.HonorPushUtil;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.remote.util.HonorHAUtil;

public class SmartAssistantActivity extends BaseActivity<SmartAssistantBinding> implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSwitches();
    }

    @Override
    public SmartAssistantBinding inflateBinding(LayoutInflater inflater) {
        return SmartAssistantBinding.inflate(inflater);
    }

    public void initSwitches() {
        Intent intent = getIntent();
        // A value of 1 switches to the extended-network title and shows both tips; any other
        // value, including a missing extra (default 0), keeps the default title with the tips as
        // laid out.
        int from = intent.getIntExtra("SmartAssistantActivityFrom", 0);
        int toolbarTitle = R.string.smart_assistant;
        if(from == 1){
            toolbarTitle = R.string.global_network_extends;
            binding.tvTips1.setVisibility(View.VISIBLE);
            binding.tvTips2.setVisibility(View.VISIBLE);
        }
        // Hides the activity notification row when the push support check is not set; its switch
        // is still loaded and gets the listener below.
        if(!AppPrefs.isCheckSupportHonorPush()){
            binding.layoutActivityNotification.setVisibility(View.GONE);
        }
        setToolbarTitle(toolbarTitle,binding.scrollView);
        if (toolbarLayout != null) {
            toolbarLayout.bindNestedScrollView(binding.scrollView);
        }
        binding.switchOrder.setChecked(PrefSettings.get(this).isNotificationOrder());
        binding.switchMcc.setChecked(PrefSettings.get(this).isNotificationMcc());
        binding.switchActivity.setChecked(PrefSettings.get(this).isNotificationActivity());
        binding.switchAutoEnableArrive.setChecked(PrefSettings.get(this).isNotificationAutoEnableArrive());
        binding.switchAutoEnableNext.setChecked(PrefSettings.get(this).isNotificationAutoEnableNext());
        // Listeners are attached after setChecked, so loading the saved states does not fire
        // onCheckedChanged and re-save or report them.
        binding.switchOrder.setOnCheckedChangeListener(this);
        binding.switchMcc.setOnCheckedChangeListener(this);
        binding.switchActivity.setOnCheckedChangeListener(this);
        binding.switchAutoEnableArrive.setOnCheckedChangeListener(this);
        binding.switchAutoEnableNext.setOnCheckedChangeListener(this);
    }
    @Override
    public void onCheckedChanged(CompoundButton view, boolean paramBoolean) {
        // Each case reports the switch's state, read from the view after the toggle and so equal
        // to paramBoolean, before saving it. An id not listed here does nothing.
        switch (view.getId()) {
            case R.id.switch_order:
                HonorHAUtil.sendSmartStateClick(this,"ORDER_NOTIFY",binding.switchOrder.isChecked());
                PrefSettings.get(this).saveNotificationOrder(paramBoolean);
                return;
            case R.id.switch_mcc:
                HonorHAUtil.sendSmartStateClick(this,"TRAVEL_NOTIFY",binding.switchMcc.isChecked());
                PrefSettings.get(this).saveNotificationMcc(paramBoolean);
                return;
            case R.id.switch_activity:
                HonorHAUtil.sendSmartStateClick(this,"PUSH_NOTIFY",binding.switchActivity.isChecked());
                PrefSettings.get(this).saveNotificationActivity(paramBoolean);
                // Only the activity switch also toggles the push notification center, keeping it
                // in step with the saved flag.
                HonorPushUtil.setNotificationCenterEnabled(paramBoolean);
                return;
            case R.id.switch_auto_enable_arrive:
                HonorHAUtil.sendSmartStateClick(this,"AUTO_MCC",binding.switchAutoEnableArrive.isChecked());
                PrefSettings.get(this).saveNotificationAutoEnableArrive(paramBoolean);
                return;
            case R.id.switch_auto_enable_next:
                HonorHAUtil.sendSmartStateClick(this,"AUTO_ORDER",binding.switchAutoEnableNext.isChecked());
                PrefSettings.get(this).saveNotificationAutoEnableNext(paramBoolean);
                return;
        }
    }
}
