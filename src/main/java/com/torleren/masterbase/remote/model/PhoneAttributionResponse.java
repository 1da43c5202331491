/*
 * Holds one attribution string. Its accessors are named getPhoneAttribution and
 * setPhoneAttribution, although the field itself is just attribution.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PhoneAttributionResponse extends BaseResponse {

    private String attribution;

    @Nullable
    public String getPhoneAttribution() {
        return attribution;
    }

    public void setPhoneAttribution(@NonNull String attribution) {
        this.attribution = attribution;
    }

}
