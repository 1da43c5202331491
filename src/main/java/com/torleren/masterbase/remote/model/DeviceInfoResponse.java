package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Response with a residence string and a list of DevicePromotionModel entries; both getters return
 * null when the values were never set.
 */
public class DeviceInfoResponse extends BaseResponse {
    private String residence;
    private List<DevicePromotionModel> promotions;

    @Nullable
    public List<DevicePromotionModel> getPromotions() {
        return promotions;
    }

    @Nullable
    public String getResidence() {
        return residence;
    }
}
