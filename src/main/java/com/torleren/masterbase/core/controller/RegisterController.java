/*
 * Registers the device with the server and keeps the resulting identity in encrypted preferences.
 * registerDevice gets a UDID and a push client id and calls RemoteConsole. On success it saves the
 * device id, token, client id, uid and uid level, hands the credentials to RemoteConsole,
 * broadcasts success and applies a ban level to FendeVexConsole. On failure it broadcasts failure
 * and queues a register task. loadRegisterInfo rebuilds the credentials from storage and also
 * pushes them into RemoteConsole, so hasRegistered has that effect too.
 */
package com.torleren.masterbase.core.controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.lite.LiteEngine;
import com.torleren.masterbase.lite.util.EncryptedPrefSettings;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.PackageUtil;
import com.torleren.masterbase.remote.RemoteConsole;
import com.torleren.masterbase.remote.model.DeviceConfigResponse;
import com.torleren.masterbase.remote.model.DeviceInfoResponse;
import com.torleren.masterbase.remote.model.RegisterResponse;
import com.torleren.masterbase.remote.model.SetResidenceResponse;
import com.torleren.masterbase.sim.FendeVexConsole;

import app.broadcast.LocalBroadcast;

public class RegisterController {
    public static final String LOG_TAG = "RegisterController";

    public static final int UID_LEVEL_NORMAL = 0;
    public static final int UID_LEVEL_WHITE_LIST = 1;
    /**
     * Error code set on the response when no UDID can be found.
     */
    public static final String UDID_NULL = "104";

    private RedteaEngine redteaEngine;
    private RemoteConsole remoteConsole;
    private FendeVexConsole fendeVexConsole;
    private Context context = null;
    private EncryptedPrefSettings encryptedSP;

    /**
     * Process id of the last successful registration by this instance. It starts at 0, so the
     * first registerDevice call in a process reaches the server even when credentials are already
     * stored.
     */
    private int pid;

    private static volatile RegisterController registerController = null;

    private RegisterController(@NonNull RedteaEngine redteaEngine,
                               @NonNull RemoteConsole remoteConsole,
                               @NonNull FendeVexConsole fendeVexConsole) {
        this.redteaEngine = redteaEngine;
        this.remoteConsole = remoteConsole;
        this.fendeVexConsole = fendeVexConsole;
        this.context = redteaEngine.getContext();
        this.encryptedSP = redteaEngine.getEncryptedPrefSettings();
    }

    public static RegisterController getInstance(@NonNull RedteaEngine redteaEngine,
                                                 @NonNull RemoteConsole remoteConsole,
                                                 @NonNull FendeVexConsole fendeVexConsole) {
        // Double-checked locking means only the first call's engine, console and FendeVexConsole
        // are used.
        if (registerController == null) {
            synchronized (RegisterController.class) {
                if (registerController == null) {
                    registerController = new RegisterController(redteaEngine, remoteConsole, fendeVexConsole);
                }
            }
        }
        return registerController;
    }

    private void setUserLevel(int uidLevel) {
        // Maps the server's uid level to a ban value: -2 gives ban(2), any other negative such as
        // -1 gives ban(1), and 0 or above gives ban(0).
        if (uidLevel < 0) {
            if (uidLevel == -2) {
                fendeVexConsole.ban(2);
            } else {
                fendeVexConsole.ban(1);
            }
        } else {
            fendeVexConsole.ban(0);
        }
    }

    public String getDeviceId() {
        return encryptedSP.getString("reg_device_id");
    }

    @Nullable
    public DeviceInfoResponse getDeviceInfo() {

        DeviceInfoResponse response = remoteConsole.getDeviceInfo();

        if (response != null && response.success) {
            return response;
        }

        return null;
    }

    public int getUidLevel() {
        // Defaults to UID_LEVEL_NORMAL when nothing has been saved yet.
        return encryptedSP.getInt("reg_uid_level", UID_LEVEL_NORMAL);
    }

    public boolean hasRegistered() {
        return loadRegisterInfo() != null;
    }

    /**
     * Load gray theme.
     */
    public DeviceConfigResponse loadGrayTheme() {

        return remoteConsole.loadGrayTheme();
    }

    @Nullable
    public RegisterResponse loadRegisterInfo() {
        String deviceId = encryptedSP.getString("reg_device_id");
        String token = encryptedSP.getString("reg_token");
        String uid = encryptedSP.getString("reg_uid");

        // Device id, token and uid must all be present; client id and uid level are not required
        // and are not copied into the response.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(token) || TextUtils.isEmpty(uid)) {
            return null;
        }

        // Restores the credentials on the console so that later requests carry them.
        remoteConsole.setRegisterInfo(deviceId, token, uid);

        RegisterResponse response = new RegisterResponse(deviceId, token, uid);
        response.success = true;
        return response;
    }

    @Nullable
    public RegisterResponse registerDevice() {

        // An empty udid makes the main overload look the UDID up through LiteEngine.
        return registerDevice("");
    }

    public void saveRegisterInfo(@NonNull RegisterResponse registerResponse) {
        String deviceId = registerResponse.getDeviceId();
        String token = registerResponse.getToken();
        String clientId = registerResponse.getClientId();
        String uid = registerResponse.getUid();
        int uidLevel = registerResponse.getUidLevel();

        encryptedSP.putString("reg_device_id", deviceId);
        encryptedSP.putString("reg_token", token);
        encryptedSP.putString("reg_client_id", clientId);
        encryptedSP.putString("reg_uid", uid);
        encryptedSP.putInt("reg_uid_level", uidLevel);

        // Storage is written before the console is updated, and the response values are stored as
        // given.
        remoteConsole.setRegisterInfo(deviceId, token, uid);
    }

    @Nullable
    public SetResidenceResponse setResidence(@NonNull String residence) {

        return remoteConsole.setResidence(residence);
    }

    /**
     * Synchronized on the instance, so concurrent callers run one at a time and a later caller in
     * the same process sees the earlier caller's saved result and pid.
     */
    @Nullable
    public synchronized RegisterResponse registerDevice(String udid) {
        // Stored credentials are reused only when registration already succeeded in this same
        // process; otherwise the device registers again.
        if (hasRegistered() && pid == android.os.Process.myPid()) {
            pid = android.os.Process.myPid();
            LogUtil.i(LOG_TAG, "registerDevice: current pid hasRegistered");
            return loadRegisterInfo();
        }
        if (TextUtils.isEmpty(udid)) {
            udid = LiteEngine.getInstance().getLiteController().getUDID(context);
        }
        // Without a UDID the call stops before the network with errorCode UDID_NULL, and no
        // broadcast or register task follows.
        if (TextUtils.isEmpty(udid)) {
            RegisterResponse response = new RegisterResponse();
            response.success = false;
            response.errorCode = UDID_NULL;
            return response;
        }
        RegisterResponse response = remoteConsole.registerDevice(context, redteaEngine.getPushController().getPushClientId(context),
                PackageUtil.getVersionName(context), udid);
        if (response != null && response.success) {
            // Saving runs before the success broadcast, so receivers that call loadRegisterInfo
            // find the new credentials.
            saveRegisterInfo(response);
            pid = android.os.Process.myPid();
            LocalBroadcast.getInstance(context).sendBroadcast(new Intent("redtea.register_succ"));
            setUserLevel(response.getUidLevel());
        } else {
            LocalBroadcast.getInstance(context).sendBroadcast(new Intent("redtea.register_fail"));
            // A null or failed response queues a register task through the engine's TaskProcessor,
            // and that response, possibly null, is still returned.
            redteaEngine.getTaskProcessor().addRegisterTask(true);
        }
        return response;
    }

}
