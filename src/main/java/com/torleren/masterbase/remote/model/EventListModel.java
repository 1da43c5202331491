/*
 * Wraps a list of DotDataModel events, so toString prints one JSON object with an eventList key.
 */
package com.torleren.masterbase.remote.model;

import java.util.List;

public class EventListModel extends BaseModel {
    private List<DotDataModel> eventList;

    public List<DotDataModel> getEventList() {
        return eventList;
    }

    public void setEventList(List<DotDataModel> eventList) {
        this.eventList = eventList;
    }
}
