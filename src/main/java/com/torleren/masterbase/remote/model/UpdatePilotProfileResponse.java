/*
 * Response holding an update flag and a nullable list of ProfileResource entries; isNeedUpdate()
 * returns the field of the same name, false when unset.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

import java.util.List;

public class UpdatePilotProfileResponse extends BaseResponse {
    private boolean isNeedUpdate;

    private List<ProfileResource> resources;

    public UpdatePilotProfileResponse() {
    }

    public @Nullable List<ProfileResource> getResources() {
        return resources;
    }

    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }
}
