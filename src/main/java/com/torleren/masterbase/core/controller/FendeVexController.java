/*
 * Manages a pilot virtual card on a device slot. It binds the card service, enables a pilot
 * profile picked by country code, tracks that profile as enabling and then enabled, and disables
 * it on expiry, on timeout or on request. A single lazily created instance holds the working slot,
 * the enabling and enabled ICCIDs and two timers; the ICCIDs are mirrored into preferences, and
 * the working slot drives slot monitoring on the master console. enablePilot first releases any
 * active order or pilot, saves usage and order data, asks the console to enable the card, then
 * arms an expiry timer and an enable timeout, and results go out as local broadcasts. Other
 * methods report pilot usage to the server, refresh pilot profiles at most weekly and download a
 * newer PLMN database.
 */
package com.torleren.masterbase.core.controller;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.core.Configurations;
import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.core.util.PlanUtil;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.HttpUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.remote.RemoteConsole;
import com.torleren.masterbase.remote.RequestServerTask;
import com.torleren.masterbase.remote.model.SetPilotUsageResponse;
import com.torleren.masterbase.remote.model.UpdatePilotPlmnResponse;
import com.torleren.masterbase.remote.model.UpdatePilotProfileResponse;
import com.torleren.masterbase.remote.model.UsageModel;
import com.torleren.masterbase.remote.util.VSimUseReportManager;
import com.torleren.masterbase.sim.FendeVexConsole;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import app.broadcast.LocalBroadcast;

public class FendeVexController {
    private static final String LOG_TAG = "FendeVexController";
    /**
     * One week in milliseconds, 7 × 86,400,000 = 604,800,000, the gap that must pass before the
     * pilot profile update check runs again.
     */
    private static final long ONE_WEEK = 7 * 86400000L;
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private volatile static FendeVexController fendeVexController;
    private Context context;
    private PrefSettings prefSettings;
    private CacheUtil cacheUtil;
    private FendeVexConsole fendeVexConsole;
    private RemoteConsole remoteConsole;
    /**
     * Timer for the enable timeout; it is replaced on each scheduleEnablePilotFailedTask call and
     * cancelled once the pilot becomes enabled or is successfully disabled.
     */
    private Timer timer;
    /**
     * Timer that disables the pilot shortly before its use time ends; it is recreated on each
     * successful enable request.
     */
    private Timer pilotTimer;
    /**
     * Slot holding the pilot or order card, or -1 when there is none; setting it to -1 through
     * setWorkingSlotId also stops slot monitoring.
     */
    private int workingSlotId = -1;
    /**
     * ICCID of a pilot whose enable was requested but not yet confirmed, or empty; the two setters
     * keep at most one of this and enabledPilotIccid non-empty.
     */
    private String enablingPilotIccid = "";
    private String enabledPilotIccid = "";
    private long schdeuleEnableFreeTimeMillis = 0L;
    private long restSchdeuleEnableFreeTimeMillis = 0L;

    /**
     * When pilot updating is configured, construction immediately runs the weekly update check, so
     * the first getInstance call may start a server request.
     */
    private FendeVexController(@NonNull Context context, @NonNull FendeVexConsole fendeVexConsole,
                              @NonNull RemoteConsole remoteConsole) {
        this.fendeVexConsole = fendeVexConsole;
        this.remoteConsole = remoteConsole;
        this.context = context;
        this.prefSettings = PrefSettings.get(context);
        this.cacheUtil = CacheUtil.getInstance(context);
        if (Configurations.isSupportedPilotUpdate) {
            checkUpdateForPilot();
        }
    }

    public static FendeVexController getInstance(@NonNull Context context, @NonNull FendeVexConsole fendeVexConsole,
                                                @NonNull RemoteConsole remoteConsole) {
        // Only the first caller's context and consoles are kept; the arguments of later calls are
        // ignored once the instance exists.
        if (null == fendeVexController) {
            synchronized (FendeVexController.class) {
                if (null == fendeVexController) {
                    fendeVexController = new FendeVexController(context, fendeVexConsole, remoteConsole);
                }
            }
        }
        return fendeVexController;
    }

    private void checkUpdateForPilot() {
        long lastOpenTimeBefore7Days = prefSettings.getLastOpenTimeBefore7Days();
        // The update runs when more than a week has passed or when no time was ever stored (0); a
        // time stored 8 days ago gives 691,200,000 ms, which is above ONE_WEEK.
        long timeGap = getCurrentTimeMillis() - lastOpenTimeBefore7Days;
        if (timeGap > ONE_WEEK || lastOpenTimeBefore7Days == 0) {
            updatePilotResource();
        }
    }

    private void updatePilotResource() {
        new RequestServerTask<UpdatePilotProfileResponse>(UpdatePilotProfileResponse.class) {
            @Override
            public UpdatePilotProfileResponse requestServer() {
                String lastEnabledPilotIccid = prefSettings.getLastEnabledPilotIccid();
                // Without a previously enabled pilot ICCID there is nothing to ask the server
                // about, so no request is made.
                if (TextUtils.isEmpty(lastEnabledPilotIccid)) {
                    return null;
                }
                return remoteConsole.updatePilotProfile(lastEnabledPilotIccid);
            }

            @Override
            public void onSuccess(@NonNull final UpdatePilotProfileResponse result) {
                // The timestamp is refreshed on every successful response, so the next check waits
                // another week even when no update was needed.
                prefSettings.setLastOpenTimeBefore7Days();
                //If isUsingPilot ,  it can't update
                if (result.isNeedUpdate() && !isUsingPilot()) {
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            if (result.getResources() != null) {
                                int ret = fendeVexConsole.updatePilotProfiles(GsonUtil.toGson(result.getResources()));
                                LogUtil.i(LOG_TAG, String.format("UpdatePilotProfiles result %b", ret == 0));
                            }
                        }
                    };
                    thread.start();
                }
            }

        }.start();
    }

    public boolean bindService() {
        return fendeVexConsole.bindService();
    }

    public void doAfterServiceInit(@NonNull Runnable runnable) {
        doAfterServiceInit(runnable, 0L);
    }

    /**
     * The runnable always runs on the main looper after delayMillis: at once if the service is
     * already bound, otherwise once the listener sees the service connect after a new bind
     * request.
     */
    public void doAfterServiceInit(@NonNull final Runnable runnable, final long delayMillis) {
        if (runnable == null) {
            return;
        }

        if (fendeVexConsole.isServiceBound()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(runnable, delayMillis);
        } else {
            // The listener is registered before bindService is called, so the connection callback
            // has a receiver when it arrives.
            fendeVexConsole.addListener(new FendeVexConsole.FendeVexListener() {
                @Override
                public void onServiceConnected() {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(runnable, delayMillis);
                }
            });
            fendeVexConsole.bindService();
        }
    }

    /**
     * Passes lastEnableElapsed 0, which makes the notification limit 0.
     */
    public boolean enablePilot(int slot, @Nullable String mcc, int orderId) {
        return enablePilot(slot, mcc, 0L, orderId);
    }

    /**
     * Returns true only when the console's enableCard returns 0 for the selected profile. It
     * returns false for an invalid slot, when the current card cannot be released, or when no
     * pilot profile matches mcc.
     */
    public boolean enablePilot(int slot, @Nullable String mcc, long lastEnableElapsed, int orderId) {
        if (!ValidationUtil.isValidSlot(slot)) {
            LogUtil.w(LOG_TAG, "enablePilot return false because of slot invalid");
            return false;
        }

        boolean result = false;
        boolean canDisableCrad = false;
        // disable pilot or order
        int workingSlot = getWorkingSlotId();
        // A card already in use is released first. An active order is disabled through the order
        // controller. A current pilot is disabled with triedDisableCard false, so only local
        // state, timers and broadcasts change.
        if (workingSlot != -1) {
            OrderController orderMgr = RedteaEngine.getInstance().getMasterConsole().getOrderController();
            if (orderMgr.isUsingOrder()) {
                int enabledOrderId = orderMgr.getEnabledOrderId();
                // The enabled order id is used when it is positive; with enabledOrderId 0 the
                // enabling order id is disabled instead.
                int disablingOrderId = enabledOrderId > 0 ? enabledOrderId : orderMgr.getEnablingOrderId();
                canDisableCrad = orderMgr.disableOrder(disablingOrderId, false, "hot_enabled", true);
                if (!canDisableCrad) {
                    LogUtil.w(LOG_TAG, "enablePilot false : disable current order card fail");
                    return false;
                }
            } else if (isUsingPilot()) {
                canDisableCrad = disablePilot(getWorkingSlotId(), false, "");
                if (!canDisableCrad) {
                    LogUtil.w(LOG_TAG, "enablePilot false : disable current pilot card fail");
                    return false;
                }
            }
        }

        ProfileInfo profileInfo = fendeVexConsole.selectPilotProfileByMcc(mcc);
        // The default use time applies unless orderId is valid. A valid order uses the order use
        // time and sets a quota of the order data in MB, converted to bytes.
        int pilotUseTime = Configurations.PILOT_USE_TIME;
        if (profileInfo != null) {
            // The start time is saved before enabling so that setPilotUsage can later work out the
            // consumed seconds from it.
            prefSettings.savePilotUsageStartTime(profileInfo.getIccid(), System.currentTimeMillis());
            if (ValidationUtil.isValidOrderId(orderId)) {
                prefSettings.saveOrderIdAndPilotIccid(profileInfo.getIccid(), orderId);
                pilotUseTime = Configurations.PILOT_ORDER_USE_TIME;
                profileInfo.setPilotAssociatedOrderId(orderId);
                profileInfo.setQuota(PlanUtil.convertMb2Byte(Configurations.PILOT_ORDER_USE_DATA));
            } else {
                prefSettings.saveFakeOrderIccid(profileInfo.getIccid());
            }

            // persist the updated ProfileInfo
            fendeVexConsole.upsertProfileInfo(profileInfo);
            // The shared enable report is cleared and refilled: slot, both slots' MCCs joined by a
            // comma, SIM presence, roaming flags, default data slot and enable time. The success
            // or failure paths finish it later.
            VSimUseReportManager.VSimEnableStatus vSimEnableStatus = VSimUseReportManager.getInstance(context).getVSimEnableStatus();
            vSimEnableStatus.clear();
            vSimEnableStatus.setEnableSlotId(slot).setMcc(String.format("%s,%s",
                    TelephonyUtil.getCurrentMcc(context, 0), TelephonyUtil.getCurrentMcc(context, 1)))
                    .setSim1Status(TelephonyUtil.hasIccCard(context, 0))
                    .setSim2Status(TelephonyUtil.hasIccCard(context, 1))
                    .setSim1RoamingStatus(TelephonyUtil.getDataRoamingEnabled(context, 0))
                    .setSim2RoamingStatus(TelephonyUtil.getDataRoamingEnabled(context, 1))
                    .setDefaultDataSlotId(TelephonyUtil.getDefaultDataSlotId())
                    .setEnableCardTime(System.currentTimeMillis());
            prefSettings.setLastEnableCardElapsedTime(SystemClock.elapsedRealtime());
            result = fendeVexConsole.enableCard(slot, profileInfo.getIccid()) == 0;
            LogUtil.i(LOG_TAG, String.format("enablePilot() slot=%1$s, result=%2$b", slot, result));
        } else {
            LogUtil.e(LOG_TAG, "enablePilot : empty pilot");
        }

        if (result) {
            // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
            // the expiration time and the timer share one clock.
            long bootTime = SystemClock.elapsedRealtime();
            // adjust tips time by the last enable time
            long tipsTime;
            // Tips time is what is left of the use time since the previous enable. With a use time
            // of 3,600,000, bootTime 10,000,000 and lastEnableElapsed 9,000,000, the result is
            // 2,600,000; without a previous enable it is 0.
            if (lastEnableElapsed > 0) {
                tipsTime = pilotUseTime - (bootTime - lastEnableElapsed);
            } else {
                tipsTime = 0L;
            }
            LogUtil.i(LOG_TAG, String.format("enablePilot(): tipsTime=[%s]", tipsTime));
            String pilotIccid = profileInfo.getIccid();
            // A negative remainder is passed as 0.
            fendeVexConsole.setNotificationLimit(pilotIccid,
                    (tipsTime > 0 ? tipsTime : 0L),
                    0L);

            // Marks the pilot as enabling on this slot, which clears any enabled ICCID and starts
            // slot monitoring.
            setEnablingPilot(pilotIccid, slot);
            prefSettings.saveEnablingPilotTime(bootTime);
            // Expiration is in elapsed-realtime milliseconds: bootTime plus the use time.
            fendeVexConsole.updateExpirationTime(pilotIccid, bootTime + pilotUseTime);
            final int finalSlot = slot;
            if (pilotTimer != null) {
                pilotTimer.cancel();
            }
            pilotTimer = new Timer();
            // Fires 30,000 ms before the use time ends and disables only a pilot that reached the
            // enabled state. pilotUseTime must be at least 30,000 ms, because Timer rejects a
            // negative delay.
            pilotTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(getEnabledPilot())) {
                        LogUtil.i(LOG_TAG, "Pilot use time limit timer run");
                        disablePilot(finalSlot, "EXPIRE");
                    }
                }
            }, pilotUseTime - 30000);

            // Free fake orders wait for their own timeout; every other case uses the general
            // enable timeout.
            if (ValidationUtil.isFakeFreeOrder(orderId)) {
                scheduleEnablePilotFailedTask(slot, Configurations.FENDEVEX_FREE_PILOT_ENABLED_TIMEOUT, orderId);
            } else {
                scheduleEnablePilotFailedTask(slot, Configurations.FENDEVEX_ENABLED_TIMEOUT, orderId);
            }

            Intent intent = new Intent("redtea.operator_plan");
            intent.putExtra("card_action", 119);
            LocalBroadcast.getInstance(context).sendBroadcast(intent);
        } else {
            // On failure the report gets Wi-Fi state, time and reason, both reports are sent, and
            // the broadcast uses 101 for a valid order id or 106 otherwise.
            VSimUseReportManager.getInstance(context).getVSimEnableStatus()
                    .setWlan(NetworkUtil.isWifiConn(context))
                    .setEnableCardResultTime(System.currentTimeMillis())
                    .setEnableCardFailedReason("EVENT_FAIL")
                    .setEnableCardResult("FAIL");

            VSimUseReportManager.getInstance(context).reportPilotEnableResult();
            VSimUseReportManager.getInstance(context).reportVsimAttachNetworkResult();
            Intent intent = new Intent("redtea.operator_plan");
            if (ValidationUtil.isValidOrderId(orderId)) {
                intent.putExtra("card_action", 101);
            } else {
                intent.putExtra("card_action", 106);
            }
            LocalBroadcast.getInstance(context).sendBroadcast(intent);
        }

        return result;
    }

    public boolean disablePilot(int slot) {
        return disablePilot(slot, "");
    }

    /**
     * Defaults to triedDisableCard true, so the card itself is disabled through the console.
     */
    public boolean disablePilot(int slot, @Nullable String callFrom) {
        return disablePilot(slot, true, callFrom);
    }

    /**
     * Returns false for an invalid slot or when disableCard does not return 0. With
     * triedDisableCard false the card is left untouched and the result stays true.
     */
    public boolean disablePilot(int slot, boolean triedDisableCard, @Nullable String callFrom) {
        if (!ValidationUtil.isValidSlot(slot)) {
            LogUtil.w(LOG_TAG, "disablePilot return false because of slot invalid");
            return false;
        }

        boolean result = true;
        if (triedDisableCard) {
            result = (fendeVexConsole.disableCard(slot) == 0);
            LogUtil.i(LOG_TAG, String.format("disablePilot() slot[%1$s] result[%2$b]", slot, result));
        }
        // Both ICCIDs are copied before setEnabledPilot clears them, so the notification limit can
        // be cancelled for whichever one was set.
        String lastEnabledIccid = enabledPilotIccid;
        String lastEnablingIccid = enablingPilotIccid;
        // Local pilot state and the working slot are cleared whether or not disableCard succeeded.
        setEnabledPilot("", -1);
        Intent intent = new Intent("redtea.operator_plan");
        if (result) {
            if (!TextUtils.isEmpty(lastEnabledIccid)) {
                fendeVexConsole.cancelNotificationLimit(lastEnabledIccid);
            } else {
                fendeVexConsole.cancelNotificationLimit(lastEnablingIccid);
            }
            // On success both timers are cancelled and the broadcast carries 107, plus callFrom as
            // description when it is non-empty; a failed disable broadcasts 108.
            if (timer != null) {
                timer.cancel();
            }
            if (pilotTimer != null) {
                pilotTimer.cancel();
            }
            intent.putExtra("card_action", 107);
            if (!TextUtils.isEmpty(callFrom)) {
                intent.putExtra("description", callFrom);
            }
        } else {
            intent.putExtra("card_action", 108);
        }
        LocalBroadcast.getInstance(context).sendBroadcast(intent);
        return result;
    }

    /**
     * Sends the local PLMN database version. If an update is needed and the URL is non-empty, it
     * downloads to plmn.db in the databases directory. A null or unsuccessful response returns
     * null.
     */
    public UpdatePilotPlmnResponse updatePilotPlmn() {
        UpdatePilotPlmnResponse response = remoteConsole.updatePilotPlmn(getPlmnDbVersion(context));
        if (response != null && response.success) {
            if (response.isNeedUpdate()) {
                String downloadUrl = response.getDownloadUrl();
                if (null != downloadUrl && !downloadUrl.isEmpty()) {
                    HttpUtil.downloadFile(downloadUrl, getDbPath(context) + "plmn.db");
                }
            }
            return response;
        }
        return null;
    }

    /**
     * Stops the card's own service through the console, then asks the console to stop the service.
     */
    public void stopORoaming() {
        LogUtil.w(LOG_TAG, "stopORoaming()");
        fendeVexConsole.stopFendeVexService();
        stopService();
    }

    public boolean stopService() {
        return fendeVexConsole.stopService();
    }

    /**
     * Entering the enabling state clears the enabled ICCID in memory and in preferences. An empty
     * ICCID resets the working slot to -1, which stops monitoring.
     */
    public void setEnablingPilot(@NonNull String enablingPilotIccid, int slot) {
        LogUtil.w(LOG_TAG, String.format("setEnablingPilot iccid %1$s slot %2$s",
                CommonUtil.desensitizeStr(enablingPilotIccid), slot));
        enabledPilotIccid = "";
        prefSettings.saveEnabledPilotIccid("");
        setEnablingPilotIccidWithPres(enablingPilotIccid);
        if (!TextUtils.isEmpty(enablingPilotIccid)) {
            setWorkingSlotId(slot);
            RedteaEngine.getInstance().getMasterConsole().startMonitorSlot();
        } else {
            setWorkingSlotId(-1);
        }
    }

    /**
     * Keeps the field and its persisted copy in step.
     */
    public void setEnablingPilotIccidWithPres(@NonNull String enablingPilotIccid) {
        this.enablingPilotIccid = enablingPilotIccid;
        prefSettings.saveEnablingPilotIccid(this.enablingPilotIccid);
    }

    /**
     * A non-empty ICCID cancels the enable timeout, since enabling finished, and keeps slot
     * monitoring only when real-time checks are configured. An empty one cancels the expiry timer
     * and resets the working slot.
     */
    public void setEnabledPilot(@NonNull String enabledPilotIccid, int slot) {
        LogUtil.w(LOG_TAG, String.format("setEnabledPilot iccid %1$s slot %2$s",
                CommonUtil.desensitizeStr(enabledPilotIccid), slot));
        this.enabledPilotIccid = enabledPilotIccid;
        prefSettings.saveEnabledPilotIccid(this.enabledPilotIccid);
        setEnablingPilotIccidWithPres("");
        if (!TextUtils.isEmpty(enabledPilotIccid)) {
            if (timer != null) {
                timer.cancel();
            }
            setWorkingSlotId(slot);
            if (!Configurations.needRealTimeCheckCardStateAfterEnabled) {
                RedteaEngine.getInstance().getMasterConsole().stopMonitorSlot();
            } else {
                RedteaEngine.getInstance().getMasterConsole().startMonitorSlot();
            }
        } else {
            if (pilotTimer != null) {
                pilotTimer.cancel();
            }
            setWorkingSlotId(-1);
        }
    }

    /**
     * Replaces any earlier timeout. If the pilot is still not enabled when it fires, it reports a
     * TIME_OUT failure, broadcasts 101 or 106, and calls disablePilot(slot), which also disables
     * the card.
     */
    public void scheduleEnablePilotFailedTask(final int slot, long delay, final int orderId) {
        LogUtil.i(LOG_TAG, String.format("scheduleEnablePilotFailedTask(): delay = %s", delay));
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(getEnabledPilot())) {
                    LogUtil.i(LOG_TAG, "scheduleEnablePilotFailedTask(): time out");
                    Intent intent = new Intent("redtea.operator_plan");
                    VSimUseReportManager.getInstance(context).getVSimEnableStatus()
                            .setWlan(NetworkUtil.isWifiConn(context))
                            .setEnableCardResultTime(System.currentTimeMillis())
                            .setEnableCardFailedReason("TIME_OUT")
                            .setEnableCardResult("FAIL");

                    VSimUseReportManager.getInstance(context).reportPilotEnableResult();
                    VSimUseReportManager.getInstance(context).reportVsimAttachNetworkResult();
                    if (ValidationUtil.isValidOrderId(orderId)) {
                        intent.putExtra("card_action", 101);
                    } else {
                        intent.putExtra("card_action", 106);
                    }
                    LocalBroadcast.getInstance(context).sendBroadcast(intent);
                    disablePilot(slot);
                }
            }
        }, delay);
    }

    /**
     * Time comes from the console rather than the system clock; the weekly update check measures
     * its gap with it.
     */
    public long getCurrentTimeMillis() {
        return fendeVexConsole.getCurrentTimeMillis();
    }

    public long getRestSchdeuleEnableFreeTimeMillis() {
        return restSchdeuleEnableFreeTimeMillis;
    }

    public int getWorkingSlotId() {
        LogUtil.i(LOG_TAG, String.format("getWorkingSlotId: %d", workingSlotId));
        return workingSlotId;
    }

    public void setWorkingSlotId(int workingSlotId) {
        LogUtil.i(LOG_TAG, String.format("setWorkingSlotId: %d", workingSlotId));
        this.workingSlotId = workingSlotId;
        // Only -1 stops monitoring; other values leave monitoring as it is.
        if (workingSlotId == -1) {
            RedteaEngine.getInstance().getMasterConsole().stopMonitorSlot();
        }
    }

    public String getEnablingPilot() {
        return enablingPilotIccid;
    }

    /**
     * Get enabled pilot, it may be "" or invalid.
     */
    public String getEnabledPilot() {
        LogUtil.w(LOG_TAG, "getEnabledPilot: " + CommonUtil.desensitizeStr(enabledPilotIccid));
        return enabledPilotIccid;
    }

    public boolean isUsingPilot() {
        // True while the pilot is either enabling or enabled.
        return isPilotEnabling() || isPilotEnabled();
    }

    public boolean isPilotEnabled() {
        return !TextUtils.isEmpty(getEnabledPilot());
    }

    public boolean isPilotEnabling() {
        return !TextUtils.isEmpty(getEnablingPilot());
    }

    public boolean hasProfile(@NonNull String iccid) {
        // An empty ICCID yields false without asking the console.
        return !TextUtils.isEmpty(iccid) && fendeVexConsole.hasProfile(iccid);
    }

    public boolean isServiceBound() {
        return fendeVexConsole.isServiceBound();
    }

    /**
     * Scans slots from 0 and returns the first whose ICCID passes validation, or -1 when none
     * does.
     */
    public int getFendeVexUsingSlot() {
        int num = TelephonyUtil.getSlotNum(context);
        for (int i = 0; i < num; i++) {
            String pilotEnabled = findIccidBySlot(i);
            if (ValidationUtil.isValidIccid(pilotEnabled)) {
                LogUtil.i(LOG_TAG, String.format("getFendeVexUsingSlot: %d", i));
                return i;
            }
        }
        LogUtil.i(LOG_TAG, String.format("getFendeVexUsingSlot: %d", -1));
        return -1;
    }

    public String findIccidBySlot(int slot) {
        // An invalid slot yields an empty string without asking the console.
        if (!ValidationUtil.isValidSlot(slot)) {
            return "";
        }
        return fendeVexConsole.lookupCard(slot, "");
    }

    public boolean forceDisableAll() {
        // True with no working slot or when the console's disable returns 0; local pilot state is
        // not changed here.
        return workingSlotId == -1|| (fendeVexConsole.disableCard(workingSlotId) == 0);
    }

    public void resetPilotState() {
        // Any mismatch between the console's ICCID for the working slot and the enabled ICCID
        // clears both pilot ICCIDs and resets the working slot.
        String realEnabledIccid = fendeVexConsole.lookupCard(workingSlotId);
        if (!TextUtils.equals(realEnabledIccid, enabledPilotIccid)) {
            setEnabledPilot("", -1);
        }
    }

    public static String getDbPath(Context context) {
        // Path ends with a slash so that a file name such as plmn.db can be appended directly.
        return "/data/data/" + context.getPackageName() + "/databases/";
    }

    /**
     * Builds a usage report from stored data. On success the stored usage time and MCC are
     * removed; otherwise the model is cached as JSON under the key prefix plus the ICCID, and a
     * retry task is queued.
     */
    public SetPilotUsageResponse setPilotUsage(String iccId) {
        UsageModel usageModel = new UsageModel();
        usageModel.setIccId(iccId);
        Long currentTimeMillis = PrefSettings.get(context).getPilotUsageTime(iccId);
        LogUtil.i(LOG_TAG, ">>>>>> getPilotUsageTime: " + currentTimeMillis);
        usageModel.setUseTime(currentTimeMillis);
        usageModel.setMcc(PrefSettings.get(context).getPilotMcc(iccId));

        Long setPilotUsageStartTime = PrefSettings.get(context).getPilotUsageStartTime(iccId);
        LogUtil.i(LOG_TAG, ">>>>>> getPilotUsageStartTime: " + setPilotUsageStartTime);
        // Consumed seconds are usage time minus start time, divided by 1000 and truncated:
        // 1,000,090,500 minus 1,000,000,000 gives 90.
        int consumeTime = (int) ((currentTimeMillis - setPilotUsageStartTime) / 1000);
        LogUtil.i(LOG_TAG, ">>>>>> consumeTime: " + consumeTime + "s");
        usageModel.setConsumeTime(consumeTime);
        // Type 1 marks a pilot tied to a valid order id, type 3 any other pilot.
        if (ValidationUtil.isValidOrderId(PrefSettings.get(context).getOrderIdForPilotIccid(iccId))) {
            usageModel.setType(1);
        } else {
            usageModel.setType(3);
        }

        SetPilotUsageResponse setPilotUsageResponse = remoteConsole.setPilotUsage(usageModel);
        if (setPilotUsageResponse != null && setPilotUsageResponse.success) {
            PrefSettings.get(context).removePilotUsageTime(iccId);
            PrefSettings.get(context).removePilotMcc(iccId);
        } else {
            CacheUtil.getInstance(context).put("redtea_pilot_usage" + usageModel.getIccId(), GsonUtil.toGson(usageModel));
            RedteaEngine.getInstance().getTaskProcessor().addSetPilotUsageTask(iccId, true);
        }
        return setPilotUsageResponse;
    }

    /**
     * Sends an already built model, such as a cached retry, without recomputing it. Success and
     * failure are handled as in the ICCID variant; null returns null with no request.
     */
    public SetPilotUsageResponse setPilotUsage(UsageModel usageModel) {
        if (usageModel == null) {
            return null;
        }

        SetPilotUsageResponse setPilotUsageResponse = remoteConsole.setPilotUsage(usageModel);
        if (setPilotUsageResponse != null && setPilotUsageResponse.success) {
            prefSettings.removePilotUsageTime(usageModel.getIccId());
            prefSettings.removePilotMcc(usageModel.getIccId());
        } else {
            CacheUtil.getInstance(context).put("redtea_pilot_usage" + usageModel.getIccId(), GsonUtil.toGson(usageModel));
            RedteaEngine.getInstance().getTaskProcessor().addSetPilotUsageTask(usageModel.getIccId(), true);
        }
        return setPilotUsageResponse;
    }

    /**
     * Opens the database read-only, reads its version and closes it; a missing file returns 10.
     */
    public static int getPlmnDbVersion(Context context) {
        String dbPath = getDbPath(context) + "plmn.db";
        boolean dbExist = (new File(dbPath)).exists();
        SQLiteDatabase db = null;
        if (dbExist) {
            db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
        }
        if (db == null) {
            return 10;
        } else {
            int version = db.getVersion();
            db.close();
            LogUtil.e("FendeVexController", "pilotPlmnDbVersion:" + version);
            return version;
        }
    }

    public boolean isVcosSupportedPilot() {
        return true;
    }

    /**
     * Stores the support flag as 1 when the console's UDID is empty and 0 otherwise, then returns
     * the UDID.
     */
    public String getUDID() {
        String deviceId = fendeVexConsole.getUDID();
        if (TextUtils.isEmpty(deviceId)) {
            prefSettings.setSupportVsim(1);
        } else {
            prefSettings.setSupportVsim(0);
        }
        return deviceId;
    }
}
