/*
 * Keeps the account login state in step with the server. silentLogin asks the account SDK for a
 * silent sign-in, checkSilentLoginNeeded decides whether the cached profile must be fetched again,
 * and requestUserInfo fetches the profile and stores it. handleSignInResult handles the result of
 * an interactive sign-in and goes straight to requestUserInfo. The static loginTimestamp is shared
 * state: it is set when a sign-in is handled or checked, and a successful fetch writes it as the
 * silent login time that the 24-hour check later compares against. clearLoginState wipes the keys
 * that a successful fetch fills.
 */
package app.helpers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.cloudservice.support.account.request.SignInOptions;
import com.hihonor.cloudservice.support.account.result.SignInAccountInfo;
import com.hihonor.cloudservice.support.api.entity.auth.Scope;
import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.core.controller.HonorController;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.EncryptedPrefSettings;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.SystemProp;
import com.torleren.masterbase.lite.util.TimeUtil;
import com.torleren.masterbase.lite.util.proxycallback.IUIHolder;
import com.torleren.masterbase.remote.model.HonorUserInfoResponse;
import com.torleren.masterbase.remote.util.HonorHAUtil;
import com.torleren.roaming.RoamingManager;

import listener.LoginCallback;
import auth.AccountAuth;
import account.signin.SignInOptionsBuilder;
import tasks.AccountTask;
import tasks.FailureListener;
import tasks.SuccessListener;

import java.util.ArrayList;

public class LoginUtil {
    private static final String TAG = "LoginUtil";
    /**
     * Holds the low 32 bits of the clock from the last sign-in or check. requestUserInfo saves
     * whatever value it holds when the response arrives, so it must be set before the fetch
     * starts.
     */
    public static int loginTimestamp;
    public static boolean silentLoginDone;

    public static int getLoginTimestamp() {
        return loginTimestamp;
    }

    public static boolean needsSilentLogin(SignInAccountInfo signInAccountInfo, Context context) {
        return checkSilentLoginNeeded(signInAccountInfo, context);
    }

    public static void fetchUserInfo(Context context, SignInAccountInfo signInAccountInfo, LoginCallback loginCallback) {
        requestUserInfo(context, signInAccountInfo, loginCallback);
    }

    /**
     * Returns true when the profile should be fetched again, and updates loginTimestamp as a side
     * effect.
     */
    public static boolean checkSilentLoginNeeded(SignInAccountInfo signInAccountInfo, Context context) {
        // 86,400,000 ms is 24 × 60 × 60 × 1000, one day.
        final long limitDays = 86400000;

        // The int cast keeps only the low 32 bits of the millisecond clock, which wrap about every
        // 49.7 days. The stored silent login time is the same truncated value, so the comparison
        // below takes the difference as unsigned, which stays right across a wrap.
        loginTimestamp = (int) TimeUtil.currentTimeMillis();
        EncryptedPrefSettings encryptedPrefSettings = RedteaEngine.getInstance().getEncryptedPrefSettings();
        // The account check runs before the time check. An account whose value differs from the
        // stored openid therefore always triggers a fetch, even inside 24 hours, and its stale
        // apply data, user info, openid and Hong Kong real-name result are cleared first.
        if (!TextUtils.equals(signInAccountInfo.c(), encryptedPrefSettings.getString("honor_user_info_openid"))) {
            LogUtil.i(TAG, "silentLogin return: OpenId inconsistent");
            AppPrefs.setKeyApplyData("");
            AppPrefs.setKeyApplyTime(0);
            AppPrefs.setHonorUserInfo("");
            encryptedPrefSettings.putString("honor_user_info_openid", "");
            PrefSettings.get(RoamingManager.context).setHongKongRealNameResult(false);
            return true;
        }

        // With a stored time of 1000 and a current time of 86401001, the difference is 86400001
        // and the result is true. With a stored time of 2000 and a current time of 1000, the int
        // difference of -1000 reads as 4294966296 unsigned, so that case also returns true.
        if (Integer.toUnsignedLong(loginTimestamp - AppPrefs.getSilentLoginTime()) > limitDays) {
            LogUtil.i(TAG, "silentLogin return: in 24h and no silent login");
            return true;
        }

        return false;
    }

    /**
     * Resets the keys that requestUserInfo writes, plus the push token and apply data. After this,
     * hasValidUserInfo returns false because the stored user info is empty.
     */
    public static void clearLoginState() {
        AppPrefs.setHonorUserInfo("");
        PrefSettings.get(RoamingManager.context).setHongKongRealNameResult(false);
        RedteaEngine.getInstance().getEncryptedPrefSettings().putString("honor_user_info_openid", "");
        RedteaEngine.getInstance().getEncryptedPrefSettings().putString("honor_push_token", "");
        AppPrefs.setKeyApplyData("");
        AppPrefs.setKeyApplyTime(0);
        // -2 is not the 2 that getAccountStatus treats as account child mode, so after a clear
        // only the system setting can produce a child-mode status.
        AppPrefs.setAccountAgeInformation(-2);
        AppPrefs.setDeviceUserId(0L);
        silentLoginDone = false;
    }

    /**
     * 处理登录返回结果
     */
    public static void handleSignInResult(IUIHolder uiHolder, int requestCode, @Nullable Intent data, LoginCallback loginCallback, Context context) {
        // Parsing failures are reported as ACCOUNT_NO_AUTH, and a null task returns without calling loginCallback.
        AccountTask<SignInAccountInfo> authAccountTask = null;
        try {
            authAccountTask = AccountAuth.parseSignInResult(requestCode, data);
        } catch (Throwable e) {
            LogUtil.i(TAG, "parseSignInResult failed: " + e.getMessage());
            loginCallback.onFailure("ACCOUNT_NO_AUTH");
            return;
        }

        if (authAccountTask == null) {
            LogUtil.i(TAG, "accountTask = null");
            return;
        }
        if (authAccountTask.isSuccessful()) {
            // onStart is called only on the success path and before the network fetch, so the
            // outcome that requestUserInfo reports always follows it.
            loginCallback.onStart();

            // Stamping here makes a successful fetch record this sign-in as the silent login time,
            // which restarts the 24-hour window.
            loginTimestamp = (int) TimeUtil.currentTimeMillis();
            SignInAccountInfo signInAccount = authAccountTask.getResult();
            requestUserInfo(context, signInAccount, loginCallback);
        } else {
            loginCallback.onFailure("ACCOUNT_NO_AUTH");
        }
    }

    /**
     * 获取用户账号状态.
     * <p>
     * -1：普通状态
     * 2：账号儿童模式
     * 1：系统侧儿童模式,
     */
    public static int getAccountStatus(Context context) {
        // The account flag takes precedence. Age information 2 with childmode_status 1 gives 2.
        // Age information -2 with childmode_status 1 gives 1. The setting defaults to -1 when it
        // is absent.
        LogUtil.i(TAG, String.format("Account %s", AppPrefs.getAccountAgeInformation()));
        if (AppPrefs.getAccountAgeInformation() == 2) {
            return 2;
        } else if (SystemProp.getSettingsSecureInt(context, "childmode_status", -1) == 1) {
            return 1;
        }
        return -1;
    }

    /**
     * True only when the SDK reports a login, a cached profile string exists, and that string
     * parses into a non-null HonorUserInfoResponse.
     */
    public static boolean hasValidUserInfo() {
        boolean isLogin = AccountAuth.isLogin(RoamingManager.context);
        if (!isLogin) {
            return false;
        }

        String userInfoJson = AppPrefs.getHonorUserInfo();
        if (TextUtils.isEmpty(userInfoJson)) {
            return false;
        }

        HonorUserInfoResponse userInfo = GsonUtil.fromJson(userInfoJson, HonorUserInfoResponse.class);
        return userInfo != null;
    }

    public static void requestUserInfo(final Context context, SignInAccountInfo signInAccountInfo, final LoginCallback callback) {
        final String accountId = signInAccountInfo.a();

        HonorHAUtil.sendSdkResponseResult(context, "honor_account", !TextUtils.isEmpty(accountId), accountId);

        final HonorController honorController = RoamingManager.getHonorController();
        new BaseRequestTask<HonorUserInfoResponse>(HonorUserInfoResponse.class) {
            @Override
            public HonorUserInfoResponse request() {
                LogUtil.i(TAG, "Start network request");
                return honorController.loadHonorUserInfo(accountId);
            }

            @Override
            public void onSuccess2(HonorUserInfoResponse response) {
                LogUtil.i(TAG, "network request success");
                // Login is checked again because the user can sign out while the request is
                // running. In that case nothing is stored and ACCOUNT_NO_LOGIN is reported.
                boolean isLogin = AccountAuth.isLogin(context);
                if (isLogin) {
                    // checkSilentLoginNeeded and hasValidUserInfo read these values later: the
                    // openid for the account-match test, the silent login time for the 24-hour
                    // window, and the profile string for the validity check. callback.onSuccess
                    // runs only after all of them are stored.
                    AppPrefs.setHonorUserInfo(response.toString());
                    RedteaEngine.getInstance().getEncryptedPrefSettings().putString("honor_user_info_openid", response.getOpenId());
                    AppPrefs.setSilentLoginTime(LoginUtil.getLoginTimestamp());
                    AppPrefs.setAccountAgeInformation(response.getAgeGroupFlag());
                    AppPrefs.setDeviceUserId(response.getDeviceUserId());
                    UserInfoStore.syncHongKongRealName(response);
                    callback.onSuccess();
                } else {
                    LogUtil.i(TAG, "honor userinfo request success but had login out");
                    callback.onFailure("ACCOUNT_NO_LOGIN");
                }
            }

            @Override
            public boolean handleFailure(HonorUserInfoResponse response) {
                LogUtil.i(TAG, "network request fail:" + response.errorMsg);
                // The callback receives the raw server error code. The boolean returned to
                // BaseRequestTask is true only for RT_ERROR_7003.
                callback.onFailure(response.errorCode);
                return TextUtils.equals(response.errorCode, "RT_ERROR_7003");
            }

        }.execute();

    }

    /**
     * 静默登录
     */
    public static void silentLogin(final LoginCallback loginCallback, boolean forceFetch) {
        // loginCallback is not called in several cases: when there is no login (local state is
        // cleared), when building the task throws, when no fetch is needed, and when the silent
        // sign-in fails.
        boolean isLogin = AccountAuth.isLogin(RoamingManager.context);
        if (!isLogin) {
            clearLoginState();
            LogUtil.i(TAG, "silentLogin: !isLogin");
            return;
        }

        final Context context = RoamingManager.context;

        AccountTask<SignInAccountInfo> task = null;
        try {
            Scope scopeAgeRange = new Scope("https://www.hihonor.com/auth/account/age.range");
            Scope scopeCountry = new Scope("https://www.hihonor.com/auth/account/country");
            ArrayList<Scope> scopeList = new ArrayList<>();
            scopeList.add(scopeAgeRange);
            scopeList.add(scopeCountry);
            task = AccountAuth.getSignInClient(context,
                    new SignInOptionsBuilder(SignInOptions.DEFAULT_AUTH_REQUEST_PARAM)
                            .setAccessToken(context.getString(R.string.appid))
                            .addScopes(scopeList)
                            .setUserId(context.getString(R.string.loginChannel))
                            .setServiceCountry(context.getString(R.string.reqClientType))
                            .build()).silentSignIn();
        } catch (Exception e) {
        }

        // Any exception thrown while building the client leaves task null, and the method ends
        // here with only a log entry.
        if (task == null) {
            LogUtil.i(TAG, "task = null");
            return;
        }

        task.addOnSuccessListener(new SuccessListener<SignInAccountInfo>() {
            @Override
            public void onSuccess(SignInAccountInfo signInAccountInfo) {
                LogUtil.i(TAG, "silentLogin: " + forceFetch);
                // forceFetch skips both the openid check and the 24-hour check and always fetches
                // the profile.
                if (forceFetch) {
                    fetchUserInfo(context, signInAccountInfo, loginCallback);
                    return;
                }
                boolean needsSilentLogin = LoginUtil.needsSilentLogin(signInAccountInfo, context);
                if (needsSilentLogin) {
                    fetchUserInfo(context, signInAccountInfo, loginCallback);
                }
            }
        }).addOnFailureListener(new FailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failed silent sign-in drops the cached profile, so hasValidUserInfo returns
                // false until a later fetch succeeds. The stored openid and silent login time are
                // kept.
                AppPrefs.setHonorUserInfo("");
                HonorHAUtil.sendSdkResponseResult(context, "honor_account", false, e.getMessage());
                LogUtil.i(TAG, "silentLogin On Failure: " + e.getMessage());
            }
        });
    }
}
