package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

/**
 * One APN entry that the server sends with a profile: the APN name and the MCC+MNC it applies to.
 */
public class ApnModel extends BaseModel {
    private String apn;
    private String mccMnc;

    @Nullable
    public String getApn() {
        return apn;
    }

    @Nullable
    public String getMccMnc() {
        return mccMnc;
    }
}
