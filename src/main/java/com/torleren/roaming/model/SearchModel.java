/*
 * Carries a list of destination locations together with a UIListModel.ListType value; both fields
 * are null until their setters run, and the setter stores the list reference as given.
 */
package com.torleren.roaming.model;

import com.torleren.masterbase.remote.model.BaseModel;
import com.torleren.masterbase.remote.model.LocationModel;

import java.util.List;

public class SearchModel extends BaseModel {
    private UIListModel.ListType listType;
    private List<LocationModel> destinationList;

    public List<LocationModel> getDestinationList() {
        return destinationList;
    }

    public UIListModel.ListType getListType() {
        return listType;
    }

    public void setDestinationList(List<LocationModel> destinationList) {
        this.destinationList = destinationList;
    }

    public void setListType(UIListModel.ListType listType) {
        this.listType = listType;
    }

}
