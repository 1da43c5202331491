package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * The profile of an order and the traffic rules that go with it. resource is the encoded profile
 * that is added to the card; dataVolume is in MB; pluto is the usage weight; type is the plan
 * type (99 for a free order).
 */
public class GetProfileResponse extends BaseResponse {
    private String resource;
    private List<ApnModel> apns;
    private int type;
    private float pluto;
    private int dataVolume;
    private long expirationDate;
    private List<DirectedAppModel> directedApps;
    private List<DirectedAppModel> whiteListApps;

    @Nullable
    public String getResource() {
        return resource;
    }

    @Nullable
    public List<ApnModel> getApns() {
        return apns;
    }

    public int getType() {
        return type;
    }

    public float getPluto() {
        return pluto;
    }

    public int getDataVolume() {
        return dataVolume;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    @Nullable
    public List<DirectedAppModel> getDirectedApps() {
        return directedApps;
    }

    @Nullable
    public List<DirectedAppModel> getWhiteListApps() {
        return whiteListApps;
    }
}
