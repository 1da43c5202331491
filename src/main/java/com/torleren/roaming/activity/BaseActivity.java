/*
 * Base class for the app's view-binding screens. onCreate inflates the subclass binding, sets the
 * screen orientation and pads the decor view for system bars and cutouts. It also registers the
 * activity in ActivityCache and listens for account broadcasts and fold-state changes, and
 * onDestroy releases each of these registrations. Runtime permissions go through
 * requestPermissionsWithCallback, onRequestPermissionsResult and showPermissionTip; the tip sends
 * the user to app settings, and handlePermissionResult re-checks the permissions on return. Silent
 * and interactive login share the loginCallback field and the acceptBroadcast flag, and their
 * outcomes are broadcast locally as user-info updates or logout. Helper methods show and track a
 * single loading dialog and several confirm dialogs, and set up the toolbar.
 */
package com.torleren.roaming.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewbinding.ViewBinding;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;
import com.torleren.masterbase.lite.util.SystemProp;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.lite.util.proxycallback.IUIHolder;
import com.torleren.masterbase.remote.util.HonorHAUtil;
import com.torleren.roaming.RoamingManager;
import com.torleren.roaming.view.ToolbarDividerLayout;

import listener.LoginCallback;
import app.listener.OnSingleClickListener;

import app.helpers.ActivityCache;
import app.helpers.AppPrefs;
import app.helpers.FormatUtil;
import app.helpers.HonorPushUtil;
import app.helpers.LoginUtil;
import app.helpers.Navigator;
import app.helpers.OrderUiUtil;
import app.helpers.ServiceDialogs;
import app.helpers.FendeVexUtil;
import app.helpers.UiUtil;

import app.ui.CustomAlertDialog;
import app.ui.LoadingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * VB is the binding each subclass creates in inflateBinding, and its root becomes the content
 * view. isFinished is what makes this class an IUIHolder, and the activity passes itself as one to
 * LoginUtil.handleSignInResult.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity implements IUIHolder {
    private static final String TAG = "BaseActivity";
    /**
     * Request code for the system permission dialog raised by requestPermissionsWithCallback.
     * onRequestPermissionsResult does not branch on it, so every permission result is handled the
     * same way.
     */
    private static final int PERMISSION_REQUEST_CODE = 1000;

    /**
     * Codes 1001 to 1004 are handed to the app settings screen by showPermissionTip.
     * handlePermissionResult re-checks permissions when an activity result arrives with 1001, 1002
     * or 1003; it has no case for 1004.
     */
    private static final int REQUEST_CODE_PHONE_PERMISSION = 1001;
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 1002;
    private static final int REQUEST_CODE_NOTIFICATION_PERMISSION = 1003;
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 1004;

    /**
     * Assigned in onCreate from inflateBinding and null before that.
     */
    public VB binding;
    /**
     * Non-null only between registerPayReceiver and unregisterPayReceiver.
     */
    public BroadcastReceiver payReceiver;
    public View contentView;
    /**
     * Gate for performLogin. It is cleared when a silent login starts and set back to true only by
     * the callbacks built in initLoginCallback, so repeated login broadcasts start one login at a
     * time. It is volatile because it is also read and written outside the synchronized
     * performLogin.
     */
    public volatile boolean acceptBroadcast = true;
    /**
     * Holds one pending callback at a time. Each requestPermissionsWithCallback call replaces the
     * previous one, and the field stays set after the callback has been called.
     */
    public PermissionResultCallback permissionCallback;
    /**
     * Set by initToolbar. If a later call throws before reaching the assignment, the field keeps
     * the layout from an earlier call.
     */
    public ToolbarDividerLayout toolbarLayout;

    /**
     * False between onPause and the next onResume; onResume reads it to detect a return from the
     * background.
     */
    public boolean isVisible = true;
    /**
     * The single tracked loading dialog. showLoadingDialog replaces it, and dismissLoadingDialog
     * or onPause clear it.
     */
    public LoadingDialog loadingDialog;
    public CustomAlertDialog purchaseDialog;
    public CustomAlertDialog errorDialog;
    /**
     * Non-null while the enable-failed dialog is open; showEnableFailDialog checks it so a second
     * dialog is not stacked on top.
     */
    public CustomAlertDialog enablePilotDialog;
    public LoginCallback loginCallback;
    public ContentObserver foldScreenObserver;
    /**
     * When true, the insets listener sets the top padding to zero. Set by markLoginByHand and
     * never reset in this class.
     */
    public boolean loginByHand = false;
    /**
     * onCreate calls this once and uses the returned binding's root as the content view.
     */
    public abstract VB inflateBinding(LayoutInflater inflater);
    /**
     * Runs in onCreate before the layout is set, so the window mode is already applied when the
     * content view is attached; subclasses may override it.
     */
    public void initStatusBar() {
        UiUtil.setImmersiveFullscreen(this);
        UiUtil.setLayoutFullscreen(this);
    }

    /**
     * Shows the first toolbar action icon only when the layout contains R.id.action_1 and resId is
     * not negative. Otherwise nothing changes.
     */
    @SuppressLint("ResourceType")
    public void setActionOneButton(@DrawableRes int resId, String textTip, OnSingleClickListener onSingleClickListener) {
        ImageView topActionImageOne = findViewById(R.id.action_1);
        if (topActionImageOne != null && resId >= 0) {
            topActionImageOne.setVisibility(View.VISIBLE);
            topActionImageOne.setImageResource(resId);
            topActionImageOne.setContentDescription(textTip);
            topActionImageOne.setOnClickListener(onSingleClickListener);
        }
    }

    /**
     * Same as setActionOneButton, but for the R.id.action_2 icon.
     */
    @SuppressLint("ResourceType")
    public void setActionTwoButton(@DrawableRes int resId, String textTip, OnSingleClickListener onSingleClickListener) {
        ImageView topActionImageOne = findViewById(R.id.action_2);
        if (topActionImageOne != null && resId >= 0) {
            topActionImageOne.setVisibility(View.VISIBLE);
            topActionImageOne.setImageResource(resId);
            topActionImageOne.setContentDescription(textTip);
            topActionImageOne.setOnClickListener(onSingleClickListener);
        }
    }
    /**
     * Shown only while this activity is on top in ActivityCache and no earlier instance is open.
     * Both the button and cancel clear the field, so a later failure can show the dialog again.
     * The button also restarts the permission and enable flow through requestLoginPermissions.
     */
    public void showEnableFailDialog() {
        if (!ActivityCache.isTop(this)) {
            return;
        }

        if (enablePilotDialog != null) {
            return;
        }

        enablePilotDialog = ServiceDialogs.showActivateFailedDialog(this, R.string.enable_fail_content_pilot, "",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        enablePilotDialog = null;
                        requestLoginPermissions();
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        enablePilotDialog = null;
                    }
                });
    }

    /**
     * 展示领取pilot卡确认弹框
     */
    public final void showEnablePilotDialog2() {
        // Does nothing once the context is no longer valid. A still-showing earlier dialog is
        // dismissed first, so purchaseDialog only ever refers to the newest one.
        if (!ValidationUtil.isContextValid(this)) {
            return;
        }
        if (purchaseDialog != null && purchaseDialog.isShowing()) {
            if (ValidationUtil.isContextValid(this)) {
                purchaseDialog.dismiss();
            }
        }
        purchaseDialog = new CustomAlertDialog.Builder(this)
                .setTitle(R.string.no_net_purchase_title)
                .setMessage(R.string.msg_diag_enable_pilot)
                .setCancelable2(false)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HonorHAUtil.sendEnablePilotDialogClick(BaseActivity.this, false);

                    }
                })
                .setPositiveButton(R.string.no_net_purchase_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        HonorHAUtil.sendEnablePilotDialogClick(BaseActivity.this, true);

                        // The positive path checks, in order, for an active call and for airplane
                        // mode. Either one shows a tip and stops the flow. Only after both pass
                        // does the roaming check run, with requestLoginPermissions as its
                        // continuation.
                        if (TelephonyUtil.isInCalling(BaseActivity.this)) {
                            LogUtil.i(TAG, "showEnablePilotDialog(): in calling");
                            ServiceDialogs.showTipDialog(BaseActivity.this, R.string.tip_calling,
                                    R.string.tip_calling_content);
                            return;
                        }
                        if (NetworkUtil.isAirplaneMode(BaseActivity.this)) {
                            LogUtil.i(TAG, "showEnablePilotDialog(): air mode");
                            ServiceDialogs.showTipDialog(BaseActivity.this, R.string.tip_start_on_airmode,
                                    R.string.tip_start_on_airmode_content);
                            return;
                        }

                        OrderUiUtil.checkRoamingThen(BaseActivity.this,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestLoginPermissions();
                                    }
                                });
                    }
                })
                .show();
        // Sent once per call, after the dialog has been built and shown.
        HonorHAUtil.sendEnablePilotDialogShow(this);
    }

    /**
     * pilot剩余领取次数不足弹框
     */
    public void showNoRemainTimesDialog(String message) {
        // A null or empty message falls back to the default no-remaining-times text.
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.msg_diag_no_pilot_remain_times);
        }
        new CustomAlertDialog.Builder(this)
                .setTitle(R.string.no_net_purchase_title)
                .setMessage(message)
                .setCancelable2(false)
                .setVerticalAction1(getString(R.string.got_it), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Builds a go-to-settings tip for the first permission, in the given order, that is still
     * missing, then stops scanning. Example: with phone, coarse, fine and notifications requested
     * and only phone granted, the coarse entry wins, giving the location title, the location text
     * and code 1002. A camera entry always ends the scan; it yields a tip only when the system
     * would not show a rationale.
     */
    public void showPermissionTip(String[] permissions) {
        String appName = getString(com.torleren.masterbase.sim.R.string.app_name);
        StringBuilder permissionTip = new StringBuilder();
        // Stays 0 when nothing in the list is missing, which suppresses the dialog further down.
        int requestCode = 0;
        int title = R.string.tips;
        for (String permission : permissions) {
            if (TextUtils.equals(permission, Manifest.permission.READ_PHONE_STATE)) {
                if (!hasPermissions(Manifest.permission.READ_PHONE_STATE)) {
                    permissionTip.append(getString(R.string.permission_phone_dialog_tip, appName, appName));
                    title = R.string.permission_phone_dialog_title;
                    requestCode = REQUEST_CODE_PHONE_PERMISSION;
                    break;
                }
            }
            if (TextUtils.equals(permission, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (!hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    permissionTip.append(getString(R.string.permission_location_dialog_tip, appName, appName));
                    requestCode = REQUEST_CODE_LOCATION_PERMISSION;
                    title = R.string.permission_location_dialog_title;
                    break;
                }
            }
            // Fine location shares the title, text and code 1002 with coarse location.
            if (TextUtils.equals(permission, Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (!hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    permissionTip.append(getString(R.string.permission_location_dialog_tip, appName, appName));
                    requestCode = REQUEST_CODE_LOCATION_PERMISSION;
                    title = R.string.permission_location_dialog_title;
                    break;
                }
            }
            if (TextUtils.equals(permission, Manifest.permission.POST_NOTIFICATIONS)) {
                // Below Android 13, hasPermissions treats notifications as granted, so this branch
                // never fires there.
                if (!hasPermissions(Manifest.permission.POST_NOTIFICATIONS)) {
                    permissionTip.append(getString(R.string.permission_notification_dialog_tip, appName, appName));
                    title = R.string.permission_notification_dialog_title;
                    requestCode = REQUEST_CODE_NOTIFICATION_PERMISSION;
                    break;
                }
            }
            if(TextUtils.equals(permission,Manifest.permission.CAMERA)){
                // Uses the rationale check instead of a grant check: the tip follows only when the
                // system would no longer explain the permission itself.
                if(!shouldShowRequestPermissionRationale(permission)){
                    permissionTip.append(getString(R.string.permission_camera_dialog_tip, appName));
                    title = R.string.permission_camera_dialog_title;
                    requestCode = REQUEST_CODE_CAMERA_PERMISSION;
                    break;
                }
                // 相机权限仍可申请时结束检查
                break;
            }
        }
        LogUtil.i(TAG, "permissionTip : " + permissionTip.toString());
        if (requestCode == 0) {
            // 不需要申请权限
            return;
        }

        // Copied into a final local so the lambda can capture it.
        final int finalRequestCode = requestCode;
        new CustomAlertDialog.Builder(this).setTitle(title)
                .setMessage(permissionTip.toString())
                .setCancelable2(false)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.to_setting, 1, (dialog, which) -> {
                    // Opens this app's detail settings with the chosen code and closes the tip.
                    openAppSettings(finalRequestCode, dialog, which);
                })
                .show();
    }

    /**
     * Writes the agreement, permission, camera and first-start flags as true whatever was actually
     * granted. It also sets the notification center from the stored notification preference.
     */
    public void applyAgreementSettings() {
        PrefSettings.get(RoamingManager.context).setAgreeCTA();
        HonorPushUtil.setNotificationCenterEnabled(
                PrefSettings.get(this).isNotificationActivity());
        AppPrefs.setAllowPermissions(true);
        AppPrefs.setCameraPermission(true);
        AppPrefs.setAgreeAndFirstStart(true);
    }

    /**
     * Clearing the field makes a second call a no-op.
     */
    public void unregisterPayReceiver() {
        if (payReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(payReceiver);
            payReceiver = null;
        }
    }

    /**
     * Receives the account broadcasts registered in onCreate. Every screen that has been created
     * and not yet destroyed holds its own instance, so all of them react to the same broadcast.
     */
    public BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, "intent.getAction(): " + intent.getAction());
            String action = intent.getAction();
            switch (action) {
                // Removing the account clears the local login state and sends the logout action to
                // local listeners.
                case "com.hihonor.id.ACTION_REMOVE_ACCOUNT":
                    LoginUtil.clearLoginState();
                    Intent logoutIntent = new Intent("redtea.update.userinfo.logout");
                    LocalBroadcastManager.getInstance(RoamingManager.context).sendBroadcast(logoutIntent);
                    break;
                case "com.hihonor.id.ACTION_USERINFO_CHAGEN":
                    // Only scene value 4 is treated as a logout; every other value is ignored.
                    int scene = intent.getIntExtra("scene", 0);
                    if (scene == 4) {
                        LoginUtil.clearLoginState();
                        Intent logoutIntent2 = new Intent("redtea.update.userinfo.logout");
                        LocalBroadcastManager.getInstance(RoamingManager.context).sendBroadcast(logoutIntent2);
                    }
                    break;
                case "com.hihonor.id.ACTION_HEAD_PIC_CHANGE":
                    boolean isHeadPicChange = intent.getBooleanExtra("headPicChange", false);
                    boolean nickNameChange = intent.getBooleanExtra("nickNameChange", false);
                    if (isHeadPicChange) {
                        LogUtil.i(TAG, "User changes head pictures");
                    }
                    if (nickNameChange) {
                        LogUtil.i(TAG, "Users change nicknames");
                    }
                    // The splash screen skips this; other screens run a quiet refresh through
                    // refreshUserInfo(true).
                    if (isHeadPicChange || nickNameChange) {
                        if (context instanceof SplashActivity) {
                            return;
                        }
                        refreshUserInfo(true);
                    }
                    break;
                case "com.hihonor.id.loginSuccess.anonymous":
                    if (context instanceof SplashActivity) {
                        return;
                    }
                    LogUtil.i(TAG, "loginByHand:" + LoginUtil.silentLoginDone + ",acceptBroadcast:" + acceptBroadcast);
                    // LoginUtil.silentLoginDone is static, so when several screens receive the
                    // same broadcast one after another, only the first one that sees it false
                    // calls performLogin. onDestroy resets it.
                    if (!LoginUtil.silentLoginDone) {
                        performLogin();
                    }
                    LoginUtil.silentLoginDone = true;
                    break;
            }

        }
    };

    /**
     * Installs a quiet callback, with no loading dialog or toast, and starts
     * LoginUtil.silentLogin. Success broadcasts the user-info update and failure broadcasts
     * logout. The unsupported-account dialog for RT_ERROR_7003 appears only when silentLogin is
     * false and no silent login has completed yet. Unlike initLoginCallback, this leaves
     * acceptBroadcast and the stored login state untouched.
     */
    public void refreshUserInfo(boolean silentLogin) {
        loginCallback = new LoginCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                Intent intent = new Intent("redtea.update.userinfo");
                LocalBroadcastManager.getInstance(BaseActivity.this).sendBroadcast(intent);
            }

            @Override
            public void onFailure(String code) {
                Intent intent = new Intent("redtea.update.userinfo.logout");
                LocalBroadcastManager.getInstance(RoamingManager.context).sendBroadcast(intent);
                if (TextUtils.equals(code, "RT_ERROR_7003")) {
                    if (!silentLogin && !LoginUtil.silentLoginDone) {
                        showNotSupportAccountDialog();
                    }
                }
            }
        };
        LoginUtil.silentLogin(loginCallback, silentLogin);
    }

    /**
     * An empty result array, which the system delivers when a request is interrupted, counts as
     * not granted.
     */
    public final boolean allGranted(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Works with the acceptBroadcast gate: once a login starts, further calls do nothing until a
     * callback from initLoginCallback sets the flag back to true.
     */
    public final synchronized void performLogin() {
        if (acceptBroadcast) {
            acceptBroadcast = false;
            initLoginCallback();
            LoginUtil.silentLogin(loginCallback, true);
        }
    }

    /**
     * The padding goes on the decor view rather than the binding root, so every subclass gets the
     * same insets handling.
     */
    public void applyWindowInsetsToDecor() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        setupInsetsListener(decorView);
    }

    /**
     * Computes padding from the window's current metrics rather than from the dispatched insets,
     * except for the top in freeform mode. Outside freeform mode, the cutout's safe insets are
     * added on the left, right and bottom; the top uses the system bars only. Example: bars top 80
     * and bottom 40 with a cutout safe bottom of 24 give padding left 0, top 80, right 0, bottom
     * 64, or top 0 once loginByHand is set.
     */
    public void setupInsetsListener(View decorView) {
        decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public @NonNull
            WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
                // getCurrentWindowMetrics requires API level 30 or later.
                WindowInsets windowInsets = BaseActivity.this.getWindow().getWindowManager().getCurrentWindowMetrics().getWindowInsets();
                Insets systemInsets = windowInsets.getInsets(WindowInsets.Type.systemBars());
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();

                int left = systemInsets.left;
                int right = systemInsets.right;
                int topPadding = systemInsets.top;
                int bottomPadding = systemInsets.bottom;

                if (displayCutout != null && !UiUtil.isFreeformMode(BaseActivity.this)) {
                    left = systemInsets.left + displayCutout.getSafeInsetLeft();
                    right = systemInsets.right + displayCutout.getSafeInsetRight();
                    bottomPadding = systemInsets.bottom + displayCutout.getSafeInsetBottom();
                }

                if (UiUtil.isFreeformMode(BaseActivity.this)) {
                    topPadding = insets.getInsets(WindowInsets.Type.systemBars()).top;
                }
                v.setPadding(left, loginByHand ? 0 : topPadding, right, bottomPadding);
                // The insets are returned unconsumed, so child views still receive them.
                return insets;
            }
        });
    }

    public void checkNetwork() {
        checkNetwork(true);
    }

    /**
     * initFail works as a silence flag: true hides the airplane-mode tip and the server-failure
     * toast, leaving only the pilot dialog possible. Nothing happens when the network is
     * available, and in airplane mode the pilot check is skipped entirely.
     */
    public void checkNetwork(boolean initFail) {
        final boolean silent = initFail;
        if (NetworkUtil.isNetworkAvailable(this)) {
            return;
        }
        if (NetworkUtil.isAirplaneMode(this)) {
            if (!silent) {
                ServiceDialogs.showTipDialog(this, R.string.tip_start_on_airmode,
                        R.string.tip_start_on_airmode_content);
            }
            return;
        }
        // The pilot check waits for the service to be initialised, so the runnable may run after
        // this method has returned.
        FendeVexUtil.runAfterServiceInit(new Runnable() {
            @Override
            public void run() {
                if (FendeVexUtil.isPilotAvailable(BaseActivity.this)) {
                    showEnablePilotDialog2();
                } else if (!silent) {
                    FormatUtil.showToast(R.string.default_request_server_fail);
                }
            }
        });
    }

    /**
     * Notifications are listed here, but requestPermissionsWithCallback drops them below Android
     * 13. FendeVexUtil.enablePilotBySlotCount runs only when every remaining permission is
     * granted; on denial, onRequestPermissionsResult shows the settings tip instead.
     */
    public void requestLoginPermissions() {
        String[] permissions = {Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS};

        requestPermissionsWithCallback(permissions, new PermissionResultCallback() {
            @Override
            public void onResult(boolean granted) {
                if (!granted) {
                    return;
                }
                FendeVexUtil.enablePilotBySlotCount(BaseActivity.this);
            }
        });
    }

    /**
     * Unlike dismissErrorDialog, this keeps the field after dismissing, so callers must check
     * isShowing before relying on it.
     */
    public void dismissPurchaseDialog() {
        if (purchaseDialog != null && purchaseDialog.isShowing()) {
            if (ValidationUtil.isContextValid(this)) {
                purchaseDialog.dismiss();
            }
        }
    }

    /**
     * The field is cleared only after an actual dismiss; a dialog that is not showing, or an
     * invalid context, leaves the reference in place.
     */
    public final void dismissErrorDialog() {
        if (errorDialog == null) {
            return;
        }
        if (!ValidationUtil.isContextValid(this)) {
            return;
        }
        if (!errorDialog.isShowing()) {
            return;
        }
        errorDialog.dismiss();
        errorDialog = null;
    }

    /**
     * Stores the callback before filtering so the result path can reach it. If anything is
     * missing, the whole filtered list, already-granted permissions included, goes to the system
     * dialog with code 1000. If everything is granted, the callback fires at once with true and no
     * dialog appears.
     */
    public void requestPermissionsWithCallback(String[] permissions, PermissionResultCallback callback) {
        this.permissionCallback = callback;
        List<String> permissionsList = new ArrayList<>();
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                    && TextUtils.equals(permission, Manifest.permission.POST_NOTIFICATIONS)) {
                continue; //小于Android 13，不请求Post Notification权限
            }
            permissionsList.add(permission);
        }

        if (!hasPermissions(permissionsList.toArray(new String[0]))) {
            ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        } else {
            if (permissionCallback != null) {
                permissionCallback.onResult(true);
            }
        }
    }

    /**
     * Request code 3002 carries a sign-in result. Every result, whatever its code, is then passed
     * to handlePermissionResult, which acts only on codes 1001 to 1003.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3002:
                handleLoginResult(requestCode, resultCode, data);
                break;
        }
        handlePermissionResult(requestCode);

    }

    /**
     * Result code 0 is a cancelled sign-in and is only logged; 57 shows a retry toast. Any other
     * code gets a fresh callback from initLoginCallback and is handed to
     * LoginUtil.handleSignInResult, with this activity as the UI holder.
     */
    public final void handleLoginResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == 0) {
            LogUtil.i(TAG, "user cancel login!");
        } else if (resultCode == 57) {
            FormatUtil.showToast(R.string.login_fail_try_again);
        } else {
            initLoginCallback();
            LoginUtil.handleSignInResult(this, resultCode, data, loginCallback, this);
        }
    }

    /**
     * Takes effect on the next insets dispatch, since the listener reads the flag each time it
     * runs.
     */
    public void markLoginByHand() {
        loginByHand = true;
    }

    /**
     * Null or empty input counts as granted. POST_NOTIFICATIONS is skipped below Android 13, where
     * it is not a runtime permission, so asking only for it there returns true.
     */
    public boolean hasPermissions(String... permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                    && TextUtils.equals(permission, Manifest.permission.POST_NOTIFICATIONS)) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces loginCallback with the interactive version. onStart shows a loading dialog, and
     * both success and failure dismiss it and set acceptBroadcast back to true. Failure also
     * clears the login state, broadcasts logout, and shows either the unsupported-account dialog
     * for RT_ERROR_7003 or a retry toast.
     */
    public final void initLoginCallback() {
        loginCallback = new LoginCallback() {
            @Override
            public void onStart() {
                showLoading2(R.string.login_getting_user_info);
            }

            @Override
            public void onSuccess() {
                dismissLoadingDialog();
                Intent intent = new Intent("redtea.update.userinfo");
                LocalBroadcastManager.getInstance(BaseActivity.this).sendBroadcast(intent);
                FormatUtil.showToast(R.string.login_success);
                acceptBroadcast = true;
            }

            @Override
            public void onFailure(String code) {
                dismissLoadingDialog();
                LoginUtil.clearLoginState();
                Intent intent = new Intent("redtea.update.userinfo.logout");
                LocalBroadcastManager.getInstance(RoamingManager.context).sendBroadcast(intent);
                if (TextUtils.equals(code, "RT_ERROR_7003")) {
                    showNotSupportAccountDialog();
                } else {
                    FormatUtil.showToast(R.string.login_fail_try_again);
                }
                acceptBroadcast = true;
            }
        };
    }

    /**
     * Stored in errorDialog so onResume can dismiss it once LoginUtil reports valid user info. The
     * positive button opens the account settings screen.
     */
    public final void showNotSupportAccountDialog() {
        if (!ValidationUtil.isContextValid(this)) {
            return;
        }
        errorDialog = new CustomAlertDialog.Builder(this)
                .setTitle(R.string.login_fail_title)
                .setMessage(R.string.error_no_support_account)
                .setCancelable2(false)
                .setNegativeButton(R.string.got_it, null)
                .setPositiveButton(R.string.re_register_or_login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Navigator.openHonorAccountSettings(BaseActivity.this);
                    }
                })
                .show();
    }

    /**
     * Reports finished only once the activity has been destroyed, not while it is still finishing.
     */
    @Override
    public boolean isFinished() {
        return isDestroyed();
    }

    /**
     * In large-screen mode the orientation follows the activity underneath; otherwise the screen
     * is locked to portrait. Runs on create, on configuration changes and on fold-state changes.
     */
    public void updateOrientation() {
        if (UiUtil.isLargeScreenMode(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public TextView setToolbarTitle(int resId) {
        return setToolbarTitle(resId, null);
    }

    public TextView setToolbarTitle(int resId, ViewGroup scrollableView) {
        return initToolbar(getString(resId), scrollableView);
    }

    public TextView setToolbarTitle(String title) {
        return initToolbar(title, null);
    }

    /**
     * Any failure in the lookups, such as a layout without the toolbar views, is logged, and the
     * method returns what it has, possibly null. The back arrow finishes the activity, and
     * bindScrollable receives null when no scrollable view is given.
     */
    public TextView initToolbar(String title, ViewGroup scrollableView) {
        TextView tvToolbarTitle = null;
        try {
            tvToolbarTitle = (TextView) findViewById(R.id.tvToolbarTitle);
            tvToolbarTitle.setText(title);

            ImageView ivToolbarBack = (ImageView) findViewById(R.id.ivToolbarBack);
            ivToolbarBack.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    finish();
                }
            });
            toolbarLayout = (ToolbarDividerLayout) findViewById(R.id.layout_toolbar);
        } catch (Exception e) {
            LogUtil.e(TAG, "initToolbar: " + e);
        }
        // Reads the field, which may still hold a layout from an earlier call if this one threw
        // before reassigning it.
        if (toolbarLayout != null) {
            toolbarLayout.bindScrollable(scrollableView);
        }
        return tvToolbarTitle;
    }

    /**
     * Opens this package's detail settings with requestCode, then dismisses the tip dialog.
     */
    public final void openAppSettings(int requestCode, DialogInterface dialogInterface, int position) {
        Navigator.openAppDetailSettings(this, getPackageName(), requestCode);
        dialogInterface.dismiss();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientation();
    }

    /**
     * The order matters. Orientation and window mode are set before the content view, and the
     * insets listener is attached to the decor view after it. The receiver and observer registered
     * here are released in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateOrientation();
        initStatusBar();

        binding = inflateBinding(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        applyWindowInsetsToDecor();
        ActivityCache.add(this);

        IntentFilter userInfoFilter = new IntentFilter();
        userInfoFilter.addAction("com.hihonor.id.ACTION_REMOVE_ACCOUNT");
        userInfoFilter.addAction("com.hihonor.id.ACTION_USERINFO_CHAGEN");
        userInfoFilter.addAction("com.hihonor.id.ACTION_HEAD_PIC_CHANGE");
        userInfoFilter.addAction("com.hihonor.id.loginSuccess.anonymous");

        // From Android 13, a receiver registered at runtime must declare whether other apps may
        // reach it; RECEIVER_EXPORTED lets broadcasts from outside this app arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(userInfoReceiver, userInfoFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(userInfoReceiver, userInfoFilter);
        }

        UiUtil.setGrayscaleWindow(getWindow());
        // The observer is registered only when the settings key resolves to a URI. The Handler is
        // bound to the thread running onCreate, so onChange runs on that thread.
        Uri fold_screen_uri = SystemProp.getSettingsUri("hn_fold_screen_state");
        if (fold_screen_uri != null) {
            foldScreenObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    onFoldScreenChanged();
                }
            };
            getContentResolver().registerContentObserver(fold_screen_uri, true,
                    foldScreenObserver);
        }
    }

    @Override
    public void onDestroy() {
        // Resetting the static silentLoginDone lets the next screen's anonymous-login broadcast
        // trigger a login again.
        ActivityCache.remove(this);
        unregisterReceiver(userInfoReceiver);
        LoginUtil.silentLoginDone = false;
        if (foldScreenObserver != null) {
            getContentResolver().unregisterContentObserver(foldScreenObserver);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;

        // A loading dialog that is no longer showing is dropped here, so onResume does not try to
        // restore it.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog = null;
        }
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        // Looks up the window's standard content container once creation has finished.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sendPermissionReport(this, false, permissions);
        if (!allGranted(grantResults)) {
            LogUtil.e(TAG, String.format("Grant permission failed: requestCode %s permission %s",
                    requestCode, Arrays.toString(permissions)));
            if (permissionCallback != null) {
                permissionCallback.onResult(false);
                showPermissionTip(permissions);
            }
        } else {
            if (permissionCallback != null) {
                permissionCallback.onResult(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning from the background with a loading dialog still up re-creates it with the same
        // message, which restarts the 10 second timeout.
        if (!isVisible) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                showLoadingText(loadingDialog.getMessage());
            }
        }
        isVisible = true;
        // Closes an open unsupported-account dialog once valid user info exists.
        if (LoginUtil.hasValidUserInfo()) {
            dismissErrorDialog();
        }
    }

    public void onFoldScreenChanged() {
        updateOrientation();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog == null) {
            return;
        }
        if (!ValidationUtil.isContextValid(this)) {
            return;
        }
        if (!loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.dismiss();
        loadingDialog = null;
    }

    /**
     * Each loading helper defaults to a 10 000 ms timeout except showLoadingTimed, which takes the
     * timeout as an argument, and each one goes through showLoadingDialog.
     */
    public LoadingDialog showLoading3() {
        return showLoadingTimed(R.string.loading, 10 * 1000);
    }

    public LoadingDialog showLoading2(int msgId) {
        return showLoadingTimed(msgId, 10 * 1000);
    }

    public LoadingDialog showLoadingTimed(int msgId, int timeoutMs) {
        return showLoadingDialog(getString(msgId),
                timeoutMs, null, null);
    }

    public LoadingDialog showLoadingCancelable(DialogInterface.OnCancelListener cancelListener,
                                                  LoadingDialog.TextSupplier textReplacer) {
        return showLoadingDialog(getString(R.string.loading),
                10 * 1000, cancelListener, textReplacer);
    }

    public LoadingDialog showLoadingText(String messageText) {
        return showLoadingDialog(messageText, 10 * 1000,
                null, null);
    }

    /**
     * Dismisses the tracked dialog first, so loadingDialog holds at most one loading dialog at a
     * time.
     */
    public LoadingDialog showLoadingDialog(String messageText, int timeoutMs,
                                            DialogInterface.OnCancelListener cancelListener,
                                            LoadingDialog.TextSupplier textReplacer) {
        dismissLoadingDialog();
        loadingDialog = ServiceDialogs.showLoadingDialog(this, messageText,
                timeoutMs, cancelListener, textReplacer);
        return loadingDialog;
    }

    /**
     * Called for every activity result. For codes 1001 to 1003, the callback receives true only if
     * phone, notification and both location permissions are now granted; otherwise it is not
     * called.
     */
    public final void handlePermissionResult(int requestCode) {
        if (permissionCallback == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PHONE_PERMISSION:
            case REQUEST_CODE_LOCATION_PERMISSION:
            case REQUEST_CODE_NOTIFICATION_PERMISSION:
                if (hasPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    permissionCallback.onResult(true);
                }
                break;
        }
    }

    /**
     * Any local pay-success broadcast finishes this screen. Each call creates and stores a new
     * receiver, so pair it with unregisterPayReceiver.
     */
    public void registerPayReceiver() {
        payReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(payReceiver,
                new IntentFilter("redtea.pay_succ"));
    }

    /**
     * Checks the grant state of each listed permission after the user has answered, and sends one
     * click event per recognised permission with a short label and the granted flag. Unrecognised
     * permissions are skipped.
     */
    public final void sendPermissionReport(Context context, boolean showPermission, String[] permissions) {
        for (String permission : permissions) {
            if (TextUtils.equals(permission, Manifest.permission.READ_PHONE_STATE)) {
                if (hasPermissions(Manifest.permission.READ_PHONE_STATE)) {
                    HonorHAUtil.sendPermissionClick(context, "PHONE", true);
                } else {
                    HonorHAUtil.sendPermissionClick(context, "PHONE", false);
                }
            } else if (TextUtils.equals(permission, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    HonorHAUtil.sendPermissionClick(context, "LOCATION_COARSE", true);
                } else {
                    HonorHAUtil.sendPermissionClick(context, "LOCATION_COARSE", false);
                }
            } else if (TextUtils.equals(permission, Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    HonorHAUtil.sendPermissionClick(context, "LOCATION_FINE", true);
                } else {
                    HonorHAUtil.sendPermissionClick(context, "LOCATION_FINE", false);
                }
            } else if (TextUtils.equals(permission, Manifest.permission.POST_NOTIFICATIONS)) {
                if (hasPermissions(Manifest.permission.POST_NOTIFICATIONS)) {
                    HonorHAUtil.sendPermissionClick(context, "NOTIFY", true);
                } else {
                    HonorHAUtil.sendPermissionClick(context, "NOTIFY", false);
                }
            } else if (TextUtils.equals(permission, Manifest.permission.CAMERA)) {
                if (hasPermissions(Manifest.permission.CAMERA)) {
                    HonorHAUtil.sendPermissionClick(context, "CAMERA", true);
                } else {
                    HonorHAUtil.sendPermissionClick(context, "CAMERA", false);
                }
            }
        }
    }

    /**
     * Receives one combined result: true only when every requested permission is granted.
     */
    public interface PermissionResultCallback {
        void onResult(boolean isGranted);
    }
}
