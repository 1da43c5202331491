/*
 * Holds registration identifiers: client id, device id, token, uid and an int uid level. The
 * three-argument constructor fills deviceId, token and uid. clientId is left for setClientId, and
 * uidLevel stays 0 because it has no setter. The empty constructor leaves every field at its
 * default.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RegisterResponse extends BaseResponse {

    private String clientId;
    private String deviceId;
    private String token;
    private String uid;
    private int uidLevel;

    @Nullable
    public String getClientId() {
        return clientId;
    }

    @Nullable
    public String getDeviceId() {
        return deviceId;
    }

    @Nullable
    public String getToken() {
        return token;
    }

    @Nullable
    public String getUid() {
        return uid;
    }

    public int getUidLevel() {
        return uidLevel;
    }

    public void setClientId(@NonNull String clientId) {
        this.clientId = clientId;
    }

    public RegisterResponse(@NonNull String deviceId, @NonNull String token, @NonNull String uid) {
        this.deviceId = deviceId;
        this.token = token;
        this.uid = uid;
    }

    public RegisterResponse() {
    }

}
