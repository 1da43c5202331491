/*
 * Response holding AdvertisementModel entries; the getter returns null, not an empty list, when
 * none were set.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

import java.util.List;

public class AdvertisementResponse extends BaseResponse{

    private List<AdvertisementModel> advertisements;

    @Nullable
    public List<AdvertisementModel> getAdvertisements() {
        return advertisements;
    }
}
