/*
 * Maps the JSON keys profile and apns, through Gson's @SerializedName, onto the m-prefixed fields.
 * These hold a profile string and a list of ApnModel entries, and both have getters only.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileResource extends BaseModel {

    @SerializedName("profile")
    private String mProfile;

    @SerializedName("apns")
    private List<ApnModel> mApns;

    @Nullable
    public List<ApnModel> getApns() {
        return mApns;
    }

    @Nullable
    public String getProfile() {
        return mProfile;
    }

}
