/*
 * Tracks connectivity as an int in curNetworkState (0 offline, 1 mobile, 2 Wi-Fi). It sends a
 * local "redtea.network_online" broadcast whenever a connectivity change arrives while the
 * receiver last recorded offline. initNetworkState should run before the first event so
 * comparisons start from the real state. Without it the field starts at 0, and the first online
 * event also fires the broadcast.
 */
package com.torleren.masterbase.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;

import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;

import app.broadcast.LocalBroadcast;

public class NetworkChangedReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = "NetworkChangedReceiver";

    // 0: 离线, 1: 移动网络, 2: WiFi
    private int curNetworkState;

    /**
     * 初始化网络连接状态
     */
    public void initNetworkState(@NonNull Context ctx) {
        if (NetworkUtil.isOnline(ctx)) {
            // When the device is online but reports neither a Wi-Fi nor a mobile connection, the
            // previous value is kept.
            if (NetworkUtil.isWifiConn(ctx)) {
                curNetworkState = 2;
            } else if (NetworkUtil.isMobileConn(ctx)) {
                curNetworkState = 1;
            }
        } else {
            curNetworkState = 0;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (NetworkUtil.isOnline(context)) {
                // Checked before the state is updated below, so the broadcast fires only on an
                // offline-to-online transition.
                if (curNetworkState == 0) {
                    LocalBroadcast lb = LocalBroadcast.getInstance(context);
                    Intent i = new Intent("redtea.network_online");
                    lb.sendBroadcast(i);
                }
                if (NetworkUtil.isWifiConn(context)) {
                    curNetworkState = 2;
                } else if (NetworkUtil.isMobileConn(context)) {
                    curNetworkState = 1;
                }
            } else if (curNetworkState > 0) {
                    curNetworkState = 0;
            }
            LogUtil.i(LOG_TAG, String.format("curNetworkState: %d", curNetworkState));
        }
    }
}
