/*
 * Hosts the settings screen, where clicks either run an update check or open the about page. The
 * base activity inflates the layout through inflateBinding, and onCreate gives the collapsing
 * toolbar its title and ties it to the scroll view. onClick dispatches on the clicked view's id.
 * The loading dialog shown while checking is dismissed when the result arrives, and again in
 * onDestroy.
 */
package com.torleren.roaming.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.databinding.SettingsActivityBinding;

import app.helpers.HonorUpdateUtil;
import app.helpers.Navigator;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.util.HonorHAUtil;

import listener.UpdateCallback;

import update.AppRespondInfo;

public class SettingsActivity extends BaseActivity<SettingsActivityBinding> implements View.OnClickListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    public SettingsActivityBinding inflateBinding(LayoutInflater layoutInflater) {
        return SettingsActivityBinding.inflate(layoutInflater);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers the activity going away while an update check still has its loading dialog on
        // screen.
        dismissLoadingDialog();
    }

    public void setupToolbar() {
        setToolbarTitle(R.string.settings,binding.scrollView);
        // Guarded because the base class's toolbar layout field may be null; the title is still
        // set above.
        if (toolbarLayout != null) {
            toolbarLayout.bindNestedScrollView(binding.scrollView);
        }
    }
    @Override
    public void onClick(View paramView) {
        int i = paramView.getId();
        if (i == R.id.check_update) {
            HonorUpdateUtil.checkForUpdate(this, new UpdateCallback() {
                @Override
                public void onCheckStart() {
                    showLoading2(R.string.check_updateing);
                }
                @Override
                public void onCheckResult(AppRespondInfo appRespondInfo) {
                    dismissLoadingDialog();
                    // Only a non-null response with result code 0 counts as an update being
                    // available. Anything else, null included, is logged and reported as already
                    // up to date.
                    if(appRespondInfo != null && appRespondInfo.getResultCode() == 0){
                        LogUtil.i("SettingsActivity", "This application has a new version and needs to be updated");
                        HonorHAUtil.sendAppUpdateCheck(SettingsActivity.this,true);
                    } else {
                        LogUtil.i("SettingsActivity", "Already the latest version");
                        HonorHAUtil.sendAppUpdateCheck(SettingsActivity.this,false);
                    }
                }
            },true);
        }else if(i == R.id.about_app){
            Navigator.openAbout(this);
        }
    }
}
