/*
 * Records analytics events two ways: each event goes to an HaInstance client when isAgreeCTA() is
 * true, and is also queued in a JSON event list that CacheUtil stores under KEY_UPLOAD_HA_DATA and
 * that is uploaded in batches through RemoteConsole.loadHaData. onEvent submits a runnable to
 * ThreadManager that builds a DotDataModel and passes it to readAndWriteData; uploadDataEveryDay
 * enters the same method with its daily flag. readAndWriteData chooses between appending only,
 * uploading at once, a daily upload and an upload once ten events are queued. A successful upload
 * removes the cache key, while no network or a failed upload appends the new event instead. The
 * static context and identifier strings are shared by every call and must be set before the first
 * getInstance.
 */
package com.torleren.masterbase.remote.util;

import android.content.Context;
import android.text.TextUtils;

import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;
import com.torleren.masterbase.lite.util.TimeUtil;
import com.torleren.masterbase.lite.util.threadpool.ThreadManager;
import com.torleren.masterbase.lite.util.threadpool.runnable.BaseRunnable;
import com.torleren.masterbase.remote.RemoteConsole;
import com.torleren.masterbase.remote.model.BaseResponse;
import com.torleren.masterbase.remote.model.DotDataModel;
import com.torleren.masterbase.remote.model.EventListModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import analytics.CfgDataSource;
import analytics.HaInstance;

public class HiAnalyticsManager {

    private static final String collectURL = "https://metrics-drcn.dt.hihonorcloud.com:443";

    private static volatile HiAnalyticsManager INSTANCE;
    /**
     * Read only when the first getInstance builds the HaInstance; assigning these strings later
     * does not reach the client already built.
     */
    public static String sHuaWeiOaid = "";
    public static String sHonorOaid = "";
    /**
     * Replaced with the application context on each getInstance call; the static helpers below
     * read it, so they assume getInstance has run at least once.
     */
    private static Context sContext = null;
    /**
     * Event type used for every reportEvent and flush call in this class.
     */
    private static final int EVENT_TYPE_OPERATE = 1;
    private final HaInstance analyticsManager;

    public static final String KEY_UPLOAD_HA_DATA = "redtea_ha_data";
    private static final String TAG = "HiAnalyticsManager";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, the minimum gap between daily uploads; the field is
     * public and not final, so it can be changed at run time.
     */
    public static int TIME_DAY = 24 * 60 * 60 * 1000;
    /**
     * Once the cached list holds 10 or more entries, an ordinary event triggers a batch upload
     * instead of only being appended.
     */
    private static final int UPLOAD_NUM = 10;
    /**
     * readAndWriteData narrows a longer cached list to its first 900 entries before any upload
     * path uses it.
     */
    private static final int UPLOAD_MAX_NUM = 900;

    /**
     * Content key added to each queued event when the caller did not supply it; its value is the
     * package name.
     */
    private static final String KEY_HA_APP_VERSION = "ha_add_app_version";


    private HiAnalyticsManager() {
        // Built once, from the sContext that getInstance assigns just before the constructor runs.
        analyticsManager = createHiAnalytice();
    }

    /**
     * Reads sContext, so getInstance must assign it first. One data source serves as both primary
     * and secondary configuration, and the service name is the package name with dots replaced,
     * e.g. com.example.app becomes com_example_app.
     */
    private static HaInstance createHiAnalytice() {
        CfgDataSource dataSource = new CfgDataSource.Builder()
                .setServerUrl(collectURL)
                .setHonorOaid(sHonorOaid)
                .setHuaWeiOaid(sHuaWeiOaid)
                .build();

        HaInstance haInstance = new HaInstance.HaInstanceBuilder(sContext)
                .setCfgDataSource(dataSource)
                .setSecondaryCfgDataSource(dataSource)
                .setServiceName(sContext.getPackageName().replace(".", "_"));
        haInstance.setAppId(sContext.getPackageName());
        return haInstance;
    }

    public static HiAnalyticsManager getInstance(Context context) {
        // Assigned before the null check so the first construction has a context; a later call
        // with another context also replaces sContext for every static method.
        sContext = context.getApplicationContext();
        // Double-checked locking: INSTANCE is volatile and re-checked inside the class lock, so
        // concurrent first calls create only one instance.
        if (INSTANCE == null) {
            synchronized (HiAnalyticsManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HiAnalyticsManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Neither flushes nor marks the event as API data.
     */
    public void onEvent(String eventId, LinkedHashMap<String, String> content) {
        onEvent(eventId, content, false, false);
    }

    public void onEvent(String eventId, LinkedHashMap<String, String> content, boolean report) {
        onEvent(eventId, content, report, false);
    }


    /**
     * Copies content so the caller's map is never changed by the key added below; null content
     * becomes an empty map. isApiData is unboxed when passed on, so null must not be given.
     */
    public void onEvent(final String eventId, LinkedHashMap<String, String> content, final boolean onReport, final Boolean isApiData) {
        LinkedHashMap<String, String> contentMap;
        if (content != null) {
            contentMap = new LinkedHashMap<>(content);
        } else {
            contentMap = new LinkedHashMap<>();
        }
        // The client gets the event only after isAgreeCTA(); onReport additionally flushes the
        // operate events at once.
        if (analyticsManager != null && PrefSettings.get(sContext).isAgreeCTA()) {
            analyticsManager.reportEvent(EVENT_TYPE_OPERATE, eventId, contentMap);
            if (onReport) {
                analyticsManager.flush(EVENT_TYPE_OPERATE);
            }
        } else {
            LogUtil.i(TAG, "onEvent but is not agree cta");
        }

        // Added after the client call; a value already supplied by the caller is kept.
        if (!contentMap.containsKey(KEY_HA_APP_VERSION) && sContext != null) {
            contentMap.put(KEY_HA_APP_VERSION, sContext.getPackageName());
        }

        // Runs whether or not CTA was agreed: the event is still queued locally, and the agreement
        // is checked only inside the upload paths.
        uploadHaData2Redtea(eventId, contentMap, onReport, isApiData);

    }

    /**
     * Returns at once when fewer than 86,400,000 ms have passed since the stored last upload time:
     * a last upload 23 hours ago skips, 25 hours ago proceeds. That time is only stored when the
     * cache held events, so with an empty cache every call passes this check again.
     */
    public void uploadDataEveryDay() {
        long now = TimeUtil.currentTimeMillis();
        if (now - PrefSettings.get(sContext).getLastUploadTime() < TIME_DAY) {
            return;
        }
        ThreadManager.getInstance().startSingleThread(new BaseRunnable() {
            @Override
            public void onException(Exception e) {
                super.onException(e);
            }

            @Override
            public void run() {
                // The daily flag makes readAndWriteData upload the cached list as it stands.
                readAndWriteData(new DotDataModel(), true, false, false);
            }
        });
    }


    public void uploadHaData2Redtea(final String eventId, final LinkedHashMap<String, String> content, final boolean onReport, final boolean isApiData) {
        ThreadManager.getInstance().startSingleThread(new BaseRunnable() {
            @Override
            public void onException(Exception e) {
                super.onException(e);
            }

            @Override
            public void run() {
                DotDataModel dotDataModel = new DotDataModel();
                dotDataModel.setEventId(eventId);
                // The time is taken when the runnable runs, not when onEvent was called.
                dotDataModel.setEventTime(TimeUtil.currentTimeMillis());
                dotDataModel.setContent(content);
                readAndWriteData(dotDataModel, false, onReport, isApiData);
            }
        });
    }

    /**
     * Static and synchronized on the class, so concurrent runnables cannot interleave reading the
     * cached JSON with writing it back.
     */
    private static synchronized void  readAndWriteData(DotDataModel dot, boolean dailyUpload, boolean onReport, boolean isApiData) {
        CacheUtil cacheUtil = CacheUtil.getInstance(sContext);
        try {
            LogUtil.i(TAG, "Start reading and writing files");
            String data = cacheUtil.get(KEY_UPLOAD_HA_DATA);
            if (!TextUtils.isEmpty(data)) {
                EventListModel eventCacheModel = GsonUtil.fromJson(data, EventListModel.class);
                // If the stored text parses to null, the method returns and the new event is
                // dropped.
                if (null == eventCacheModel) {
                    LogUtil.i(TAG, "EventListModel == null");
                    return;
                }
                List<DotDataModel> eventCacheList = eventCacheModel.getEventList();

                if (eventCacheList != null && eventCacheList.size() > 0) {
                    // Only this local list is cut to its first 900 entries; eventCacheModel keeps
                    // its full list, and that model is what the append paths store.
                    if (eventCacheList.size() > UPLOAD_MAX_NUM) {
                        LogUtil.w(TAG, "Local storage reaches maximum size, delete some logs");
                        eventCacheList = eventCacheList.subList(0, UPLOAD_MAX_NUM);
                    }
                    // Checked first: API data is only appended here, even when onReport or
                    // dailyUpload is also set.
                    if (isApiData) {
                        LogUtil.i(TAG, "API Response Data Add to cache");
                        addData2Cache(dot, eventCacheModel, cacheUtil);
                    } else if (onReport) {
                        LogUtil.i(TAG, "Report special points immediately");
                        upload2RedteaRightNow(eventCacheList, cacheUtil, dot, eventCacheModel);
                    } else if (dailyUpload) {
                        LogUtil.i(TAG, "Daily point reporting");
                        upload2RedteaByDay(eventCacheList, cacheUtil, dot);
                        // Stored after the upload call whether or not it succeeded, so a failed
                        // daily upload waits another full day.
                        PrefSettings.get(sContext).setLastUploadTime(TimeUtil.currentTimeMillis());
                    } else if (eventCacheList.size() >= UPLOAD_NUM) {
                        LogUtil.i(TAG, "Report more than 10 points");
                        uploadData(eventCacheList, cacheUtil, dot, eventCacheModel);
                    } else {
                        addData2Cache(dot, eventCacheModel, cacheUtil);
                    }
                } else {
                    // The parsed model has an empty or missing list: onReport uploads just this
                    // event, otherwise a new one-event list replaces the stored one.
                    if (onReport)
                        upload2RedteaRightNow(dot, cacheUtil, eventCacheModel);
                    else {
                        addData2Cache(dot, cacheUtil);
                    }
                }
            } else {
                // Nothing is stored yet, so the same two choices start from a new list.
                if (onReport)
                    upload2RedteaRightNow(dot, cacheUtil);
                else {
                    addData2Cache(dot, cacheUtil);
                }
            }
        } catch (Exception exception) {
            // Any failure while parsing, uploading or storing removes the whole cached list,
            // including events not yet uploaded.
            LogUtil.e(TAG, "Reading and writing files crashes:" + exception.toString());
            cacheUtil.remove(KEY_UPLOAD_HA_DATA);
        }
    }

    /**
     * Uploads a copy holding the cached entries plus dot, so cacheList itself is left unchanged.
     * Without network dot is appended and stored; without CTA the method returns and dot is not
     * stored; success removes the key, failure appends dot to eventCacheModel and stores it.
     */
    private static void upload2RedteaRightNow(List<DotDataModel> cacheList, CacheUtil cacheUtil, DotDataModel dot, EventListModel eventCacheModel) {
        List<DotDataModel> tempList = new ArrayList<>(cacheList);
        if (!NetworkUtil.isNetworkAvailable(sContext)) {
            addData2Cache(dot, eventCacheModel, cacheUtil);
        } else {
            tempList.add(dot);
            if (!PrefSettings.get(sContext).isAgreeCTA()) {
                LogUtil.i(TAG, "not agree CTA");
                return;
            }
            BaseResponse dotDataResponse = RemoteConsole.getInstance().loadHaData(tempList);
            // Success needs both a response and its success flag; a null response counts as
            // failure.
            if ((null != dotDataResponse) && (dotDataResponse.success)) {
                LogUtil.i(TAG, "Special point uploaded successfully");
                cacheUtil.remove(KEY_UPLOAD_HA_DATA);
            } else {
                LogUtil.e(TAG, "Special point uploaded failed" + " : " + (dotDataResponse == null ? "dotDataResponse == null" : dotDataResponse.errorMsg));
                addData2Cache(dot, eventCacheModel, cacheUtil);
            }
        }
    }


    /**
     * Starts from a new empty model, so a failed one-event upload is stored as a one-event list.
     */
    private static void upload2RedteaRightNow(DotDataModel dot, CacheUtil cacheUtil) {
        EventListModel eventCacheModel = new EventListModel();
        List<DotDataModel> dotDataModelList = new ArrayList<>();
        eventCacheModel.setEventList(dotDataModelList);
        upload2RedteaRightNow(dotDataModelList, cacheUtil, dot, eventCacheModel);

    }

    /**
     * Gives the passed model a new empty list before uploading, so only dot is sent.
     */
    private static void upload2RedteaRightNow(DotDataModel dot, CacheUtil cacheUtil, EventListModel eventCacheModel) {
        List<DotDataModel> dotDataModelList = new ArrayList<>();
        eventCacheModel.setEventList(dotDataModelList);
        upload2RedteaRightNow(dotDataModelList, cacheUtil, dot, eventCacheModel);

    }

    /**
     * Sends the cached list as it stands and removes the key on success; on failure or without CTA
     * the cache is left as it was.
     */
    private static void upload2RedteaByDay(List<DotDataModel> cacheList, CacheUtil cacheUtil, DotDataModel dot) {
        if (!PrefSettings.get(sContext).isAgreeCTA()) {
            LogUtil.i(TAG, "not agree CTA");
            return;
        }
        BaseResponse dotDataResponse = RemoteConsole.getInstance().loadHaData(cacheList);
        if ((null != dotDataResponse) && (dotDataResponse.success)) {
            LogUtil.i(TAG, "Daily upload points successfully");
            cacheUtil.remove(KEY_UPLOAD_HA_DATA);
        }
    }

    /**
     * Uploads the cached list without dot. Without network or on failure dot is appended to the
     * existing list; without CTA dot is not stored.
     */
    private static void uploadData(List<DotDataModel> cacheList, CacheUtil cacheUtil, DotDataModel dot, EventListModel eventCacheModel) {
        if (!NetworkUtil.isNetworkAvailable(sContext)) {
            addData2Cache(dot, eventCacheModel, cacheUtil);
        } else {
            if (!PrefSettings.get(sContext).isAgreeCTA()) {
                LogUtil.i(TAG, "not agree CTA");
                return;
            }
            BaseResponse dotDataResponse = RemoteConsole.getInstance().loadHaData(cacheList);
            if ((null != dotDataResponse) && (dotDataResponse.success)) {
                LogUtil.i(TAG, "Ten pieces of data uploaded successfully");
                cacheUtil.remove(KEY_UPLOAD_HA_DATA);
                //先进行了上报，将记录缓存清空后，再次本次最新的数据再次存入到缓存中
                addData2Cache(dot, cacheUtil);
            } else {
                LogUtil.e(TAG, "Ten pieces of data uploaded failed" + " : " + (dotDataResponse == null ? "dotDataResponse == null" : dotDataResponse.errorMsg));
                addData2Cache(dot, eventCacheModel, cacheUtil);
            }
        }
    }

    /**
     * Refuses an event with a null id, a time of 0 or null content, or a null model. Otherwise
     * appends to the model's list, creating it if null, and writes the whole model back as its
     * toString() text, which readAndWriteData later parses with GsonUtil as EventListModel.
     */
    private static void addData2Cache(DotDataModel dot, EventListModel eventCacheModel, CacheUtil cacheUtil) {
        if (dot.getEventId() == null) {
            LogUtil.i(TAG, "Some data is missing and local storage is refused" + " : EventId == null");
            return;
        }
        // Events from onEvent always get a time from TimeUtil.currentTimeMillis before reaching
        // here.
        if (dot.getEventTime() == 0) {
            LogUtil.i(TAG, "Some data is missing and local storage is refused" + " : EventTime == 0");
            return;
        }
        if (dot.getContent() == null) {
            LogUtil.i(TAG, "Some data is missing and local storage is refused" + " : Content == null");
            return;
        }
        if (eventCacheModel == null) {
            LogUtil.i(TAG, "Some data is missing and local storage is refused" + " : EventListModel == null");
            return;
        }
        List<DotDataModel> eventCacheList = eventCacheModel.getEventList();
        if (eventCacheList == null) {
            eventCacheList = new ArrayList<>();
        }
        eventCacheList.add(dot);
        eventCacheModel.setEventList(eventCacheList);
        cacheUtil.put(KEY_UPLOAD_HA_DATA, eventCacheModel.toString());
    }

    /**
     * Starts a new one-entry list, overwriting whatever the key held.
     */
    private static void addData2Cache(DotDataModel dot, CacheUtil cacheUtil) {
        addData2Cache(dot, new EventListModel(), cacheUtil);

    }
}
