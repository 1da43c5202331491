/*
 * Carries a list of LocationModel entries, which can be replaced whole or patched in place by
 * index.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class LocationsResponse extends BaseResponse {

    private List<LocationModel> locations;

    @Nullable
    public List<LocationModel> getLocations() {
        return locations;
    }

    /**
     * Writes into the existing list, so the list must be set first and index must be below its
     * size.
     */
    public void setLocationByIndex(int index, @NonNull LocationModel locationModel) {
        this.locations.set(index, locationModel);
    }

    public void setLocations(@NonNull List<LocationModel> locations) {
        this.locations = locations;
    }

}
