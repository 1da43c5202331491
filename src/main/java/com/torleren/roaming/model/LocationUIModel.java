/*
 * Mutable holder that pairs a LocationModel with a letters string and an index; it does no
 * validation, so until they are set the letters and model are null and the index is 0.
 */
package com.torleren.roaming.model;

import com.torleren.masterbase.remote.model.LocationModel;

public class LocationUIModel {
    private String letters;
    private LocationModel locationModel;
    private int index;

    public int getIndex() {
        return index;
    }

    public String getLetters() {
        return letters;
    }

    public LocationModel getLocationModel() {
        return locationModel;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public void setLocationModel(LocationModel locationModel) {
        this.locationModel = locationModel;
    }
}
