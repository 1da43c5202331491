/*
 * Drives the profile page: the account header, device id, working SIM slot and a set of navigation
 * entries. onInitialize wires click handlers and fills the page once. After that, a local
 * broadcast receiver, registered in onCreate and removed in onDestroy, refreshes single parts when
 * login state, registration or the operator plan changes. updateAccountView switches the header
 * between a logged-in look, built from stored user info, and a login prompt, and attaches a scroll
 * listener that fades the login button and subtitle as the app bar collapses. Tapping the device
 * id copies it, or starts a background UDID lookup when none is shown.
 */
package com.torleren.roaming.fragment.profile;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.databinding.FragmentProfileBinding;

import base.BaseFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.lite.util.threadpool.ThreadManager;
import com.torleren.masterbase.lite.util.threadpool.runnable.CommonRunnable;
import com.torleren.masterbase.remote.model.HonorUserInfoResponse;
import com.torleren.masterbase.remote.util.HonorHAUtil;
import com.torleren.roaming.RoamingManager;
import com.torleren.roaming.activity.SettingsActivity;

import app.listener.OnSingleClickListener;

import app.helpers.AppPrefs;
import app.helpers.FormatUtil;
import app.helpers.ImageLoader;
import app.helpers.LoginUtil;
import app.helpers.Navigator;
import app.helpers.UiUtil;

import java.util.Locale;

public class ProfileFragment extends BaseFragment<FragmentProfileBinding> implements View.OnClickListener {
    /**
     * Each handled action refreshes one part of the page; actions not listed fall through and do
     * nothing.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i("ProfileFragment", "receiver: " + intent.getAction());
            switch (intent.getAction()) {
                case "redtea.update.userinfo":
                    updateAccountView(true);
                    break;
                case "redtea.update.userinfo.logout":
                    updateAccountView(false);
                    break;
                case "redtea.register_succ":
                    showDeviceId();
                    break;
                case "redtea.operator_plan":
                    // Only card actions 100 and 109 refresh the SIM slot label; -1 stands for a
                    // missing extra and, like any other code, is ignored.
                    int cardAction = intent.getIntExtra("card_action", -1);
                    String description = intent.getStringExtra("description");
                    LogUtil.i("ProfileFragment", String.format(Locale.ENGLISH, "cardAction - %d: %s", cardAction, description));
                    switch (cardAction) {
                        case 100:
                        case 109:
                            showSimSlot();
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Kept so updateAccountView can remove the previous listener before adding a new one;
     * otherwise every login or logout broadcast would stack another listener on the app bar.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener;

    public ProfileFragment() {

    }

    public static ProfileFragment newInstance() {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public final void showUserInfo(){
        // Parses the user info JSON kept in AppPrefs; if that yields no object, the header is left
        // exactly as it was.
        HonorUserInfoResponse userInfo = GsonUtil.fromJson(AppPrefs.getHonorUserInfo(), HonorUserInfoResponse.class);
        if (userInfo == null){
            return;
        }
        // INVISIBLE keeps the button's space in the layout, while GONE removes the subtitle's
        // space entirely.
        binding.loginButton.setVisibility(View.INVISIBLE);
        binding.subtitleText.setVisibility(View.GONE);
        binding.accountText.setText(userInfo.getDisplayName());
        ImageLoader.loadUrlImageWithPlaceholder(userInfo.getHeadPictureUrl(),
                R.drawable.ic_account_default,
                140,
                140,
                binding.accountAvatar);
        // Both the avatar and the whole account row open the account settings screen through an
        // implicit Intent action.
        binding.accountAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HonorHAUtil.sendAccountClick(context, true);
                Intent intent = new Intent();
                intent.setAction("com.hihonor.id.ACTION_MAIN_SETTINGS");
                startActivity(intent);
            }
        });
        binding.accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HonorHAUtil.sendAccountClick(context, true);
                Intent intent = new Intent();
                intent.setAction("com.hihonor.id.ACTION_MAIN_SETTINGS");
                startActivity(intent);
            }
        });
    }

    @Override
    public FragmentProfileBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return FragmentProfileBinding.inflate(inflater, parent, false);
    }

    public final void updateAccountView(boolean isLogin) {
        if (offsetListener != null) {
            binding.toolbar.appBarLayout.removeOnOffsetChangedListener(offsetListener);
        }
        offsetListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Top padding shrinks by one unit for every 13 of collapse, using integer
                // division: an offset of -52 passes 24 - 4 = 20 to UiUtil.dpToPx.
                binding.loginContentLayout.setPadding(0, UiUtil.dpToPx(context, 24 - Math.abs(verticalOffset) / 13), 0, 0);
                float alpha = 1;
                if (Math.abs(verticalOffset) <= 76) {

                    // Alpha drops in steps of 0.1 for every 7 of collapse, again with integer
                    // division: offset 35 gives 1 - 5 * 0.1 = 0.5, and offsets 70 to 76 give 0,
                    // which hides the button below.
                    alpha -= (float) ((Math.abs(verticalOffset) / 7) * 0.1);
                    binding.loginButton.setAlpha(alpha);
                    if (isLogin) {
                        binding.subtitleText.setVisibility(View.GONE);
                    } else {
                        binding.subtitleText.setAlpha(alpha);
                        binding.subtitleText.setVisibility(View.VISIBLE);
                    }
                    // Once the subtitle's alpha reaches zero it is set GONE, so a fully faded view
                    // stops taking space.
                    if (binding.subtitleText.getAlpha() <= 0f) {
                        binding.subtitleText.setVisibility(View.GONE);
                    }

                    // When logged in, the button stays hidden at every offset; it only fades in
                    // and out for logged-out users.
                    if (alpha <= 0f || isLogin) {
                        binding.loginButton.setVisibility(View.INVISIBLE);
                    } else {
                        binding.loginButton.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Past 76 the controls are forced hidden, matching the zero alpha the formula
                    // already reaches at 70.
                    binding.loginButton.setAlpha(0);
                    binding.loginButton.setVisibility(View.INVISIBLE);
                    binding.subtitleText.setVisibility(View.GONE);
                }
            }

        };
        binding.toolbar.appBarLayout.addOnOffsetChangedListener(offsetListener);

        // Both the caller's flag and the stored user info must hold; a login broadcast without
        // valid stored info still shows the login prompt.
        if (isLogin && LoginUtil.hasValidUserInfo()) {
            showUserInfo();
        } else {
            binding.loginButton.setVisibility(View.VISIBLE);
            binding.accountText.setText(context.getString(R.string.login_honor_account));
            ImageLoader.loadResourceImage(R.drawable.ic_account_default, binding.accountAvatar);
            // setOnClickListener replaces any earlier listener, including the fragment-wide one
            // set on accountLayout in onInitialize, so account taps here start the login flow.
            binding.accountAvatar.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    HonorHAUtil.sendAccountClick(context, false);
                    Navigator.requestHonorLogin(context);
                }
            });
            binding.accountLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    HonorHAUtil.sendAccountClick(context, false);
                    Navigator.requestHonorLogin(context);
                }
            });
        }
    }

    public final void showDeviceId() {
        // An empty id leaves the previous text in place rather than clearing it; the registration
        // broadcast calls this again later.
        String deviceId = RoamingManager.getRegisterController().getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            binding.deviceId.setText(deviceId);
        }
    }

    public final void showSimSlot() {
        int slotId = RoamingManager.getFendeVexController().getWorkingSlotId();
        if (ValidationUtil.isValidSlot(slotId)) {
            // Slot 0 is labelled as SIM one and any other valid slot as SIM two; invalid slots
            // show the R.string.nothing text.
            binding.vsimPosText.setText(slotId == 0 ? R.string.sim_one : R.string.sim_two);
        } else {
            binding.vsimPosText.setText(R.string.nothing);
        }
    }

    @Override
    public void onInitialize() {
        // toolbarLayout may still be null after this call, hence the check before binding the
        // scroll view.
        initToolbar(null);
        if (toolbarLayout != null) {
            toolbarLayout.bindNestedScrollView(binding.scrollView);
        }
        binding.loginButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                HonorHAUtil.sendAccountClick(context, false);
                Navigator.requestHonorLogin(context);
            }
        });

        // Clicks are dispatched by view id in onClick.
        binding.deviceIdLayout.setOnClickListener(this);
        binding.ordersLayout.setOnClickListener(this);
        binding.userGuideIcon.setOnClickListener(this);
        binding.newUserGuide.setOnClickListener(this);
        binding.helpCustomService.setOnClickListener(this);
        binding.smartAssistant.setOnClickListener(this);

        binding.toolbar.searchButton.setOnClickListener(this);
        binding.toolbar.settingsButton.setOnClickListener(this);
        binding.accountLayout.setOnClickListener(this);

        // The page is filled once here; later changes arrive through actionReceiver.
        showDeviceId();
        showSimSlot();
        if (LoginUtil.hasValidUserInfo()) {
            updateAccountView(true);
        } else {
            updateAccountView(false);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // One handler serves every view registered with this; each case is matched by view id, and
        // ids that match no case are ignored.
        switch (v.getId()) {
            case R.id.action_settings:
                HonorHAUtil.sendMePageClick(context, "SETTING");
                SettingsActivity.start(context);
                break;
            case R.id.action_search:
                HonorHAUtil.sendMePageClick(context, "SEARCH");
                Navigator.openLocationSearch(context);
                // context is used as an Activity here, to set the fade transition for the search
                // screen.
                context.overridePendingTransition(R.anim.activity_alpha_next_in, R.anim.activity_alpha_none);
                break;
            case R.id.layout_vsim_pos:
                HonorHAUtil.sendMePageClick(context, "SIM_SETTING");
                Navigator.openDataRoamingSettings(context);
                break;
            case R.id.layout_orders:
                HonorHAUtil.sendMePageClick(context, "MY_ORDER");
                Navigator.openUsableOrders(context, "");
                break;
            case R.id.iv_user_guide:
            case R.id.new_user_guide:
                HonorHAUtil.sendMePageClick(context, "NEWUSER_GUIDE");
                Navigator.openNewUserGuide(context);
                break;
            case R.id.help_custom_service:
                HonorHAUtil.sendMePageClick(context, "HELP&CENTER");
                Navigator.openHelpCenterWithDivider(context, false);
                break;
            case R.id.smart_assistant:
                HonorHAUtil.sendMePageClick(context, "SMART_ASSISTANT");
                Navigator.openSmartAssistant(context, 2);
                break;
            case R.id.device_id_btn:
                String deviceId = binding.deviceId.getText().toString();
                HonorHAUtil.sendMePageClick(context, "DEVICE_ID");
                // The shown text is copied only when it is a real id, meaning neither empty nor
                // the R.string.nothing placeholder; otherwise a UDID lookup starts instead.
                if (!TextUtils.isEmpty(deviceId) && !TextUtils.equals(getString(R.string.nothing), deviceId)) {
                    ClipboardManager mCM = (ClipboardManager) context.getSystemService(
                            Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText(null, binding.deviceId.getText());
                    mCM.setPrimaryClip(clipData);
                    FormatUtil.showToast(context.getString(R.string.copy_success_deviceid));
                } else {
                    requestUdid();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered in onCreate and removed in onDestroy, so updates arrive for
        // the fragment's whole lifetime; LocalBroadcastManager delivers only broadcasts sent
        // within this app's process.
        IntentFilter filter = new IntentFilter("redtea.register_succ");
        filter.addAction("redtea.update.userinfo");
        filter.addAction("redtea.operator_plan");
        filter.addAction("redtea.update.userinfo.logout");
        LocalBroadcastManager.getInstance(context).registerReceiver(actionReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(actionReceiver);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The working slot is re-read each time the fragment becomes visible again.
        if (!hidden) {
            showSimSlot();
        }
    }

    public final void requestUdid() {
        ThreadManager.getInstance().start(new CommonRunnable() {
            @Override
            public boolean onRequest() {
                // Success means getUDID returned a non-empty string; an empty or null result leads
                // to onFailure.
                return !TextUtils.isEmpty(RoamingManager.getLiteController2().getUDID(context));
            }

            @Override
            public void onSuccess() {
                // On success the page itself is not updated; a toast appears only when the network
                // is unavailable.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    FormatUtil.showToast(R.string.default_request_server_fail);
                }
            }

            @Override
            public void onFailure() {
                FormatUtil.showToast(R.string.udid_null, Toast.LENGTH_LONG);
            }
        });
    }
}
