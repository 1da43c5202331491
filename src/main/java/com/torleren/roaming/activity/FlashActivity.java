/*
 * Launch screen that routes the user onward, usually after a 350 ms delay. onCreate goes straight
 * to MainActivity when the CTA agreement is stored and the saved process id equals the current
 * one. Otherwise it records the process id and posts navigateRunnable. The runnable blocks
 * non-system users with a dialog, sends non-demo builds without the agreement to SplashActivity,
 * and sends the rest to MainActivity, forwarding the launch intent's data and extras. onDestroy
 * removes the pending runnable.
 */
package com.torleren.roaming.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;

import app.databinding.FlashBinding;
import app.ui.CustomAlertDialog;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.roaming.MainActivity;
import com.torleren.roaming.RoamingManager;

public class FlashActivity extends BaseActivity<FlashBinding> {

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * posted runnable runs on that thread.
     */
    public final Handler handler = new Handler();
    public final Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            // A non-system user never moves past this screen; the dialog's only exits finish the
            // activity.
            if (!CommonUtil.isSystemUser(FlashActivity.this)) {
                showNotSystemUserDialog();
            } else {
                if (!CommonUtil.isDemoVersion()) {
                    if (!PrefSettings.get(RoamingManager.context).isAgreeCTA()) {
                        Intent intent = new Intent(FlashActivity.this, SplashActivity.class);
                        intent.setData(getIntent().getData());
                        // The caller's package is put into this activity's own intent before its
                        // extras are copied, so the target receives it with the original extras.
                        getIntent().putExtra("calling_package", CommonUtil.getCallingPackage(FlashActivity.this));
                        intent.putExtras(getIntent());
                        startActivity(intent);
                    } else {
                        startMainActivity();
                    }
                    // Closes the flash screen once either target has been started.
                    finish();
                } else {
                    // startMainActivity() finishes this activity itself
                    applyAgreementSettings();
                    startMainActivity();
                }
            }
        }
    };

    @Override
    public FlashBinding inflateBinding(LayoutInflater inflater) {
        return FlashBinding.inflate(inflater);
    }

    /**
     * The dialog cannot be cancelled, and both its button and its cancel callback finish the
     * activity.
     */
    public final void showNotSystemUserDialog() {
        new CustomAlertDialog.Builder(this)
                .setTitle(getString(R.string.not_system_user_tip))
                .setCancelable2(false)
                .setVerticalAction1(getString(R.string.got_it), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    public final void startMainActivity() {
        Intent mainIntent = new Intent(FlashActivity.this, MainActivity.class);
        mainIntent.setData(getIntent().getData());
        getIntent().putExtra("calling_package", CommonUtil.getCallingPackage(FlashActivity.this));
        mainIntent.putExtras(getIntent());
        startActivity(mainIntent);
        finish();
        // Called right after finish so that the fade animations replace the default transition.
        overridePendingTransition(R.anim.activity_alpha_next_in, R.anim.activity_alpha_none);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the window is created with the splash
        // style.
        setTheme(R.style.SplashStyle);
        super.onCreate(savedInstanceState);

        // Same process already passed the splash: go straight to the main screen
        if (PrefSettings.get(RoamingManager.context).isAgreeCTA() && PrefSettings.get(this).getLastPid() == android.os.Process.myPid()) {
            startMainActivity();
        } else {
            // Stores the process id so that a later launch in the same process takes the fast
            // path. A new process has a different id and waits for the delay again.
            PrefSettings.get(this).setLastPid(android.os.Process.myPid());
            handler.postDelayed(navigateRunnable, 350L);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the runnable if the activity is destroyed within the 350 ms, so navigation does
        // not start from a dead screen.
        handler.removeCallbacks(navigateRunnable);
    }
}
