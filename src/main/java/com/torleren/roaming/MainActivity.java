/*
 * Main screen that hosts a two-tab bottom bar with home and profile fragments, and reacts to local
 * broadcasts about plan enabling, network state, registration and theme. onCreate takes the tab
 * from saved state or from the launching intent and calls initView. initView registers the
 * receiver, shows that tab and routes the intent; onNewIntent routes later intents the same way.
 * Operator-plan broadcasts drive the shared dialog field: one code creates the dialog, several
 * update its progress step, and others close it through hideDialog. The exitPending flag, set by a
 * quick second back press, makes onDestroy call RoamingManager.exitApp.
 */
package com.torleren.roaming;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.databinding.ActivityMainBinding;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;
import com.torleren.masterbase.lite.util.SystemProp;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.masterbase.lite.util.TimeUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.lite.util.threadpool.ThreadManager;
import com.torleren.masterbase.remote.util.HiAnalyticsManager;
import com.torleren.masterbase.remote.util.HonorHAUtil;
import com.torleren.roaming.activity.BaseActivity;
import com.torleren.roaming.fragment.home.HomeFragment;
import com.torleren.roaming.fragment.profile.ProfileFragment;
import com.torleren.roaming.model.EnableProcessInfo;
import com.torleren.roaming.model.NotificationType;
import com.torleren.roaming.view.BottomBarLayout;

import app.ui.EnablingDialog;

import update.AppRespondInfo;

import app.helpers.ActivityCache;
import app.helpers.AnalyticsUtil;
import app.helpers.AppPrefs;
import app.helpers.FormatUtil;
import app.helpers.GrayThemeSync;
import app.helpers.HonorUpdateUtil;
import app.helpers.ImageLoader;
import app.helpers.SchemeRouter;
import app.helpers.UiUtil;

import listener.UpdateCallback;

import app.broadcast.LocalBroadcast;

import java.util.Locale;

public class MainActivity extends BaseActivity<ActivityMainBinding> {
    private static final String TAG = "MainActivity";
    private static final long BACK_PRESS_INTERVAL_MS = 2000;

    /**
     * Created only by the card action 95 branch and may be null, so every use checks it first. It
     * is not cleared after dismissal.
     */
    public EnablingDialog dialog;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always counts as outside the interval.
     */
    public long lastBackPressTime = 0;
    /**
     * Reset on every back key down, and set only when a back press without an ICCID follows the
     * toast within the interval. onDestroy reads it.
     */
    public boolean exitPending;
    /**
     * Starts at 0, which is why initView forces the first switch: a plain switchTab(0, false)
     * would return without building tab 0.
     */
    public int currentTab;
    /**
     * Fragments indexed by tab: 0 is home and 1 is profile. switchTab creates each one on its
     * first visit and reuses it afterwards.
     */
    public final Fragment[] fragments = new Fragment[2];

    public final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) return;
            LogUtil.i(TAG, "intent.getAction(): " + intent.getAction());
            switch (intent.getAction()) {
                case "redtea.operator_plan":
                    int cardAction = intent.getIntExtra("card_action", -1);
                    String description = intent.getStringExtra("description");
                    LogUtil.i(TAG, String.format(Locale.ENGLISH, "cardAction - %d: %s", cardAction, description));
                    // Codes 106 and 114 close the dialog and show the failure dialog. 113 shows
                    // the success step and then closes it with a toast. 118 toasts and closes. 121
                    // closes and shows the no-remaining-times dialog with the broadcast
                    // description. 99 down to 96 only advance the dialog's progress step. 95
                    // creates and shows a new dialog. Any other code, including the default -1, is
                    // ignored.
                    switch (cardAction) {

                        case 106:
                        case 114:
                            hideDialog(false);
                            // Dialogs, and the toast for 118, appear only while this activity is
                            // on top of ActivityCache. Closing the progress dialog happens either
                            // way.
                            if (ActivityCache.isTop(MainActivity.this)) {
                                showEnableFailDialog();
                            }
                            break;

                        case 113:
                            hideDialog(true);
                            FormatUtil.showToast(R.string.pilot_success);
                            break;

                        case 118:
                            if (ActivityCache.isTop(MainActivity.this)) {
                                FormatUtil.showToast(R.string.pilot_success_has_useful_order, 1);
                            }
                            hideDialog(false);
                            break;

                        case 121:
                            hideDialog(false);
                            if (ActivityCache.isTop(MainActivity.this)) {
                                showNoRemainTimesDialog(description);
                            }
                            break;

                        case 99:
                            if (null != dialog) {
                                dialog.updateProcessInfo(new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_NET_CONNECT));
                            }
                            break;
                        case 98:
                            if (null != dialog) {
                                dialog.updateProcessInfo(new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_NET_REGISTER));
                            }
                            break;
                        case 97:
                            if (null != dialog) {
                                dialog.updateProcessInfo(new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_NET_SEARCH));
                            }
                            break;
                        case 96:
                            if (null != dialog) {
                                dialog.updateProcessInfo(new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_PILOT_ENABLE));
                            }
                            break;
                        case 95:
                            if (ActivityCache.isTop(MainActivity.this)) {
                                // A new dialog replaces the field without dismissing one that may
                                // already be showing.
                                dialog = EnablingDialog.createAndShow(MainActivity.this,
                                        getString(R.string.msg_progress_enable_pilot),
                                        true);
                                EnableProcessInfo processInfo = new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_SERVICE_START, true);
                                dialog.updateProcessInfo(processInfo);
                            }
                            break;
                    }
                    break;
                // When the network comes online, this dismisses any purchase dialog, registers the
                // device if it is not registered yet, refreshes the gray theme and refetches
                // locations.
                case "redtea.network_online":
                    dismissPurchaseDialog();
                    if (!RoamingManager.hasRegistered2()) {
                        RoamingManager.registerDevice2(false);
                    }
                    GrayThemeSync.refreshGrayTheme(MainActivity.this);
                    RoamingManager.fetchLocations(false);
                    break;
                // Usage upload, user-info refresh, daily analytics and the update check all wait
                // for a successful registration.
                case "redtea.register_succ":
                    AnalyticsUtil.uploadUsage2();
                    refreshUserInfo(false);
                    HiAnalyticsManager.getInstance(RoamingManager.context).uploadDataEveryDay();
                    checkUpdate();
                    break;
                case "redtea.gray.theme.change":
                    UiUtil.setGrayscaleWindow(getWindow());
                    break;
            }
        }
    };

    /**
     * The TAB_NUM extra is read by onCreate on a fresh launch. When the intent reaches an existing
     * instance through onNewIntent, the tab switches only for 0 or 1.
     */
    public static void start(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("TAB_NUM", tab);
        context.startActivity(intent);
    }

    @Override
    public ActivityMainBinding inflateBinding(LayoutInflater inflater) {
        return ActivityMainBinding.inflate(inflater);
    }

    public final void initView(int defaultTabNum) {
        IntentFilter filter = new IntentFilter("redtea.register_succ");
        filter.addAction("redtea.operator_plan");
        filter.addAction("redtea.network_online");
        filter.addAction("redtea.gray.theme.change");
        LocalBroadcast.getInstance(this).registerReceiver(networkReceiver, filter);

        // The switch is forced because currentTab already equals 0 before any fragment exists.
        switchTab(defaultTabNum, true);
        handleIntent(getIntent());
        // When offline, the gray theme is refreshed later, when the network_online broadcast
        // arrives.
        if (NetworkUtil.isOnline(this)) {
            GrayThemeSync.refreshGrayTheme(this);
        }
        binding.llBottomNav.setOnItemClickListener(new BottomBarLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switchTab(position, false);
            }
        });
    }

    /**
     * A click is reported only when the channel came from a non-empty import_s value that does not
     * start with the app-notification prefix. The reported link has import_s removed.
     */
    public final void sendDeepLinkClick(String channelId, String deepLink) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }

        if (channelId.startsWith(NotificationType.APP_NOTIFY.getValue())) {
            return;
        }

        Uri uri = Uri.parse(deepLink);
        Uri removedUri = SchemeRouter.removeQueryParam(uri, "import_s");
        HonorHAUtil.sendDeepLinkClick(this, channelId, removedUri.toString());
    }

    /**
     * On success, the dialog first shows the success step and is dismissed on the main thread
     * after 1000 ms; otherwise dismissal is posted with no delay. The posted task rechecks the
     * dialog, the context and the showing state, because any of these can change before it runs.
     */
    private void hideDialog(boolean success) {
        if (null == dialog) {
            return;
        }

        if (!ValidationUtil.isContextValid(this)) {
            return;
        }

        if (null != dialog) {
            if (success) {
                dialog.updateProcessInfo(new EnableProcessInfo(EnableProcessInfo.EnableState.STATE_NET_SUCCESS));
            }
            ThreadManager.getInstance().mainThread(new Runnable() {
                @Override
                public void run() {
                    if (null == dialog) {
                        return;
                    }

                    if (!ValidationUtil.isContextValid(MainActivity.this)) {
                        return;
                    }

                    if (!dialog.isShowing()) {
                        return;
                    }

                    dialog.dismiss();
                }
            }, success ? 1000 : 0);
        }
    }

    /**
     * The check runs only with a network connection and only when more than 86,400,000 ms have
     * passed since the stored cancel time. For example, a cancel 23 hours ago skips the check. The
     * int product 86,400,000 fits without overflow, and both callbacks ignore their events.
     */
    public final void checkUpdate() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            return;
        }

        long currentTime = TimeUtil.currentTimeMillis();
        long clickCancelTime = AppPrefs.getUpdateClickCancelTime();
        // Trigger update check if beyond 24 hours
        if (currentTime - clickCancelTime > 24 * 60 * 60 * 1000) {
            HonorUpdateUtil.checkForUpdate(MainActivity.this, new UpdateCallback() {
                @Override
                public void onCheckStart() {

                }

                @Override
                public void onCheckResult(AppRespondInfo info) {

                }
            }, false);
        }
    }

    public final String getDeeplinkImportParam(String uriStr) {
        if (TextUtils.isEmpty(uriStr)) {
            return "";
        }
        Uri uri = Uri.parse(uriStr);
        String importParam = "";
        if (uri != null) {
            if (uriStr.startsWith("redtearoaming")) {
                try {
                    importParam = uri.getQueryParameter("import_s");
                    if (TextUtils.isEmpty(importParam)) {
                        importParam = extractImportParam(uriStr);
                    }
                    LogUtil.i(TAG, "getDeeplinkLaunch: " + importParam);
                } catch (Exception ignored) {
                }
            }
        }
        return importParam;
    }

    /**
     * The first &-separated piece that contains import_s decides the result: its value when
     * splitting on = gives exactly two parts, otherwise empty. For example, import_s=x=y gives
     * three parts and returns empty. A trailing import_s= gives one part, because split drops
     * trailing empty strings, and also returns empty.
     */
    public final String extractImportParam(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {

            String[] parts = url.split("&");

            for (String part : parts) {
                if (part.contains("import_s")) {

                    String[] valuePair = part.split("=");

                    if (valuePair.length == 2) {

                        return valuePair[1];

                    } else {
                        return "";
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * The channel is chosen in priority order: the deep-link import value, then the calling
     * package, where three known packages map to fixed names and any other package name is used as
     * is, then UNKNOWN.
     */
    public final void handleIntent(Intent intent) {
        String app = intent.getStringExtra("calling_package");
        String deepLink = intent.getDataString();
        String channelId;
        String deeplinkImportParam = getDeeplinkImportParam(deepLink);
        if (!TextUtils.isEmpty(deeplinkImportParam)) {
            channelId = deeplinkImportParam;
        } else if (!TextUtils.isEmpty(app)){
            switch (app) {
                case "com.hihonor.magicvoice":
                    channelId = "YOYO_NOTIFY";
                    break;
                case "com.hihonor.android.launcher":
                    channelId = "DESKTOP";
                    break;
                case "com.android.settings":
                    channelId = "SETTING";
                    break;
                default:
                    channelId = app;
                    break;
            }
        } else {
            channelId = "UNKNOWN";
        }
        HonorHAUtil.sendAppStartupMessage(this, channelId);
        sendDeepLinkClick(deeplinkImportParam, deepLink);

        if (!TextUtils.isEmpty(deepLink) && !deepLink.startsWith("redtearoaming://home") && deepLink.startsWith("redtearoaming")) {
            SchemeRouter.handleScheme(this, deepLink);
        } else if (!TextUtils.isEmpty(deepLink) && deepLink.startsWith("redtearoaming://home")){
            switchTab(0, false);
        } else if (!TextUtils.isEmpty(deepLink) && deepLink.startsWith("redtearoaming://profile")){
            switchTab(1, false);
        }
    }

    /**
     * Hides the previous tab's fragment, then shows the target fragment, creating it on first use
     * and adding it to R.id.fragments tagged with the tab number. executePendingTransactions
     * applies the change before the method returns. Exceptions in the transaction are logged and
     * swallowed, possibly after currentTab was already updated.
     */
    public final void switchTab(int number, boolean isForceSwitch) {
        if (currentTab == number && !isForceSwitch) {
            return;
        }
        binding.llBottomNav.setSelectedItem(number);

        Fragment preFragment = fragments[currentTab];
        try {
            FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
            if (preFragment != null) {
                fTransaction.hide(preFragment);
            }
            currentTab = number;
            Fragment currFragment = fragments[currentTab];
            if (currFragment == null) {
                switch (currentTab) {
                    case 0:
                        currFragment = HomeFragment.newInstance();
                        break;
                    case 1:
                        currFragment = ProfileFragment.newInstance();
                        break;
                }
                fragments[currentTab] = currFragment;
            }
            if (currFragment != null) {
                if (currFragment.isAdded()) {
                    fTransaction.show(currFragment);
                } else {
                    fTransaction.add(R.id.fragments, currFragment, String.valueOf(currentTab));
                    fTransaction.show(currFragment);
                }
                currFragment.setUserVisibleHint(true);
            }
            fTransaction.commit();
            getSupportFragmentManager().executePendingTransactions();
        } catch (Exception ex) {
            Log.e(TAG, "FragmentTransaction exception", ex);
        }
    }

    @Override
    public void onFoldScreenChanged() {
        super.onFoldScreenChanged();
        // The bottom bar relayouts after a fold change, as it does after a configuration change
        // below.
        binding.llBottomNav.refreshLayout();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        binding.llBottomNav.refreshLayout();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passing null keeps the system from restoring old fragments next to the ones switchTab
        // creates into the empty array. The saved tab number is still read and takes precedence
        // over the intent extra.
        super.onCreate(null);

        if (savedInstanceState != null) {
            int tabNumber = savedInstanceState.getInt("TAB_NUM", 0);
            initView(tabNumber);
        } else {
            int defaultTabNum = getIntent().getIntExtra("TAB_NUM", 0);
            initView(defaultTabNum);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy: " + exitPending);
        // The receiver registered in initView is unregistered here, and a showing dialog is
        // dismissed so it doesn't outlive the window.
        LocalBroadcast.getInstance(this).unregisterReceiver(networkReceiver);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        RoamingManager.cancelScan();
        ImageLoader.clearImageMemory(this);

        // The app exits only after a confirmed double back press; ordinary destruction skips it.
        if (exitPending) {
            RoamingManager.exitApp();
        }
    }

    /**
     * An ICCID is read from the working slot if it is valid, otherwise from the
     * vsim_enabled_slotid setting, which defaults to -1. With an ICCID, back passes straight to
     * super. Without one, a press more than 2000 ms after the last toast shows the toast and is
     * consumed; a press within 2000 ms sets exitPending and passes to super. For example, a toast
     * at t=0 and a press at t=1500 sets the flag, while a press at t=2500 shows the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitPending = false;
            // Without a card in the working or vsim slot, a second back press is needed to exit
            int workingSlotId = RoamingManager.getFendeVexController().getWorkingSlotId();
            String iccid = TelephonyUtil.getIccid(this,
                    ValidationUtil.isValidSlot(workingSlotId)
                            ? workingSlotId
                            : SystemProp.getSettingsSystemInt(this, "vsim_enabled_slotid",
                            -1));
            if (TextUtils.isEmpty(iccid)) {
                if (System.currentTimeMillis() - lastBackPressTime > BACK_PRESS_INTERVAL_MS) {
                    Toast.makeText(this, R.string.exit_again, Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                    return true;
                }
                exitPending = true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Deep-link routing runs first, so an explicit TAB_NUM of 0 or 1 can still override the
        // tab it chose. A missing extra reads as -1 and is ignored.
        handleIntent(intent);
        int tabNumber = intent.getIntExtra("TAB_NUM", -1);
        if (tabNumber == 0 || tabNumber == 1) {
            switchTab(tabNumber, false);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under TAB_NUM so that onCreate restores the same tab after recreation.
        outState.putInt("TAB_NUM", currentTab);
    }
}
