package com.torleren.roaming;

import android.app.Application;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.MccUtil;
import com.torleren.roaming.receiver.PlanOperateReceiver;

import app.helpers.AppPrefs;

/**
 * Tries and tests begin behind the signing check at the end of RoamingManager.init2: they run under
 * a plain Application and set up what init2 sets up before the check, through the app's own public
 * steps, in init2's order. The check itself is neither run nor changed.
 */
public final class Behind {
    private Behind() {
    }

    public static void setUp(Application app) {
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
    }
}
