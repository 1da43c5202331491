package com.hihonor.hianalytics.event.tasks;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.HaInstance;
import app.device.ConfigReader;
import app.device.EventRecord;
import app.device.Logger;

/**
 * Sends the records of one store key ("tag-type", or the bare default tag) as one JSON body and
 * drops them from the store once the server accepted them.
 */
public class EventReportTask {
    public final Context context;
    public final String spKey;
    public final EventRecord[] records;
    public final String appVersion;
    public final String requestId;
    public final Map<String, String> pushNcSet;
    public final boolean newMode;

    public EventReportTask(Context context, String spKey, EventRecord[] records, String appVersion, String requestId,
                           Map<String, String> pushNcSet, boolean newMode) {
        this.context = context;
        this.spKey = spKey;
        this.records = records;
        this.appVersion = appVersion;
        this.requestId = TextUtils.isEmpty(requestId) ? UUID.randomUUID().toString() : requestId;
        this.pushNcSet = pushNcSet;
        this.newMode = newMode;
    }

    public boolean report() {
        int split = spKey.lastIndexOf('-');
        String tag = split > 0 ? spKey.substring(0, split) : spKey;
        String type = split > 0 ? spKey.substring(split + 1) : "oper";
        byte[] body;
        try {
            JSONObject header = new JSONObject(pushNcSet == null ? new HashMap<String, String>() : pushNcSet)
                    .put("appVersion", appVersion).put("newMode", newMode).put("requestId", requestId);
            HaInstance instance = ConfigReader.getHaInstance(tag);
            if (instance != null && instance.dataSource != null) {
                header.put("oaid", instance.dataSource.huaWeiOaid).put("honorOaid", instance.dataSource.honorOaid);
            }
            JSONArray events = new JSONArray();
            for (EventRecord record : records) {
                events.put(record.toJson());
            }
            body = new JSONObject().put("header", header).put("events", events).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            Logger.warn("EventReportTask", "report spKey=" + spKey + " fail=" + e);
            return false;
        }
        Pair<Boolean, Integer> result = DefaultReportSender.getInstance().send(body, type, tag, requestId);
        if (result.first) {
            EventRecord.remove(spKey, Arrays.asList(records));
        }
        return result.first;
    }
}
