package com.hihonor.iap.sdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.iap.sdk.utils.ConfigUtil;

import iapclient.IapClientImpl;

/**
 * Static entry point of the SDK. The env callback sits in a static field, so one callback is
 * shared by the whole process.
 */
public class Iap {
    // the IAP sdk env callback
    public static IAPEnvCallback envCallback;

    /**
     * Returns the version code of IapSDK.
     *
     * @param context Context: context string
     * @return int: return version code value of IapSDK.
     */
    public static int getSDKVersionCode(@NonNull Context context) {
        return ConfigUtil.getIapSdkVersionCode(context);
    }

    /**
     * Returns the version name of IapSDK.
     *
     * @param context Context: context string
     * @return String: return version name value of IapSDK.
     */
    public static String getSDKVersionName(@NonNull Context context) {
        return ConfigUtil.getIapSdkVersionName(context);
    }

    /**
     * Set the IapSDK env callback.
     *
     * @param callback the env callback
     */
    public static void setIAPEnvCallback(@Nullable IAPEnvCallback callback) {
        // Replaces any earlier callback; null clears it.
        envCallback = callback;
    }

    /**
     * Get the IapSDK env callback.
     *
     * @return:the iapsdk env callback
     */
    @Nullable
    public static IAPEnvCallback getIAPEnvCallback() {
        return envCallback;
    }

    /**
     * getIapClient.
     *
     * @param context Context: context string
     * @return:the Intsance of IapClient
     */
    public static IapClient getIapClient(@NonNull Context context) {
        // Each call builds a new client. The application context is passed so the client never
        // holds an Activity or other short-lived context.
        return new IapClientImpl(context.getApplicationContext());
    }

    /**
     * The Env callback.
     */
    public interface IAPEnvCallback {
        /**
         * whether need update iap core
         *
         * @return return
         */
        boolean iapCoreNeedUpdate();
    }
}
