/*
 * Wraps at most one AdvertisementModel. The setter has no nullability annotation and
 * getAdvertisement() is marked @Nullable, so callers must handle null.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

public class PopUpAdvertisementResponse extends BaseResponse {

    private AdvertisementModel advertisement;

    @Nullable
    public AdvertisementModel getAdvertisement() {
        return advertisement;
    }

    public void setAdvertisement(AdvertisementModel advertisement) {
        this.advertisement = advertisement;
    }
}
