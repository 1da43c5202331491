/*
 * Keeps the SDK's running counters for events, reports, backups, network sends, miscellaneous
 * actions, per-event sorting and per-tag-type sending. Each group is a StatBase subclass held as a
 * final field. Callers bump counters through synchronized increase and record methods. Each stat
 * can be saved with toJsonString and restored with fromJsonString using short JSON keys, so the
 * keys written in toJson and read in fromJson must stay in step. update lets a caller's check
 * adjust or reset some counters when the check value is 2. The two map-based stats create one
 * element per key the first time it is requested.
 */
package com.hihonor.hianalytics.event.tasks;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.device.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import analytics.util.ReportTimeStore;
import analytics.util.SdkContext;

public class HaStatistics {
    /**
     * One instance of each stat per HaStatistics. The fields are final, so restoring saved state
     * means calling fromJsonString on these objects rather than replacing them.
     */
    public final EventStat eventStat = new EventStat();
    public final ReportStat reportStat = new ReportStat();
    public final BackupStat backupStat = new BackupStat();
    public final NetSendStat netSendStat = new NetSendStat();
    public final OtherStat otherStat = new OtherStat();
    public final EventSortStat eventSortStat = new EventSortStat();
    public final TagTypeStat tagTypeStat = new TagTypeStat();

    /**
     * Shared JSON round trip and check hook. Subclasses supply toJson, fromJson and a name used as
     * the log tag, and may override update.
     */
    public abstract static class StatBase {
        /**
         * A null or empty string leaves the counters unchanged. A parse failure is logged under
         * getStatName and swallowed, so callers never see an exception.
         */
        public void fromJsonString(String jsonStr) {
            try {
                if (!TextUtils.isEmpty(jsonStr)) {
                    // The fromJson implementations here read with optLong, so a missing or
                    // non-numeric key gives 0 rather than an error.
                    fromJson(new JSONObject(jsonStr));
                }
            } catch (Throwable e) {
                Logger.warn(getStatName(), "safeFromJson fail=" + SdkContext.throwableToString(e));
            }
        }

        public abstract void fromJson(JSONObject statObj);

        /**
         * Returns an empty string instead of throwing when serialization fails, so an empty result
         * means nothing could be saved.
         */
        public String toJsonString() {
            try {
                return toJson().toString();
            } catch (Throwable e) {
                Logger.warn(getStatName(), "safeToJsonStr fail=" + SdkContext.throwableToString(e));
                return "";
            }
        }

        public abstract JSONObject toJson() throws JSONException;

        /**
         * Default check hook: it changes nothing and returns false. The overrides return true only
         * when the check value made them act on their counters.
         */
        public boolean update(int lastCheck, int curCheck) {
            synchronized (this) {
            }
            return false;
        }

        /**
         * Used as the log tag by fromJsonString and toJsonString.
         */
        public abstract String getStatName();
    }

    /**
     * Per package and tag type counters for sending. Instances live in TagTypeStat.elements and
     * are written through the synchronized methods below, so each counter update is atomic per
     * element.
     */
    public static class TagTypeElement {
        public long otherSendCount;
        public long dataCount;
        public long eventCount;
        /**
         * Holds only the latest cost passed to recordSendDrop, not a sum.
         */
        public long sendCostTime;
        public long sendDropCount;
        public long sendFailCount;
        public long successCount;
        public long endCount;
        public long endTime;
        public long stopCount;

        /**
         * endCount, endTime and stopCount are not set here and start at Java's default of 0, like
         * the counters that are set.
         */
        public TagTypeElement() {
            this.eventCount = 0;
            this.dataCount = 0;
            this.successCount = 0;
            this.sendFailCount = 0;
            this.sendDropCount = 0;
            this.sendCostTime = 0;
            this.otherSendCount = 0;
        }

        public synchronized void increaseEventCount() {
            this.eventCount++;
        }

        public synchronized void increaseDataCount() {
            this.dataCount++;
        }

        /**
         * Each result counts once: true adds to successCount, false adds to sendFailCount.
         */
        public synchronized void recordSendResult(boolean isSuccess) {
            if (isSuccess) {
                this.successCount++;
            } else {
                this.sendFailCount++;
            }
        }

        /**
         * Drops add up, but the cost time is overwritten with the latest value. Example: drops of
         * 3 then 2 with costs 40 and 15 leave sendDropCount at 5 and sendCostTime at 15.
         */
        public synchronized void recordSendDrop(int dropNum, long costTime) {
            this.sendDropCount += (long) dropNum;
            this.sendCostTime = costTime;
        }

        /**
         * Replaces rather than adds, and returns this so the call can be chained after
         * getOrCreateElement.
         */
        public synchronized TagTypeElement setOtherSendCount(long otherCount) {
            this.otherSendCount = otherCount;
            return this;
        }

        /**
         * Every field is overwritten, and a key missing from the JSON sets that counter to 0. A
         * null object leaves the element as it was.
         */
        public TagTypeElement fromJson(JSONObject jsonObj) {
            if (jsonObj == null) {
                return this;
            }
            this.eventCount = jsonObj.optLong("ttec", 0);
            this.dataCount = jsonObj.optLong("ttdc", 0);
            this.successCount = jsonObj.optLong("ttsc", 0);
            this.sendFailCount = jsonObj.optLong("ttsfc", 0);
            this.sendDropCount = jsonObj.optLong("ttsdc", 0);
            this.sendCostTime = jsonObj.optLong("ttsct", 0);
            this.otherSendCount = jsonObj.optLong("ttosc", 0);
            this.endCount = jsonObj.optLong("ttendc", 0);
            this.endTime = jsonObj.optLong("ttet", 0);
            this.stopCount = jsonObj.optLong("ttstpc", 0);
            return this;
        }

        /**
         * Gives an empty string on failure, in the same way as StatBase.toJsonString.
         */
        public String toJsonString() {
            try {
                return toJson().toString();
            } catch (Throwable e) {
                Logger.warn("TagTypeElement", "safeToJsonStr fail=" + SdkContext.throwableToString(e));
                return "";
            }
        }

        /**
         * Every key must match the one read in fromJson, or saved values come back as 0.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("ttec", this.eventCount);
            jsonObj.put("ttdc", this.dataCount);
            jsonObj.put("ttsc", this.successCount);
            jsonObj.put("ttsfc", this.sendFailCount);
            jsonObj.put("ttsdc", this.sendDropCount);
            jsonObj.put("ttsct", this.sendCostTime);
            jsonObj.put("ttosc", this.otherSendCount);
            jsonObj.put("ttendc", this.endCount);
            jsonObj.put("ttet", this.endTime);
            jsonObj.put("ttstpc", this.stopCount);
            return jsonObj;
        }

        /**
         * Only the first seven counters appear, between fixed literal markers. The end count, end
         * time and stop count are left out.
         */
        public String toDebugString() {
            return "bauettcx(" + this.eventCount + "_" + this.dataCount + "_" + this.successCount + "_" + this.sendFailCount + ")" + "abkjlh(" + this.sendDropCount + "_" + this.sendCostTime + "_" + this.otherSendCount + ")" + "deqabcd";
        }

        /**
         * Adds to the same eventCount as increaseEventCount, so both kinds of call are counted
         * together.
         */
        public synchronized void recordStart() {
            this.eventCount++;
        }

        public synchronized void recordEnd() {
            this.endCount++;
        }

        /**
         * Overwrites endTime with the given time rather than adding to it.
         */
        public synchronized void recordEndTime(int timeType, long time) {
            this.endTime = time;
        }

        public synchronized void recordStop(boolean clearRunningState) {
            this.stopCount++;
        }
    }

    /**
     * Maps a key built by ReportTimeStore.tagTypeKey from package and tag type to its element. It
     * is serialised as one nested JSON object per key.
     */
    public static class TagTypeStat extends StatBase {
        public final Map<String, TagTypeElement> elements;

        public TagTypeStat() {
            super();
            this.elements = new HashMap<>();
        }

        @Override
        public JSONObject toJson() throws JSONException {
            JSONObject jsonObj = new JSONObject();
            // Null elements are logged and left out of the output rather than written as null.
            for (String tagTye : this.elements.keySet()) {
                TagTypeElement element = this.elements.get(tagTye);
                if (element != null) {
                    jsonObj.put(tagTye, element.toJson());
                    continue;
                }
                Logger.warn("TagTypeStat", "toJson tagTye=" + tagTye + " element null");
            }
            return jsonObj;
        }

        @Override
        public void fromJson(JSONObject jsonObj) {
            // Merges into the existing map. A key in the JSON replaces its element with a freshly
            // read one, and a key absent from the JSON keeps its current element. Values that are
            // not objects are logged and skipped.
            if (jsonObj != null) {
                Iterator<String> keyIterator = jsonObj.keys();
                while (keyIterator.hasNext()) {
                    String tagTye = keyIterator.next();
                    JSONObject dataObject = jsonObj.optJSONObject(tagTye);
                    if (dataObject == null) {
                        Logger.warn("TagTypeStat", "fromJson tagTye=" + tagTye + " jsonObj null");
                    } else {
                        this.elements.put(tagTye, new TagTypeElement().fromJson(dataObject));
                    }
                }
            }
        }

        @Override
        public String getStatName() {
            return "TagTypeStat";
        }

        /**
         * Synchronized on the stat, so concurrent calls for the same new key share one element.
         * Example: two calls with the same pkg and tagType return the same object, and only the
         * first one grows the map and logs its size.
         */
        public synchronized TagTypeElement getOrCreateElement(String pkg, String tagType) {
            TagTypeElement element;
            String key = ReportTimeStore.tagTypeKey(pkg, tagType);
            element = this.elements.get(key);
            if (element == null) {
                element = new TagTypeElement();
                this.elements.put(key, element);
                Logger.debug("TagTypeStat", "getTagTypeElement tag=" + pkg + ",type=" + tagType + ",size=" + this.elements.size());
            }
            return element;
        }
    }

    /**
     * Counters for one package, tag type and event id, held in EventSortStat.elements and updated
     * through synchronized methods.
     */
    public static class EventSortElement {
        public long dataInsertErrorCount;
        public long dataRefCount;
        public long dataRefErrorCount;
        public long eventDeleteRefCount;
        public long eventRefCount;
        public long endCount;
        public long onceCount;
        public long finishCount;
        public long delayCount;
        public long checkCount;

        /**
         * Only the five ref and error counters are zeroed here. The other five start at the
         * default 0.
         */
        public EventSortElement() {
            this.eventRefCount = 0;
            this.eventDeleteRefCount = 0;
            this.dataRefCount = 0;
            this.dataRefErrorCount = 0;
            this.dataInsertErrorCount = 0;
        }

        public synchronized void increaseEventRefCount() {
            this.eventRefCount++;
        }

        public synchronized void increaseEventDeleteRefCount() {
            this.eventDeleteRefCount++;
        }

        public synchronized void increaseDataRefCount() {
            this.dataRefCount++;
        }

        public synchronized void increaseDataRefErrorCount() {
            this.dataRefErrorCount++;
        }

        public synchronized void increaseDataInsertErrorCount() {
            this.dataInsertErrorCount++;
        }

        /**
         * A null object leaves the element unchanged. Otherwise all ten counters are replaced, and
         * a missing key gives 0.
         */
        public EventSortElement fromJson(JSONObject jsonObj) {
            if (jsonObj == null) {
                return this;
            }
            this.eventRefCount = jsonObj.optLong("erefc", 0);
            this.eventDeleteRefCount = jsonObj.optLong("erdefc", 0);
            this.dataRefCount = jsonObj.optLong("drefc", 0);
            this.dataRefErrorCount = jsonObj.optLong("drtefc", 0);
            this.dataInsertErrorCount = jsonObj.optLong("diefc", 0);
            this.endCount = jsonObj.optLong("esendc", 0);
            this.onceCount = jsonObj.optLong("esonc", 0);
            this.finishCount = jsonObj.optLong("esfinc", 0);
            this.delayCount = jsonObj.optLong("esdlc", 0);
            this.checkCount = jsonObj.optLong("eschc", 0);
            return this;
        }

        /**
         * Each key here pairs with exactly one read in fromJson. Renaming one side makes restored
         * values fall back to 0.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("erefc", this.eventRefCount);
            jsonObj.put("erdefc", this.eventDeleteRefCount);
            jsonObj.put("drefc", this.dataRefCount);
            jsonObj.put("drtefc", this.dataRefErrorCount);
            jsonObj.put("diefc", this.dataInsertErrorCount);
            jsonObj.put("esendc", this.endCount);
            jsonObj.put("esonc", this.onceCount);
            jsonObj.put("esfinc", this.finishCount);
            jsonObj.put("esdlc", this.delayCount);
            jsonObj.put("eschc", this.checkCount);
            return jsonObj;
        }

        public synchronized void recordEnd() {
            this.endCount++;
        }

        public synchronized void recordOnce() {
            this.onceCount++;
        }

        public synchronized void recordFinish() {
            this.finishCount++;
        }

        public synchronized void recordDelay() {
            this.delayCount++;
        }

        public synchronized void recordCheck() {
            this.checkCount++;
        }
    }

    /**
     * Keyed by ReportTimeStore.eventKey of package, tag type and event id, so each event id has
     * its own element.
     */
    public static class EventSortStat extends StatBase {
        public final Map<String, EventSortElement> elements;

        public EventSortStat() {
            super();
            this.elements = new HashMap<>();
        }

        @Override
        public JSONObject toJson() throws JSONException {
            JSONObject jsonObj = new JSONObject();
            for (String key : this.elements.keySet()) {
                EventSortElement element = this.elements.get(key);
                // Unlike TagTypeStat, null elements are skipped without a log entry.
                if (element != null) {
                    jsonObj.put(key, element.toJson());
                }
            }
            return jsonObj;
        }

        @Override
        public void fromJson(JSONObject jsonObj) {
            // Merges in the same way as TagTypeStat.fromJson, but values that are not objects are
            // skipped silently.
            if (jsonObj != null) {
                Iterator<String> keyIterator = jsonObj.keys();
                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    JSONObject dataObject = jsonObj.optJSONObject(key);
                    if (dataObject != null) {
                        this.elements.put(key, new EventSortElement().fromJson(dataObject));
                    }
                }
            }
        }

        @Override
        public String getStatName() {
            return "EventSortStat";
        }

        /**
         * Creates and logs an element only the first time a key is used. Later calls return the
         * same object, which callers then bump directly.
         */
        public synchronized EventSortElement getOrCreateElement(String pkg, String tagType, String eventId) {
            EventSortElement element;
            String key = ReportTimeStore.eventKey(pkg, tagType, eventId);
            element = this.elements.get(key);
            if (element == null) {
                element = new EventSortElement();
                this.elements.put(key, element);
                Logger.debug("EventSortStat", "getElement tag=" + pkg + ",type=" + tagType + ",eventID=" + eventId + ",size=" + this.elements.size());
            }
            return element;
        }
    }

    /**
     * Miscellaneous counters serialised under keys that start with o. Two of them, the event and
     * data fail counts, are cleared by update.
     */
    public static class OtherStat extends StatBase {
        public long otherAsyncSendCount;
        public long otherDataAsyncTransmitFailCount;
        public long otherDataFailCount;
        public long otherDataInvalidCount;
        public long otherDataKeyFailCount;
        public long otherDataUpdateFailCount;
        public long otherEventAsyncSendFailCount;
        public long otherEventFailCount;
        public long otherEventKeyFailCount;
        public long otherBstStartCount;
        public long otherEventCheckCount;
        public long otherEventEndCount;
        public long otherPageEndCount;
        public long otherPauseCount;
        public long otherResumeCount;

        public OtherStat() {
            super();
            this.otherAsyncSendCount = 0;
            this.otherEventFailCount = 0;
            this.otherEventAsyncSendFailCount = 0;
            this.otherEventKeyFailCount = 0;
            this.otherDataFailCount = 0;
            this.otherDataAsyncTransmitFailCount = 0;
            this.otherDataKeyFailCount = 0;
            this.otherDataUpdateFailCount = 0;
            this.otherDataInvalidCount = 0;
        }

        @Override
        public String getStatName() {
            return "OtherStat";
        }

        /**
         * Must stay in step with fromJson key for key, because fromJson treats any key it cannot
         * find as 0.
         */
        @Override
        public JSONObject toJson() throws JSONException {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("oasc", this.otherAsyncSendCount);
            jsonObj.put("oefc", this.otherEventFailCount);
            jsonObj.put("oeatsfc", this.otherEventAsyncSendFailCount);
            jsonObj.put("oekfc", this.otherEventKeyFailCount);
            jsonObj.put("odfc", this.otherDataFailCount);
            jsonObj.put("odatrfc", this.otherDataAsyncTransmitFailCount);
            jsonObj.put("odkfc", this.otherDataKeyFailCount);
            jsonObj.put("odudfc", this.otherDataUpdateFailCount);
            jsonObj.put("odivcfc", this.otherDataInvalidCount);
            jsonObj.put("obsc", this.otherBstStartCount);
            jsonObj.put("oecc", this.otherEventCheckCount);
            jsonObj.put("oeec", this.otherEventEndCount);
            jsonObj.put("opec", this.otherPageEndCount);
            jsonObj.put("opsc", this.otherPauseCount);
            jsonObj.put("orsc", this.otherResumeCount);
            return jsonObj;
        }

        /**
         * A null object leaves all counters as they were. Otherwise every counter is replaced,
         * including ones the JSON omits, which become 0.
         */
        @Override
        public void fromJson(JSONObject jsonObj) {
            if (jsonObj != null) {
                this.otherAsyncSendCount = jsonObj.optLong("oasc", 0);
                this.otherEventFailCount = jsonObj.optLong("oefc", 0);
                this.otherEventAsyncSendFailCount = jsonObj.optLong("oeatsfc", 0);
                this.otherEventKeyFailCount = jsonObj.optLong("oekfc", 0);
                this.otherDataFailCount = jsonObj.optLong("odfc", 0);
                this.otherDataAsyncTransmitFailCount = jsonObj.optLong("odatrfc", 0);
                this.otherDataKeyFailCount = jsonObj.optLong("odkfc", 0);
                this.otherDataUpdateFailCount = jsonObj.optLong("odudfc", 0);
                this.otherDataInvalidCount = jsonObj.optLong("odivcfc", 0);
                this.otherBstStartCount = jsonObj.optLong("obsc", 0);
                this.otherEventCheckCount = jsonObj.optLong("oecc", 0);
                this.otherEventEndCount = jsonObj.optLong("oeec", 0);
                this.otherPageEndCount = jsonObj.optLong("opec", 0);
                this.otherPauseCount = jsonObj.optLong("opsc", 0);
                this.otherResumeCount = jsonObj.optLong("orsc", 0);
            }
        }

        /**
         * On check value 2, the event and data fail counters restart from 0 and true is returned.
         * Any other value changes nothing. The other counters keep counting across checks.
         * Example: otherEventFailCount at 7 becomes 0 when curCheck is 2.
         */
        @Override
        public boolean update(int lastCheck, int curCheck) {
            synchronized (this) {
                if (curCheck != 2) {
                    return false;
                }
                this.otherEventFailCount = 0;
                this.otherDataFailCount = 0;
            }
            return true;
        }

        public synchronized void increaseOtherAsyncSendCount() {
            this.otherAsyncSendCount++;
        }

        public synchronized void increaseOtherEventFailCount() {
            this.otherEventFailCount++;
        }

        public synchronized void increaseOtherEventKeyFailCount() {
            this.otherEventKeyFailCount++;
        }

        public synchronized void increaseOtherDataFailCount() {
            this.otherDataFailCount++;
        }

        public synchronized void increaseOtherDataInvalidCount() {
            this.otherDataInvalidCount++;
        }

        public synchronized void increaseOtherDataKeyFailCount() {
            this.otherDataKeyFailCount++;
        }

        public synchronized void recordBstStart() {
            this.otherBstStartCount++;
        }

        public synchronized void recordEventCheck() {
            this.otherEventCheckCount++;
        }

        public synchronized void recordEventEnd() {
            this.otherEventEndCount++;
        }

        public synchronized void recordPageEnd() {
            this.otherPageEndCount++;
        }

        public synchronized void recordPause() {
            this.otherPauseCount++;
        }

        public synchronized void recordResume() {
            this.otherResumeCount++;
        }
    }

    /**
     * Network send counters serialised under keys that start with n. Response codes are bucketed
     * by recordResponseCode, and update folds the buckets into the total.
     */
    public static class NetSendStat extends StatBase {
        /**
         * Counts codes 201 to 299 only. A code of exactly 200 goes to networkSuccessCount instead.
         */
        public long network2xxCount;
        public long network3xxCount;
        public long network4xxCount;
        public long network5xxCount;
        public long networkErrorFailCount;
        public long networkNoDataSendCount;
        public long networkNoUploadCount;
        public long networkOtherStatusCount;
        public long networkPostInvalidCount;
        public long networkSuccessCount;
        /**
         * Grows one at a time through increaseNetworkTotalCount and in bulk through update.
         */
        public long networkTotalCount;
        public long networkNeedUpdateCount;
        public long networkMemDataCount;
        public long networkSysDataCount;

        public NetSendStat() {
            super();
            this.networkTotalCount = 0;
            this.networkNoDataSendCount = 0;
            this.networkPostInvalidCount = 0;
            this.networkNoUploadCount = 0;
            this.networkErrorFailCount = 0;
            this.networkSuccessCount = 0;
            this.network2xxCount = 0;
            this.network3xxCount = 0;
            this.network4xxCount = 0;
            this.network5xxCount = 0;
            this.networkOtherStatusCount = 0;
        }

        @Override
        public String getStatName() {
            return "NetSendStat";
        }

        /**
         * Must pair with fromJson key for key. A code bucket written under a changed key would
         * restore as 0.
         */
        @Override
        public JSONObject toJson() throws JSONException {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("ntc", this.networkTotalCount);
            jsonObj.put("nndsc", this.networkNoDataSendCount);
            jsonObj.put("npic", this.networkPostInvalidCount);
            jsonObj.put("nnuc", this.networkNoUploadCount);
            jsonObj.put("nefc", this.networkErrorFailCount);
            jsonObj.put("nsc", this.networkSuccessCount);
            jsonObj.put("nfi2c", this.network2xxCount);
            jsonObj.put("nfi3c", this.network3xxCount);
            jsonObj.put("nfi4c", this.network4xxCount);
            jsonObj.put("nfi5c", this.network5xxCount);
            jsonObj.put("nfioc", this.networkOtherStatusCount);
            jsonObj.put("nnupc", this.networkNeedUpdateCount);
            jsonObj.put("nmdc", this.networkMemDataCount);
            jsonObj.put("nsdc", this.networkSysDataCount);
            return jsonObj;
        }

        @Override
        public void fromJson(JSONObject jsonObj) {
            if (jsonObj != null) {
                this.networkTotalCount = jsonObj.optLong("ntc", 0);
                this.networkNoDataSendCount = jsonObj.optLong("nndsc", 0);
                this.networkPostInvalidCount = jsonObj.optLong("npic", 0);
                this.networkNoUploadCount = jsonObj.optLong("nnuc", 0);
                this.networkErrorFailCount = jsonObj.optLong("nefc", 0);
                this.networkSuccessCount = jsonObj.optLong("nsc", 0);
                this.network2xxCount = jsonObj.optLong("nfi2c", 0);
                this.network3xxCount = jsonObj.optLong("nfi3c", 0);
                this.network4xxCount = jsonObj.optLong("nfi4c", 0);
                this.network5xxCount = jsonObj.optLong("nfi5c", 0);
                this.networkOtherStatusCount = jsonObj.optLong("nfioc", 0);
                this.networkNeedUpdateCount = jsonObj.optLong("nnupc", 0);
                this.networkMemDataCount = jsonObj.optLong("nmdc", 0);
                this.networkSysDataCount = jsonObj.optLong("nsdc", 0);
            }
        }

        /**
         * On check value 2, adds the 200 count and every status-code bucket to networkTotalCount,
         * without resetting those buckets. Example: a total of 5 with three 200s, one 2xx and two
         * 4xx becomes 11. Other check values return false and change nothing.
         */
        @Override
        public boolean update(int lastCheck, int curCheck) {
            synchronized (this) {
                if (curCheck != 2) {
                    return false;
                }
                this.networkTotalCount += this.networkSuccessCount + this.network2xxCount + this.network3xxCount + this.network4xxCount + this.network5xxCount + this.networkOtherStatusCount;
                return true;
            }
        }

        public synchronized void increaseNetworkTotalCount() {
            this.networkTotalCount++;
        }

        public synchronized void increaseNetworkNoDataSendCount() {
            this.networkNoDataSendCount++;
        }

        public synchronized void increaseNetworkPostInvalidCount() {
            this.networkPostInvalidCount++;
        }

        public synchronized void increaseNetworkNoUploadCount() {
            this.networkNoUploadCount++;
        }

        public synchronized void increaseNetworkErrorFailCount() {
            this.networkErrorFailCount++;
        }

        /**
         * Buckets one response. Exactly 200 counts as success, 201 to 299 as 2xx, and 3xx, 4xx and
         * 5xx follow by range. Anything else, such as 199, 600 or a negative code, counts as
         * other. Example: 204 adds to network2xxCount, 302 to network3xxCount.
         */
        public synchronized void recordResponseCode(int statusCode) {
            if (statusCode == 200) {
                this.networkSuccessCount++;
            } else if (statusCode > 200 && statusCode < 300) {
                this.network2xxCount++;
            } else if (statusCode >= 300 && statusCode < 400) {
                this.network3xxCount++;
            } else if (statusCode >= 400 && statusCode < 500) {
                this.network4xxCount++;
            } else if (statusCode >= 500 && statusCode < 600) {
                this.network5xxCount++;
            } else {
                this.networkOtherStatusCount++;
            }
        }

        public synchronized void recordNeedUpdate() {
            this.networkNeedUpdateCount++;
        }

        public synchronized void recordMemData() {
            this.networkMemDataCount++;
        }

        /**
         * Counts into networkNoUploadCount, which it shares with increaseNetworkNoUploadCount.
         */
        public synchronized void recordPrefsData() {
            this.networkNoUploadCount++;
        }

        public synchronized void recordSysData() {
            this.networkSysDataCount++;
        }
    }

    /**
     * Backup counters serialised under keys that start with b. There is no update override, so a
     * check leaves them untouched and returns false.
     */
    public static class BackupStat extends StatBase {
        public long backupAsyncSendFailCount;
        public long backupAsyncSendJsonErrorCount;
        public long backupAsyncSendOtherCount;
        public long backupAsyncSendOverCount;
        public long backupFileSaveCheckFailCount;
        public long backupFileSuccessCount;
        public long backupOverCount;
        public long backupSaveSuccessCount;
        public long backupTotalCount;
        public long backupCheckCount;
        public long backupEnabledCount;
        public long backupDisabledCount;
        public long backupMobileNetworkCount;
        public long backupOtherNetworkCount;
        public long backupTaskItemCount;
        public long backupTaskListCount;
        public long backupExceptionCount;
        public long backupTimeChangeCount;

        /**
         * Only the first nine counters are zeroed here. The rest start at the default 0.
         */
        public BackupStat() {
            super();
            this.backupTotalCount = 0;
            this.backupFileSuccessCount = 0;
            this.backupOverCount = 0;
            this.backupSaveSuccessCount = 0;
            this.backupFileSaveCheckFailCount = 0;
            this.backupAsyncSendFailCount = 0;
            this.backupAsyncSendOtherCount = 0;
            this.backupAsyncSendJsonErrorCount = 0;
            this.backupAsyncSendOverCount = 0;
        }

        @Override
        public String getStatName() {
            return "BackupStat";
        }

        /**
         * Key names must match fromJson exactly, because a saved value under an unknown key is
         * ignored when restoring.
         */
        @Override
        public JSONObject toJson() throws JSONException {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("btc", this.backupTotalCount);
            jsonObj.put("bfsc", this.backupFileSuccessCount);
            jsonObj.put("boc", this.backupOverCount);
            jsonObj.put("bssrc", this.backupSaveSuccessCount);
            jsonObj.put("bfscrc", this.backupFileSaveCheckFailCount);
            jsonObj.put("basfc", this.backupAsyncSendFailCount);
            jsonObj.put("basonc", this.backupAsyncSendOtherCount);
            jsonObj.put("basjec", this.backupAsyncSendJsonErrorCount);
            jsonObj.put("basoc", this.backupAsyncSendOverCount);
            jsonObj.put("bckc", this.backupCheckCount);
            jsonObj.put("benc", this.backupEnabledCount);
            jsonObj.put("bdisc", this.backupDisabledCount);
            jsonObj.put("bmnc", this.backupMobileNetworkCount);
            jsonObj.put("bonc", this.backupOtherNetworkCount);
            jsonObj.put("btic", this.backupTaskItemCount);
            jsonObj.put("btlc", this.backupTaskListCount);
            jsonObj.put("bexc", this.backupExceptionCount);
            jsonObj.put("btcc", this.backupTimeChangeCount);
            return jsonObj;
        }

        /**
         * A null object changes nothing. Otherwise all eighteen counters are replaced, and any key
         * missing from the JSON resets its counter to 0.
         */
        @Override
        public void fromJson(JSONObject jsonObj) {
            if (jsonObj != null) {
                this.backupTotalCount = jsonObj.optLong("btc", 0);
                this.backupFileSuccessCount = jsonObj.optLong("bfsc", 0);
                this.backupOverCount = jsonObj.optLong("boc", 0);
                this.backupSaveSuccessCount = jsonObj.optLong("bssrc", 0);
                this.backupFileSaveCheckFailCount = jsonObj.optLong("bfscrc", 0);
                this.backupAsyncSendFailCount = jsonObj.optLong("basfc", 0);
                this.backupAsyncSendOtherCount = jsonObj.optLong("basonc", 0);
                this.backupAsyncSendJsonErrorCount = jsonObj.optLong("basjec", 0);
                this.backupAsyncSendOverCount = jsonObj.optLong("basoc", 0);
                this.backupCheckCount = jsonObj.optLong("bckc", 0);
                this.backupEnabledCount = jsonObj.optLong("benc", 0);
                this.backupDisabledCount = jsonObj.optLong("bdisc", 0);
                this.backupMobileNetworkCount = jsonObj.optLong("bmnc", 0);
                this.backupOtherNetworkCount = jsonObj.optLong("bonc", 0);
                this.backupTaskItemCount = jsonObj.optLong("btic", 0);
                this.backupTaskListCount = jsonObj.optLong("btlc", 0);
                this.backupExceptionCount = jsonObj.optLong("bexc", 0);
                this.backupTimeChangeCount = jsonObj.optLong("btcc", 0);
            }
        }

        public synchronized void increaseBackupTotalCount() {
            this.backupTotalCount++;
        }

        public synchronized void increaseBackupFileSuccessCount() {
            this.backupFileSuccessCount++;
        }

        public synchronized void increaseBackupOverCount() {
            this.backupOverCount++;
        }

        public synchronized void increaseBackupSaveSuccessCount() {
            this.backupSaveSuccessCount++;
        }

        public synchronized void increaseBackupFileSaveCheckFailCount() {
            this.backupFileSaveCheckFailCount++;
        }

        public synchronized void increaseBackupAsyncSendFailCount() {
            this.backupAsyncSendFailCount++;
        }

        public synchronized void increaseBackupAsyncSendOtherCount() {
            this.backupAsyncSendOtherCount++;
        }

        public synchronized void increaseBackupAsyncSendJsonErrorCount() {
            this.backupAsyncSendJsonErrorCount++;
        }

        public synchronized void increaseBackupAsyncSendOverCount() {
            this.backupAsyncSendOverCount++;
        }

        public synchronized void recordCheck() {
            this.backupCheckCount++;
        }

        public synchronized void recordEnabled() {
            this.backupEnabledCount++;
        }

        public synchronized void recordDisabled() {
            this.backupDisabledCount++;
        }

        public synchronized void recordMobileNetwork() {
            this.backupMobileNetworkCount++;
        }

        public synchronized void recordOtherNetwork() {
            this.backupOtherNetworkCount++;
        }

        public synchronized void recordTaskItem() {
            this.backupTaskItemCount++;
        }

        public synchronized void recordTaskList() {
            this.backupTaskListCount++;
        }

        public synchronized void recordException() {
            this.backupExceptionCount++;
        }

        public synchronized void recordTimeChange() {
            this.backupTimeChangeCount++;
        }
    }

    /**
     * Report counters serialised under keys that start with r. Like BackupStat, it has no update
     * override.
     */
    public static class ReportStat extends StatBase {
        public long reportAsyncSendCount;
        public long reportLengthCount;
        public long reportNetworkMissCount;
        public long reportNoFileCount;
        public long reportPostInvalidCount;
        public long reportSuccessCount;
        public long reportTimeoutCount;
        public long reportTotalCount;
        public long reportTransferFailCount;
        public long reportTransferFileNotDeleteCount;
        public long reportTransferSuccessCount;
        public long reportRequestCount;
        public long reportEmptyTagTypeCount;
        public long reportEnabledCount;
        public long reportDisabledCount;
        public long reportMobileNetworkCount;
        public long reportOtherNetworkCount;
        public long reportCheckDisabledCount;

        /**
         * Only the first eleven counters are zeroed here. The rest start at the default 0.
         */
        public ReportStat() {
            super();
            this.reportTotalCount = 0;
            this.reportLengthCount = 0;
            this.reportSuccessCount = 0;
            this.reportPostInvalidCount = 0;
            this.reportNoFileCount = 0;
            this.reportTimeoutCount = 0;
            this.reportNetworkMissCount = 0;
            this.reportAsyncSendCount = 0;
            this.reportTransferFileNotDeleteCount = 0;
            this.reportTransferFailCount = 0;
            this.reportTransferSuccessCount = 0;
        }

        @Override
        public String getStatName() {
            return "ReportStat";
        }

        /**
         * Pairs with fromJson key for key. Both methods must be changed together when a counter is
         * added.
         */
        @Override
        public JSONObject toJson() throws JSONException {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("rtc", this.reportTotalCount);
            jsonObj.put("rlc", this.reportLengthCount);
            jsonObj.put("rsc", this.reportSuccessCount);
            jsonObj.put("rpic", this.reportPostInvalidCount);
            jsonObj.put("rnfc", this.reportNoFileCount);
            jsonObj.put("rtmc", this.reportTimeoutCount);
            jsonObj.put("rnmc", this.reportNetworkMissCount);
            jsonObj.put("rasc", this.reportAsyncSendCount);
            jsonObj.put("rtfndc", this.reportTransferFileNotDeleteCount);
            jsonObj.put("rtfc", this.reportTransferFailCount);
            jsonObj.put("rtsc", this.reportTransferSuccessCount);
            jsonObj.put("rrqc", this.reportRequestCount);
            jsonObj.put("retc", this.reportEmptyTagTypeCount);
            jsonObj.put("renc", this.reportEnabledCount);
            jsonObj.put("rdisc", this.reportDisabledCount);
            jsonObj.put("rmnc", this.reportMobileNetworkCount);
            jsonObj.put("ronc", this.reportOtherNetworkCount);
            jsonObj.put("rcdc", this.reportCheckDisabledCount);
            return jsonObj;
        }

        /**
         * A null object changes nothing. Otherwise each counter is replaced, with 0 for a key the
         * JSON lacks.
         */
        @Override
        public void fromJson(JSONObject jsonObj) {
            if (jsonObj != null) {
                this.reportTotalCount = jsonObj.optLong("rtc", 0);
                this.reportLengthCount = jsonObj.optLong("rlc", 0);
                this.reportSuccessCount = jsonObj.optLong("rsc", 0);
                this.reportPostInvalidCount = jsonObj.optLong("rpic", 0);
                this.reportNoFileCount = jsonObj.optLong("rnfc", 0);
                this.reportTimeoutCount = jsonObj.optLong("rtmc", 0);
                this.reportNetworkMissCount = jsonObj.optLong("rnmc", 0);
                this.reportAsyncSendCount = jsonObj.optLong("rasc", 0);
                this.reportTransferFileNotDeleteCount = jsonObj.optLong("rtfndc", 0);
                this.reportTransferFailCount = jsonObj.optLong("rtfc", 0);
                this.reportTransferSuccessCount = jsonObj.optLong("rtsc", 0);
                this.reportRequestCount = jsonObj.optLong("rrqc", 0);
                this.reportEmptyTagTypeCount = jsonObj.optLong("retc", 0);
                this.reportEnabledCount = jsonObj.optLong("renc", 0);
                this.reportDisabledCount = jsonObj.optLong("rdisc", 0);
                this.reportMobileNetworkCount = jsonObj.optLong("rmnc", 0);
                this.reportOtherNetworkCount = jsonObj.optLong("ronc", 0);
                this.reportCheckDisabledCount = jsonObj.optLong("rcdc", 0);
            }
        }

        /**
         * A batch of dateNum records adds to both the length count and the total count. Example:
         * dateNum 5 with both at 10 leaves both at 15. A negative value lowers them.
         */
        public synchronized void addReportLength(int dateNum) {
            this.reportLengthCount += (long) dateNum;
            this.reportTotalCount += (long) dateNum;
        }

        /**
         * Adds one to the same total that addReportLength grows by a whole batch, so the total
         * mixes single and batched additions.
         */
        public synchronized void increaseReportTotalCount() {
            this.reportTotalCount++;
        }

        public synchronized void increaseReportSuccessCount() {
            this.reportSuccessCount++;
        }

        public synchronized void increaseReportPostInvalidCount() {
            this.reportPostInvalidCount++;
        }

        public synchronized void increaseReportNoFileCount() {
            this.reportNoFileCount++;
        }

        public synchronized void increaseReportTimeoutCount() {
            this.reportTimeoutCount++;
        }

        public synchronized void increaseReportNetworkMissCount() {
            this.reportNetworkMissCount++;
        }

        public synchronized void increaseReportAsyncSendCount() {
            this.reportAsyncSendCount++;
        }

        public synchronized void increaseReportTransferFileNotDeleteCount() {
            this.reportTransferFileNotDeleteCount++;
        }

        public synchronized void increaseReportTransferFailCount() {
            this.reportTransferFailCount++;
        }

        public synchronized void increaseReportTransferSuccessCount() {
            this.reportTransferSuccessCount++;
        }

        public synchronized void recordReport() {
            this.reportRequestCount++;
        }

        public synchronized void recordEmptyTagAndType() {
            this.reportEmptyTagTypeCount++;
        }

        /**
         * Shares reportPostInvalidCount with increaseReportPostInvalidCount.
         */
        public synchronized void recordIllegalContext() {
            this.reportPostInvalidCount++;
        }

        /**
         * Shares reportNetworkMissCount with increaseReportNetworkMissCount.
         */
        public synchronized void recordBadNetwork() {
            this.reportNetworkMissCount++;
        }

        public synchronized void recordEnabled() {
            this.reportEnabledCount++;
        }

        public synchronized void recordDisabled() {
            this.reportDisabledCount++;
        }

        public synchronized void recordMobileNetwork() {
            this.reportMobileNetworkCount++;
        }

        public synchronized void recordOtherNetwork() {
            this.reportOtherNetworkCount++;
        }

        public synchronized void recordCheckDisabled() {
            this.reportCheckDisabledCount++;
        }
    }

    /**
     * Event counters. They are mostly plain tallies, but update can lower eventSaveCount to
     * eventTotalCount, and addEventLength grows the total in batches.
     */
    public static class EventStat extends StatBase {
        public long eventAsyncUpdateCount;
        public long eventCacheCount;
        public long eventDeleteCount;
        public long eventErrorCount;
        public long eventExceptionCount;
        public long eventExceptionIgnoreCount;
        public long eventFileRemoveCount;
        public long eventInvalidV2RecordCount;
        public long eventLengthCount;
        public long eventMemCount;
        public long eventOverCount;
        public long eventPostInvalidCount;
        /**
         * Incremented by recordSaveResult and possibly lowered by update, so it never stays above
         * eventTotalCount after a check with value 2.
         */
        public long eventSaveCount;
        public long eventSaveFailCount;
        public long eventSendAsyncCount;
        /**
         * A running sum of send costs, unlike TagTypeElement.sendCostTime, which keeps only the
         * latest value.
         */
        public long eventSendCostTime;
        public long eventSendErrorCount;
        public long eventSendIgnoreCount;
        public long eventSendTotalCount;
        public long eventTotalCount;
        public long eventOnCount;
        public long eventOffCount;
        public long eventEndCount;
        public long eventPageStartCount;
        public long eventPageEndCount;
        public long eventStopCount;

        public EventStat() {
            super();
            this.eventTotalCount = 0;
            this.eventLengthCount = 0;
            this.eventPostInvalidCount = 0;
            this.eventOverCount = 0;
            this.eventMemCount = 0;
            this.eventExceptionCount = 0;
            this.eventExceptionIgnoreCount = 0;
            this.eventSendTotalCount = 0;
            this.eventSendErrorCount = 0;
            this.eventSendIgnoreCount = 0;
            this.eventCacheCount = 0;
            this.eventSendAsyncCount = 0;
            this.eventFileRemoveCount = 0;
            this.eventAsyncUpdateCount = 0;
            this.eventInvalidV2RecordCount = 0;
            this.eventDeleteCount = 0;
            this.eventSaveCount = 0;
            this.eventSaveFailCount = 0;
            this.eventErrorCount = 0;
            this.eventSendCostTime = 0;
        }

        @Override
        public String getStatName() {
            return "EventStat";
        }

        /**
         * eventLengthCount is written under the key ulc, which fromJson must read back under the
         * same name.
         */
        @Override
        public JSONObject toJson() throws JSONException {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("etc", this.eventTotalCount);
            jsonObj.put("ulc", this.eventLengthCount);
            jsonObj.put("epic", this.eventPostInvalidCount);
            jsonObj.put("eoc", this.eventOverCount);
            jsonObj.put("emc", this.eventMemCount);
            jsonObj.put("eexc", this.eventExceptionCount);
            jsonObj.put("eexic", this.eventExceptionIgnoreCount);
            jsonObj.put("estc", this.eventSendTotalCount);
            jsonObj.put("estec", this.eventSendErrorCount);
            jsonObj.put("estic", this.eventSendIgnoreCount);
            jsonObj.put("ecc", this.eventCacheCount);
            jsonObj.put("esac", this.eventSendAsyncCount);
            jsonObj.put("efrc", this.eventFileRemoveCount);
            jsonObj.put("eauc", this.eventAsyncUpdateCount);
            jsonObj.put("eiv2rc", this.eventInvalidV2RecordCount);
            jsonObj.put("edc", this.eventDeleteCount);
            jsonObj.put("esc", this.eventSaveCount);
            jsonObj.put("esfc", this.eventSaveFailCount);
            jsonObj.put("eec", this.eventErrorCount);
            jsonObj.put("esec", this.eventSendCostTime);
            jsonObj.put("eonc", this.eventOnCount);
            jsonObj.put("eofc", this.eventOffCount);
            jsonObj.put("eendc", this.eventEndCount);
            jsonObj.put("epsc", this.eventPageStartCount);
            jsonObj.put("epec", this.eventPageEndCount);
            jsonObj.put("estpc", this.eventStopCount);
            return jsonObj;
        }

        /**
         * A null object changes nothing. Otherwise all counters are replaced, and missing keys
         * give 0.
         */
        @Override
        public void fromJson(JSONObject jsonObj) {
            if (jsonObj != null) {
                this.eventTotalCount = jsonObj.optLong("etc", 0);
                this.eventLengthCount = jsonObj.optLong("ulc", 0);
                this.eventPostInvalidCount = jsonObj.optLong("epic", 0);
                this.eventOverCount = jsonObj.optLong("eoc", 0);
                this.eventMemCount = jsonObj.optLong("emc", 0);
                this.eventExceptionCount = jsonObj.optLong("eexc", 0);
                this.eventExceptionIgnoreCount = jsonObj.optLong("eexic", 0);
                this.eventSendTotalCount = jsonObj.optLong("estc", 0);
                this.eventSendErrorCount = jsonObj.optLong("estec", 0);
                this.eventSendIgnoreCount = jsonObj.optLong("estic", 0);
                this.eventCacheCount = jsonObj.optLong("ecc", 0);
                this.eventSendAsyncCount = jsonObj.optLong("esac", 0);
                this.eventFileRemoveCount = jsonObj.optLong("efrc", 0);
                this.eventAsyncUpdateCount = jsonObj.optLong("eauc", 0);
                this.eventInvalidV2RecordCount = jsonObj.optLong("eiv2rc", 0);
                this.eventDeleteCount = jsonObj.optLong("edc", 0);
                this.eventSaveCount = jsonObj.optLong("esc", 0);
                this.eventSaveFailCount = jsonObj.optLong("esfc", 0);
                this.eventErrorCount = jsonObj.optLong("eec", 0);
                this.eventSendCostTime = jsonObj.optLong("esec", 0);
                this.eventOnCount = jsonObj.optLong("eonc", 0);
                this.eventOffCount = jsonObj.optLong("eofc", 0);
                this.eventEndCount = jsonObj.optLong("eendc", 0);
                this.eventPageStartCount = jsonObj.optLong("epsc", 0);
                this.eventPageEndCount = jsonObj.optLong("epec", 0);
                this.eventStopCount = jsonObj.optLong("estpc", 0);
            }
        }

        /**
         * On check value 2, a save count above the total is lowered to the total and true is
         * returned. Otherwise nothing changes and false is returned. Example: a save count of 12
         * with a total of 10 becomes 10; a save count of 8 with a total of 10 returns false.
         */
        @Override
        public boolean update(int lastCheck, int curCheck) {
            synchronized (this) {
                if (curCheck != 2 || this.eventSaveCount <= this.eventTotalCount) {
                    return false;
                }
                this.eventSaveCount = this.eventTotalCount;
                return true;
            }
        }

        public synchronized void increaseEventTotalCount() {
            this.eventTotalCount++;
        }

        /**
         * Grows both the length and the total by dateNum, in the same way as
         * ReportStat.addReportLength. Example: dateNum 3 with a total of 7 gives a total of 10.
         */
        public synchronized void addEventLength(int dateNum) {
            this.eventLengthCount += (long) dateNum;
            this.eventTotalCount += (long) dateNum;
        }

        public synchronized void increaseEventPostInvalidCount() {
            this.eventPostInvalidCount++;
        }

        public synchronized void increaseEventOverCount() {
            this.eventOverCount++;
        }

        public synchronized void increaseEventMemCount() {
            this.eventMemCount++;
        }

        public synchronized void increaseEventDeleteCount() {
            this.eventDeleteCount++;
        }

        public synchronized void increaseEventErrorCount() {
            this.eventErrorCount++;
        }

        public synchronized void increaseEventInvalidV2RecordCount() {
            this.eventInvalidV2RecordCount++;
        }

        /**
         * Adds up the cost across sends instead of keeping only the latest value.
         */
        public synchronized void addEventSendCostTime(int costTime) {
            this.eventSendCostTime += (long) costTime;
        }

        /**
         * Exactly one of the two counters moves per call. The saved count is the one that update
         * may later lower to the total.
         */
        public synchronized void recordSaveResult(boolean isSaved) {
            if (isSaved) {
                this.eventSaveCount++;
            } else {
                this.eventSaveFailCount++;
            }
        }

        /**
         * Shares eventPostInvalidCount with increaseEventPostInvalidCount.
         */
        public synchronized void recordIllegalContext() {
            this.eventPostInvalidCount++;
        }

        public synchronized void recordOn() {
            this.eventOnCount++;
        }

        public synchronized void recordOff() {
            this.eventOffCount++;
        }

        public synchronized void recordEnd() {
            this.eventEndCount++;
        }

        public synchronized void recordPageStart() {
            this.eventPageStartCount++;
        }

        public synchronized void recordPageEnd(int timeType) {
            this.eventPageEndCount++;
        }

        /**
         * Every stop is counted. A stop that clears the running state also adds to
         * eventDeleteCount, the same counter that increaseEventDeleteCount uses.
         */
        public synchronized void recordStop(boolean clearRunningState) {
            this.eventStopCount++;
            if (clearRunningState) {
                this.eventDeleteCount++;
            }
        }
    }
}
