/*
 * Wraps the remote console's reachability checks. pingHome turns the returned string into a
 * boolean, and pingNet turns a status code into one through the 2xx test. One instance is kept,
 * and the remote console from the first call is reused.
 */
package com.torleren.masterbase.core.controller;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torleren.masterbase.remote.RemoteConsole;
import com.torleren.masterbase.remote.model.BaseResponse;

public class NetworkController {
    private static final String TAG = "NetworkController";
    private static volatile NetworkController networkController;
    private RemoteConsole remoteConsole;

    private NetworkController(@NonNull RemoteConsole remoteConsole) {
        this.remoteConsole = remoteConsole;
    }

    public static NetworkController getInstance(@NonNull RemoteConsole remoteConsole) {
        if (networkController == null) {
            synchronized (NetworkController.class) {
                if (networkController == null) {
                    networkController = new NetworkController(remoteConsole);
                }
            }
        }
        return networkController;
    }

    /**
     * Example: 204 gives true, while 199 and 300 give false.
     */
    public boolean isSuccessful(int statusCode) {
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * 检查当前是否能访问到主服务器
     */
    public boolean pingHome() {
        BaseResponse response = new BaseResponse();
        String pingResult = remoteConsole.pingHome();
        // A null or empty result, or the handshake error marker, counts as unreachable; any other
        // string counts as reachable.
        response.success = (!TextUtils.isEmpty(pingResult) && !"SSLHandShakeError".equals(pingResult));
        return response.success;
    }

    public boolean pingNet(String url) {
        return isSuccessful(remoteConsole.pingNet(url));
    }
}
