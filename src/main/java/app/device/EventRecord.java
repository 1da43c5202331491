package app.device;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.util.SpStore;

/**
 * One stored analytics event. Events wait in the "hianalytics_event" file, one JSON array per
 * store key, until a report has sent them.
 */
public class EventRecord {
    public String eventId;
    public String type;
    public String content;
    public String appVersion;
    public long time;

    public EventRecord(String eventId, String type, String content, String appVersion, long time) {
        this.eventId = eventId;
        this.type = type;
        this.content = content;
        this.appVersion = appVersion;
        this.time = time;
    }

    public String getEventId() {
        return eventId;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("event", eventId).put("type", type).put("properties", content)
                .put("appVersion", appVersion).put("time", time);
    }

    public static EventRecord fromJson(JSONObject obj) {
        return new EventRecord(obj.optString("event"), obj.optString("type"), obj.optString("properties"),
                obj.optString("appVersion"), obj.optLong("time"));
    }

    /**
     * The default config tag stores under its bare name, any other tag under "tag-type".
     */
    public static String keyOf(String tag, String type) {
        return "_default_config_tag".equals(tag) ? tag : tag + "-" + type;
    }

    public static SpStore store() {
        return new SpStore("hianalytics_event");
    }

    public static synchronized Set<String> keys() {
        return new HashSet<>(store().prefs.getAll().keySet());
    }

    public static synchronized List<EventRecord> load(String key) {
        List<EventRecord> records = new ArrayList<>();
        try {
            String saved = store().getString(key);
            JSONArray array = new JSONArray(saved.isEmpty() ? "[]" : saved);
            for (int i = 0; i < array.length(); i++) {
                records.add(fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            Logger.warn("EventRecord", "load key=" + key + " fail=" + e);
        }
        return records;
    }

    public static synchronized void save(String key, EventRecord record) {
        List<EventRecord> records = load(key);
        records.add(record);
        write(key, records);
    }

    /**
     * Drops the given records from the key's list, matching them by their JSON form.
     */
    public static synchronized void remove(String key, List<EventRecord> sent) {
        Set<String> sentJson = new HashSet<>();
        List<EventRecord> kept = new ArrayList<>();
        try {
            for (EventRecord record : sent) {
                sentJson.add(record.toJson().toString());
            }
            for (EventRecord record : load(key)) {
                if (!sentJson.contains(record.toJson().toString())) {
                    kept.add(record);
                }
            }
        } catch (JSONException e) {
            Logger.warn("EventRecord", "remove key=" + key + " fail=" + e);
            return;
        }
        write(key, kept);
    }

    public static void write(String key, List<EventRecord> records) {
        if (records.isEmpty()) {
            store().remove(key);
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (EventRecord record : records) {
                array.put(record.toJson());
            }
        } catch (JSONException e) {
            Logger.warn("EventRecord", "write key=" + key + " fail=" + e);
            return;
        }
        store().putString(key, array.toString());
    }
}
