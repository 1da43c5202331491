package com.torleren.masterbase.remote.model;

import java.util.Map;

/**
 * One event record: an eventId, an eventTime held as a boxed Long so it can be null, and a
 * string-to-string content map. The fields are package-private, so classes in this package can
 * read them without the getters.
 */
public class DotDataModel extends BaseModel {
    String eventId;
    Long eventTime;
    Map<String, String> content;

    public Map<String, String> getContent() {
        return content;
    }

    public String getEventId() {
        return eventId;
    }

    /**
     * Returns the boxed value; assigning it to a long when it is null throws NullPointerException.
     */
    public Long getEventTime() {
        return eventTime;
    }

    public void setContent(Map<String, String> content) {
        this.content = content;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventTime(Long eventTime) {
        this.eventTime = eventTime;
    }
}
