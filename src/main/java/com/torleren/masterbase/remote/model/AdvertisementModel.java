/*
 * Mutable holder for one advertisement: advert URL, numeric id and location id, a uri and a
 * country code. Getters are @Nullable because the string fields stay null until their setters run.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdvertisementModel {

    private String advertUrl;
    private int id;
    /**
     * Plain int, so an entry whose location was never set reads as 0.
     */
    private int locationId;
    private String uri;
    private String countryCode;

    @Nullable
    public String getAdvertUrl() {
        return advertUrl;
    }

    @Nullable
    public String getCountryCode() {
        return countryCode;
    }

    public int getId() {
        return id;
    }

    public int getLocationId() {
        return locationId;
    }

    @Nullable
    public String getUri() {
        return uri;
    }

    public void setAdvertUrl(@NonNull String advertUrl) {
        this.advertUrl = advertUrl;
    }

    public void setCountryCode(@NonNull String countryCode) {
        this.countryCode = countryCode;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
