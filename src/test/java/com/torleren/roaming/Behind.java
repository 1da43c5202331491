package com.torleren.roaming;

import android.app.Application;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.push.sdk.HonorPushClient;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.rts.Rts;
import com.torleren.masterbase.lite.util.MccUtil;
import com.torleren.masterbase.lite.util.PackageUtil;
import com.torleren.roaming.receiver.PlanOperateReceiver;

import app.helpers.AppPrefs;

/**
 * Tries and tests begin behind the signing check at the end of RoamingManager.init2: they run under
 * a plain Application and take the steps of App.onCreate and init2 other than the check, through
 * the app's own public steps, in their order (an App instance serves as the lifecycle callbacks).
 * The check itself is neither run nor changed.
 */
public final class Behind {
    private Behind() {
    }

    public static void setUp(Application app) {
        // Each Application of the process (a test's) gets the callbacks; the rest runs once.
        app.registerActivityLifecycleCallbacks(new App());
        if (RoamingManager.context != null) {
            return;
        }
        Host.install();
        RoamingManager.context = app.getApplicationContext();
        if (AppPrefs.isAgreeCta()) {
            PrefSettings.get(app).setAgreeCTA();
        }
        RoamingManager.setupConfigurations();
        RoamingManager.initControllers();
        RoamingManager.fetchAdvertisingIds();
        RoamingManager.scanHandler = new RoamingManager.ScanHandler();
        LocalBroadcastManager.getInstance(app).registerReceiver(new PlanOperateReceiver(),
                new IntentFilter("redtea.operator_plan"));
        RoamingManager.countryCode = RoamingManager.getLiteController2().getCountryCode(app);
        RoamingManager.getPrefSettings2().setCountryCode(RoamingManager.countryCode);
        MccUtil.setDomesticMcc(RoamingManager.getDomesticMccs());
        RoamingManager.getPrefSettings2().saveMccByGps("");
        int version = PackageUtil.getVersionCode(app);
        if (version > AppPrefs.getLastVersionCode()) {
            AppPrefs.setLastVersionCode(version);
        }
        boolean push = HonorPushClient.getInstance().checkSupportHonorPush(app);
        AppPrefs.setCheckSupportHonorPush(push);
        if (push) {
            HonorPushClient.getInstance().init(app, true);
        }
        if (TextUtils.equals(Rts.getAppRts5(), "1")) {
            RoamingManager.clearLocalData();
        }
        AppCompatDelegate.setDefaultNightMode(AppPrefs.getThemeSwitch());
        Rts.getAppRts6();
        Rts.getAppRts7();
    }
}
