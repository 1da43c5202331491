/*
 * Process-wide singleton that reports the active usage mode (free plan, order, or pilot) from
 * stored preferences, and holds a swappable device controller, DefaultLiteController by default.
 * init must run before any isUsing* call, because those read prefSettings, which stays null until
 * init creates it; init also registers TimeUtil with the context.
 */
package com.torleren.masterbase.lite;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torleren.masterbase.lite.impl.DefaultLiteController;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.TimeUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;

public class LiteEngine {

    private static final String LOG_TAG = "LiteEngine";
    private static final int PLAN_TYPE_FREE = 99;
    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile LiteEngine liteEngine;
    private boolean isProcessStartByUser = false;
    private PrefSettings prefSettings;
    private LiteController liteController;

    private LiteEngine() {
        liteController = new DefaultLiteController();
    }

    public static LiteEngine getInstance() {
        if (liteEngine == null) {
            synchronized (LiteEngine.class) {
                if (liteEngine == null) {
                    liteEngine = new LiteEngine();
                }
            }
        }

        return liteEngine;
    }

    public LiteController getLiteController() {
        return liteController;
    }

    public PrefSettings getPrefSettings() {
        return prefSettings;
    }

    public LiteEngine init(@NonNull Context context) {
        prefSettings = new PrefSettings(context);
        TimeUtil.register(context);
        // Returns the shared instance, so calls chain as getInstance().init(context).
        return liteEngine;
    }

    public boolean isProcessStartByUser() {
        return isProcessStartByUser;
    }


    /**
     * 使用免费切片
     *
     * @return true or false
     */
    public boolean isUsingFreeOrder() {
        int usefulType = prefSettings.getUsefulType();
        LogUtil.i(LOG_TAG, "isUsingFreeOrder:" + usefulType);
        // Free mode is stored type code 99; any other value yields false.
        return usefulType == PLAN_TYPE_FREE;
    }


    /**
     * 使用订单
     *
     * @return true or false
     */
    public boolean isUsingOrder() {
        boolean isPilotEnabled = ValidationUtil.isValidOrderId(prefSettings.getEnabledOrderId());
        boolean isPilotEnabling = ValidationUtil.isValidOrderId(prefSettings.getEnablingOrderId());
        LogUtil.i(LOG_TAG, "isPilotEnabled:" + isPilotEnabled + ", isPilotEnabling:" + isPilotEnabling);
        // True when either the enabled or the in-progress order id passes validation.
        return isPilotEnabled || isPilotEnabling;
    }

    /**
     * 使用先试用
     *
     * @return true or false
     */
    public boolean isUsingPilot() {
        // Pilot mode keys on stored ICCIDs; null or empty counts as absent.
        boolean isPilotEnabled = !TextUtils.isEmpty(prefSettings.getEnabledPilotIccid());
        boolean isPilotEnabling = !TextUtils.isEmpty(prefSettings.getEnablingPilotIccid());
        LogUtil.i(LOG_TAG, "isPilotEnabled:" + isPilotEnabled + ", isPilotEnabling:" + isPilotEnabling);
        return isPilotEnabled || isPilotEnabling;
    }

    public void setLiteController(@NonNull LiteController liteController) {
        this.liteController = liteController;
    }

    /**
     * 设置当前进程是否为用户主动拉取
     *
     * @param processStartByUser 是否为用户主动拉取
     */
    public void setProcessStartByUser(boolean processStartByUser) {
        isProcessStartByUser = processStartByUser;
    }
}
