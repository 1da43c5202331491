/*
 * Carries a list of previously searched locations; the list starts as an empty ArrayList, so the
 * getter returns null only after null is passed to the setter.
 */
package com.torleren.roaming.model;

import com.torleren.masterbase.remote.model.BaseModel;
import com.torleren.masterbase.remote.model.LocationModel;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryModel extends BaseModel {
    List<LocationModel> searchHistoryList = new ArrayList<>();

    public List<LocationModel> getSearchHistoryList() {
        return searchHistoryList;
    }

    public void setSearchHistoryList(List<LocationModel> searchHistoryList) {
        this.searchHistoryList = searchHistoryList;
    }
}
