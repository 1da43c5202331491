package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

/**
 * One statistics event that uploadStatSource sends in its eventList. Failed uploads are cached
 * as Gson JSON of these objects.
 */
public class EventStatSource extends BaseModel {
    private int eventType;
    private long eventTime;
    private String eventArg1;
    private String eventArg2;
    private String eventArg3;

    public int getEventType() {
        return eventType;
    }

    public long getEventTime() {
        return eventTime;
    }

    @Nullable
    public String getEventArg1() {
        return eventArg1;
    }

    @Nullable
    public String getEventArg2() {
        return eventArg2;
    }

    @Nullable
    public String getEventArg3() {
        return eventArg3;
    }
}
