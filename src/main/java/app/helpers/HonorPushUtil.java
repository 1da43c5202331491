/*
 * Manages the Honor push token and this app's notification-center switch. fetchPushToken runs only
 * when AppPrefs reports Honor push support. It asks the push client for a token and passes it
 * through onPushTokenReceived to uploadPushToken. uploadPushToken sends the token to the backend
 * with a BaseRequestTask and, on success, stores it in encrypted preferences under
 * honor_push_token. Token-fetch failures and both upload outcomes are reported through
 * HonorHAUtil. setNotificationCenterEnabled reads the current switch state first and asks for a
 * change only when that state differs from the requested one.
 */
package app.helpers;

import android.annotation.SuppressLint;
import android.content.Context;

import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;
import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.core.controller.HonorPushController;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.model.BaseResponse;
import com.torleren.masterbase.remote.util.HonorHAUtil;
import com.torleren.roaming.RoamingManager;

public class HonorPushUtil {

    /**
     * 当从荣耀推送服务接收到一个新的 token 时将被执行。
     */
    public static void onPushTokenReceived(Context context, String pushToken) {
        // Each received token is uploaded; it is not compared with the one stored earlier.
        uploadPushToken(context, pushToken);
    }

    /**
     * 根据用户的选择关闭或打开荣耀通知中心。
     *
     * @param notificationCenter 关闭或打开荣耀通知中心开关，true为打开，false为关闭
     */
    public static void setNotificationCenterEnabled(boolean notificationCenter) {
        if (notificationCenter) {
            enableNotificationCenter();
        } else {
            disableNotificationCenter();
        }
    }

    /**
     * 获取荣耀推送 token。
     */
    public static void fetchPushToken(final Context context) {
        //检查是否支持荣耀推送
        if (AppPrefs.isCheckSupportHonorPush()) {
            //获取客户端实例
            HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
                @SuppressLint("StaticFieldLeak")
                @Override
                public void onSuccess(String pushToken) {
                    // A fetched token is not reported to HonorHAUtil here; the report comes from
                    // the upload result.
                    onPushTokenReceived(context, pushToken);
                }

                @Override
                public void onFailure(int errorCode, String errorString) {
                    //上报SDK响应结果
                    HonorHAUtil.sendSdkResponseResult(context, "honor_push", false, String.valueOf(errorCode));
                    // A fetch failure is reported and logged; no retry is made here.
                    LogUtil.e("HonorPushUtil", "getPushToken:" + String.format("%s : %s", errorCode, errorString));
                }
            });
        }
    }

    /**
     * 上传荣耀推送 token。
     *
     * @param context   上下文对象
     * @param pushToken 上传荣耀推送 token
     */
    public static void uploadPushToken(final Context context, final String pushToken) {
        // The controller is fetched once before the task is built, and request() uses this
        // instance.
        final HonorPushController honorPushController = RoamingManager.getHonorPushController();
        //保存或更新荣耀推送token至服务器中
        new BaseRequestTask<BaseResponse>(BaseResponse.class) {
            @Override
            public BaseResponse request() {
                // Sends the token to the server; a failure response goes to handleFailure and a
                // success goes to onSuccess2.
                return honorPushController.loadHonorPushToken(pushToken);
            }

            @Override
            public boolean handleFailure(BaseResponse result) {
                LogUtil.w("HonorPushUtil", "upload token failed :" + result.errorMsg);
                // The server's error code is reported as the failure reason.
                HonorHAUtil.sendSdkResponseResult(context, "honor_push", false, result.errorCode);
                return super.handleFailure(result);
            }

            @Override
            public void onSuccess2(BaseResponse result) {
                LogUtil.e("HonorPushUtil", "upload token successfully");
                //上报SDK响应结果
                HonorHAUtil.sendSdkResponseResult(context, "honor_push", true, null);
                // The token is stored locally only after the server accepts it, so a failed upload
                // leaves the previously stored value in place.
                RedteaEngine.getInstance().getEncryptedPrefSettings().putString("honor_push_token", pushToken);
            }
        }.execute();
    }

    /**
     * 关闭荣耀通知中心。
     */
    public static void disableNotificationCenter() {
        //查询通知栏开关状态
        HonorPushClient.getInstance().getNotificationCenterStatus(new HonorPushCallback<Boolean>() {
            // A turn-off call is made only when the status is true, so an already-closed
            // notification center triggers no further call.
            @Override
            public void onSuccess(Boolean notificationCenterStatus) {
                //true:为打开
                //false:为关闭
                if (notificationCenterStatus) {
                    //关闭当前应用荣耀推送通知栏功能
                    HonorPushClient.getInstance().turnOffNotificationCenter(new HonorPushCallback<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            LogUtil.i("HonorPushUtil", "turnOffNotificationCenter:Close the application notification bar status successfully");
                        }

                        @Override
                        public void onFailure(int errorCode, String errorString) {
                            LogUtil.e("HonorPushUtil", "turnOffNotificationCenter:" + errorString);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode, String errorString) {
                LogUtil.e("HonorPushUtil", "turnOffHonorPush:" + errorString);
            }

        });
    }

    /**
     * 打开荣耀通知中心。
     */
    public static void enableNotificationCenter() {
        //查询通知栏开关状态
        HonorPushClient.getInstance().getNotificationCenterStatus(new HonorPushCallback<Boolean>() {
            // A turn-on call is made only when the status is false, so an already-open
            // notification center triggers no further call.
            @Override
            public void onSuccess(Boolean notificationCenterStatus) {
                //true:为打开
                //false:为关闭
                if (!notificationCenterStatus) {
                    //打开当前应用荣耀推送通知栏功能
                    HonorPushClient.getInstance().turnOnNotificationCenter(new HonorPushCallback<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            LogUtil.i("HonorPushUtil", "turnOnNotificationCenter:Open the application notification bar status successfully");
                        }

                        @Override
                        public void onFailure(int errorCode, String errorString) {
                            LogUtil.e("HonorPushUtil", "turnOnNotificationCenter:" + errorString);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode, String errorString) {
                LogUtil.e("HonorPushUtil", "turnOnHonorPush:" + errorString);
            }
        });
    }
}
