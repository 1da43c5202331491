/*
 * Download reply that adds the profile payload string to the base retcode and message.
 */
package com.torleren.lpa.lpd;

import com.google.gson.annotations.SerializedName;
import com.torleren.lpa.common.bean.Response;

public class DownloadProfileResponse  extends Response {
    @SerializedName("profile")
    private String mProfile;

    public String getProfile() {
        return mProfile;
    }

    /**
     * Setting the profile does not change isSuccessful, which reads only the retcode.
     */
    public void setProfile(String mProfile) {
        this.mProfile = mProfile;
    }
}
