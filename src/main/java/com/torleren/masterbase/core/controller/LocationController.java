/*
 * Loads the full and the hot location lists from the remote console and keeps each as a JSON
 * string in the cache. Every lookup reads that string again and parses it: lookups by id, by
 * continent, by location type and by mcc, plus plan lookups inside a location. A failed or
 * successful fetch is announced with a local broadcast intent. When the cache holds nothing
 * usable, callers that pass true to getAllLocationsFromCache get a list built from a bundled
 * assets file instead. That list is filtered, and each kept location's currency symbol is copied
 * onto its plans.
 */
package com.torleren.masterbase.core.controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.core.Configurations;
import com.torleren.masterbase.lite.LiteEngine;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.MccUtil;
import com.torleren.masterbase.remote.RemoteConsole;
import com.torleren.masterbase.remote.model.LocationModel;
import com.torleren.masterbase.remote.model.LocationsResponse;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.model.enums.ContinentType;
import com.torleren.masterbase.remote.model.enums.LocationType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import app.broadcast.LocalBroadcast;

public class LocationController {
    private static final String LOG_TAG = "LocationController";
    private static volatile LocationController locationController;
    private Context context;
    private CacheUtil cacheUtil;
    private RemoteConsole remoteConsole;

    private LocationController(@NonNull Context context, @NonNull RemoteConsole remoteConsole) {
        this.context = context;
        this.remoteConsole = remoteConsole;
        this.cacheUtil = CacheUtil.getInstance(context);
    }

    /**
     * Double-checked locking on the volatile field builds one instance. The context and remote
     * console passed on any later call are ignored, so the first caller fixes both for the life of
     * the process.
     */
    public static LocationController getInstance(@NonNull Context context, @NonNull RemoteConsole remoteConsole) {
        if (locationController == null) {
            synchronized (LocationController.class) {
                if (locationController == null) {
                    locationController = new LocationController(context, remoteConsole);
                }
            }
        }
        return locationController;
    }

    @Nullable
    public LocationModel findLocationById(int locationId) {
        // Reads only the downloaded cache, with no assets fallback, so this returns null until a
        // successful getAllLocations has stored a list.
        return findLocationById(locationId, false);
    }

    @Nullable
    public LocationModel findLocationById(int locationId, boolean isStaticDatas) {
        // The cached string is parsed again on each call, and the first location whose id matches
        // is returned.
        List<LocationModel> locations = getAllLocationsFromCache(isStaticDatas);
        if (locations == null || locations.isEmpty()) {
            LogUtil.i(LOG_TAG, "findLocationById: cache is empty.");
            return null;
        }

        for (LocationModel location : locations) {
            if (locationId == location.getId()) {
                LogUtil.i(LOG_TAG, String.format(Locale.getDefault(), "findLocationById[%d] succeed", locationId));
                return location;
            }
        }

        LogUtil.i(LOG_TAG, String.format(Locale.getDefault(), "findLocationById[%d] is empty", locationId));
        return null;
    }

    @Nullable
    public LinkedHashMap<ContinentType, List<LocationModel>> findLocationsByContinentsTypes(@NonNull ContinentType... continentsTypes) {
        // An empty varargs call returns null rather than an empty map, so callers must check for
        // null.
        if (continentsTypes.length == 0) {
            return null;
        }

        // This path never uses the assets fallback.
        List<LocationModel> locations = getAllLocationsFromCache();
        if (locations == null) {
            return null;
        }

        return findLocationsByContinentsTypes(locations, continentsTypes);
    }

    @Nullable
    public LinkedHashMap<ContinentType, List<LocationModel>> findLocationsByContinentsTypes(@NonNull List<LocationModel> locations,
                                                                                            @NonNull ContinentType... continentsTypes) {
        // At this public entry an empty list means null, while the private sifter it calls would
        // hand back an empty map for the same input.
        if (locations.isEmpty()) {
            return null;
        }

        if (continentsTypes.length == 0) {
            return null;
        }

        return siftingLocationsByContinentsTypes(locations, continentsTypes);
    }

    @Nullable
    public List<LocationModel> findLocationsByType(@NonNull LocationType locationType) {
        // Delegates with a single type. The list can be empty when no cached location has that
        // type, and null when the cache is missing or empty, because the sifter then returns an
        // empty map.
        LinkedHashMap<LocationType, List<LocationModel>> locationTypes = findLocationsByTypes(locationType);
        if (locationTypes != null && !locationTypes.isEmpty()) {
            return locationTypes.get(locationType);
        }

        return null;
    }

    @Nullable
    public LinkedHashMap<LocationType, List<LocationModel>> findLocationsByTypes(@NonNull LocationType... locationTypes) {
        if (locationTypes.length == 0) {
            return null;
        }

        List<LocationModel> locations = getAllLocationsFromCache();
        if (locations == null) {
            return null;
        }

        return siftingLocationsByTypes(locations, locationTypes);
    }

    public boolean hasPromoPlan(@NonNull LocationModel location) {
        return location.hasPromo();
    }

    /**
     * 初始化存到本地
     */
    @Nullable
    public LocationsResponse getAllLocations() {
        // A null response, a false success flag or a null list all count as failure. The failure
        // intent is sent and the cache is left as it was.
        LocationsResponse response = remoteConsole.loadAllLocations();
        if (response == null || !response.success || response.getLocations() == null) {
            LocalBroadcast.getInstance(context).sendBroadcast(new Intent("redtea.locations_update.failed"));
            return null;
        }

        // The fresh list is serialized back to JSON so it can be compared with the cached copy and
        // then replace it.
        String currentLocations = GsonUtil.toGson(response.getLocations());
        String oldLocations = cacheUtil.get("redtea_locations");
        // The string comparison treats any difference, even in order or formatting, as an update.
        // When either string is null the update flag is not written at all.
        if (currentLocations != null && oldLocations != null) {
            // The old and new JSON strings are compared in full.
            boolean isLocationUpdated = !currentLocations.equals(oldLocations);

            LogUtil.i(LOG_TAG, "location update: " + isLocationUpdated);
            PrefSettings.get(context).saveLocationUpdate(isLocationUpdated);
        }

        // Recorded on every successful fetch, whether or not the list changed.
        PrefSettings.get(context).setGetLocation();

        // The cache is overwritten even when the content is unchanged. getAllLocationsFromCache
        // parses this same key.
        cacheUtil.put("redtea_locations", currentLocations);
        LocalBroadcast.getInstance(context).sendBroadcast(new Intent("redtea.locations_update"));
        return response;
    }

    @Nullable
    public List<LocationModel> getAllLocationsFromCache() {
        return getAllLocationsFromCache(false);
    }

    /**
     * 获取缓存当中的数据
     */
    @Nullable
    public List<LocationModel> getAllLocationsFromCache(boolean showFromAssets) {
        // A non-empty cached list is returned exactly as parsed. Only the assets path below drops
        // entries or patches plans.
        String allLocations = cacheUtil.get("redtea_locations");
        if (!TextUtils.isEmpty(allLocations)) {
            List<LocationModel> localModels = GsonUtil.fromJsonList(allLocations, LocationModel[].class);
            if (localModels != null && !localModels.isEmpty()) {
                return localModels;
            }
        }

        // The fallback runs only when the cache is missing or empty, or parses to nothing, and the
        // caller asked for it.
        if (showFromAssets) {
            InputStreamReader reader = null;
            try {
                reader = new InputStreamReader(context.getResources().getAssets().open(Configurations.LOCATIONS_FILE_NAME));
                BufferedReader bufferedReader = new BufferedReader(reader);
                String line;
                String assetLocations = "";

                // Lines are joined without their line breaks. Between JSON tokens those breaks are
                // only whitespace, so the parse is unaffected.
                while (null != (line = bufferedReader.readLine())) {
                    assetLocations += line;
                }

                LogUtil.i(LOG_TAG, "getCachedLocations() load form assets");

                // The asset holds a whole response object with a success flag, unlike the cache,
                // which holds only the list. A false flag, a null parse or an empty list makes the
                // method return null.
                LocationsResponse response = GsonUtil.fromJson(assetLocations, LocationsResponse.class);
                if (response != null && response.success) {
                    List<LocationModel> locations = response.getLocations();
                    if (locations == null || locations.isEmpty()) {
                        return null;
                    }

                    List<LocationModel> supportLocations = new ArrayList<>();
                    // The country code from preferences is compared with the country of
                    // Locale.CHINA. When they are equal, the location with id 199 is left out.
                    // Null entries are always dropped.
                    String currentLanguage = LiteEngine.getInstance().getPrefSettings().getCountryCode();
                    for (LocationModel location : locations) {
                        if (location == null ||
                                (location.getId() == 199
                                && Locale.CHINA.getCountry().equals(currentLanguage))) {
                            continue;
                        }

                        // Locations with no currency symbol or no plans are skipped. Each non-null
                        // plan of a kept location is given that location's symbol.
                        String currencySymbol = location.getCurrencySymbol();
                        if (TextUtils.isEmpty(currencySymbol)) {
                            continue;
                        }

                        List<PlanModel> dataPlans = location.getDataPlans();
                        if (dataPlans == null || dataPlans.isEmpty()) {
                            continue;
                        }

                        for (PlanModel plan : dataPlans) {
                            if (plan == null) {
                                continue;
                            }

                            plan.setCurrencySymbol(currencySymbol);
                        }

                        supportLocations.add(location);
                    }

                    return supportLocations;
                }
            } catch (Exception e) {
                LogUtil.e(LOG_TAG, "getCachedLocations() ", e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        LogUtil.e(LOG_TAG, "getCachedLocations() ", e);
                    }
                }
            }
        }

        return null;
    }

    @Nullable
    public PlanModel findPlanById(int locationId, int planId) {
        // Goes through the cache-only lookup, so an uncached location gives null before any plan
        // is searched.
        LocationModel location = findLocationById(locationId);
        if (location == null) {
            LogUtil.i(LOG_TAG, String.format(Locale.getDefault(), "findPlanById[%d,%d] is empty", locationId, planId));
            return null;
        }

        return findPlanByIdInLocation(location, planId);
    }

    @Nullable
    public PlanModel findPlanByIdInLocation(@NonNull LocationModel location, int planId) {
        // Scans this location's own plan list; the first plan with the given id wins.
        List<PlanModel> plans = location.getDataPlans();
        for (PlanModel plan : plans) {
            if (planId == plan.getId()) {
                LogUtil.i(LOG_TAG, String.format(Locale.getDefault(), "findPlanByIdInLocation[%d] succeed", planId));
                return plan;
            }
        }

        LogUtil.i(LOG_TAG, String.format(Locale.getDefault(), "findPlanByIdInLocation[%d] is empty", planId));
        return null;
    }

    /**
     * 获取热门网络
     */
    @Nullable
    public LocationsResponse getHotLocations() {
        // Follows the same failure rules as getAllLocations but stores under the hot-locations
        // key, with no change detection. It sends the same success and failure intents, so a
        // listener cannot tell which list was refreshed.
        LocationsResponse response = remoteConsole.loadHotLocations();
        if (response == null || !response.success || response.getLocations() == null) {
            LocalBroadcast.getInstance(context).sendBroadcast(new Intent("redtea.locations_update.failed"));
            return null;
        }

        cacheUtil.put("redtea_hot_locations", GsonUtil.toGson(response.getLocations()));
        LocalBroadcast.getInstance(context).sendBroadcast(new Intent("redtea.locations_update"));
        return response;
    }

    @Nullable
    public List<LocationModel> getHotLocationsFromCache() {
        // Hot locations have no assets fallback: a missing, empty or unparseable cache gives null.
        String hotLocations = cacheUtil.get("redtea_hot_locations");
        if (!TextUtils.isEmpty(hotLocations)) {
            List<LocationModel> hotLocationsModels = GsonUtil.fromJsonList(hotLocations, LocationModel[].class);
            if (hotLocationsModels != null && !hotLocationsModels.isEmpty()) {
                return hotLocationsModels;
            }
        }

        return null;
    }

    public boolean hasSupportedLocations(String... mccs) {
        // Uses the cache with the assets fallback, and through the next overload treats domestic
        // mccs as allowed.
        return hasSupportedLocations(getAllLocationsFromCache(true), mccs);
    }

    public boolean hasSupportedLocations(List<LocationModel> locations, String... mccs) {
        return hasSupportedLocations(locations, true, mccs);
    }

    /**
     * Returns true at the first mcc that maps to a location. Null or empty mccs are skipped, and
     * so are mccs MccUtil.isDomestic reports when supportMainlandChina is false. Example: mccs
     * {"", "x"} checks only "x".
     */
    public boolean hasSupportedLocations(List<LocationModel> locations, boolean supportMainlandChina, String... mccs) {
        if (locations == null || locations.isEmpty()) {
            return false;
        }

        if (mccs == null) {
            return false;
        }

        for (String mcc : mccs) {
            if (mcc == null || mcc.isEmpty()) {
                continue;
            }

            if (!supportMainlandChina && MccUtil.isDomestic(mcc)) {
                continue;
            }

            LocationModel locationModel = getLocationByMcc(locations, mcc);
            if (locationModel != null) {
                return true;
            }
        }

        return false;
    }

    @Nullable
    public LocationModel getLocationByMcc(@NonNull String mcc) {
        // Unlike findLocationById, mcc lookups fall back to the assets file when the cache is
        // empty.
        List<LocationModel> locations = getAllLocationsFromCache(true);
        if (locations == null || locations.isEmpty()) {
            Log.i(LOG_TAG, "getLocationByMcc() locations is empty");
            return null;
        }

        return getLocationByMcc(locations, mcc);
    }

    @Nullable
    public LocationModel getLocationByMcc(@NonNull List<LocationModel> locations, @NonNull String mcc) {
        if (TextUtils.isEmpty(mcc) || locations == null || locations.isEmpty()) {
            return null;
        }

        // Each location's mcc field is a comma-separated list. A matching location whose type
        // equals DEFAULT is returned at once. MULTI matches are collected and chosen after the
        // scan, and matches of any other type are ignored.
        List<LocationModel> matches = new ArrayList<>();
        for (LocationModel location : locations) {
            if (location.getId() == 2 && !"455".equals(mcc)) {
                // location 2 is only matched for mcc 455
                continue;
            }
            if (!TextUtils.isEmpty(location.getMcc())) {
                String[] locationMcc = location.getMcc().split(",");
                if (locationMcc.length == 0) {
                    continue;
                }

                for (String m : locationMcc) {
                    // Tokens are compared whole with TextUtils.equals, so the mcc must equal one
                    // entry exactly.
                    if (!TextUtils.equals(mcc, m)) {
                        continue;
                    }

                    if (location.getLocationType() == LocationType.DEFAULT.getValue()) {
                        return location;
                    }

                    if (location.getLocationType() == LocationType.MULTI.getValue()) {
                        matches.add(location);
                    }
                }
            }
        }

        // among multi-mcc matches, prefer the one covering the fewest mccs
        LocationModel defaultLocation = null;
        // Example: MULTI matches listing "a,b,c" and then "a,b" give counts 3 and 2, so the second
        // wins. On a tie the earlier match stays, since only a strictly smaller count replaces it.
        if (!matches.isEmpty()) {
            defaultLocation = matches.get(0);
            int mccCount = defaultLocation.getMcc().split(",").length;
            for (LocationModel location: matches) {
                String[] locationMcc = location.getMcc().split(",");
                if (mccCount > locationMcc.length) {
                    mccCount = locationMcc.length;
                    defaultLocation = location;
                }
            }

        }
        // Null when no DEFAULT or MULTI location listed the mcc.
        return defaultLocation;
    }

    @NonNull
    public String getLocationNameByMcc(@NonNull String mcc) {
        // Never returns null: an unknown mcc or a location without a name both give an empty
        // string.
        LocationModel locationModel = getLocationByMcc(mcc);
        if (locationModel == null) {
            return "";
        }

        String locationName = locationModel.getName();
        if (TextUtils.isEmpty(locationName)) {
            return "";
        }

        return locationName;
    }

    @NonNull
    private LinkedHashMap<ContinentType, List<LocationModel>> siftingLocationsByContinentsTypes(@NonNull List<LocationModel> locations,
                                                                                                @NonNull ContinentType... continentsTypes) {
        // Each requested continent gets a key in argument order, so the map keeps that order and
        // continents with no locations keep an empty list.
        LinkedHashMap<ContinentType, List<LocationModel>> continentsMap = new LinkedHashMap<>();
        if (locations.isEmpty()) {
            return continentsMap;
        }

        if (continentsTypes.length == 0) {
            return continentsMap;
        }

        for (ContinentType continentsType : continentsTypes) {
            continentsMap.put(continentsType, new ArrayList<>());
        }

        // Each location lands in at most one list, under the first requested continent whose value
        // equals its continent string. Locations on continents not requested are dropped.
        for (LocationModel location : locations) {
            if (location == null) {
                continue;
            }

            for (ContinentType continentsType : continentsTypes) {
                if (!continentsType.getValue().equals(location.getContinent())) {
                    continue;
                }

                List<LocationModel> supportedLocations = null;
                if (!continentsMap.containsKey(continentsType)) {
                    supportedLocations = continentsMap.get(ContinentType.OTHER);
                    if (supportedLocations == null) {
                        supportedLocations = new ArrayList<>();
                        continentsMap.put(ContinentType.OTHER, supportedLocations);
                    }
                } else {
                    supportedLocations = continentsMap.get(continentsType);
                }

                supportedLocations.add(location);
                break;
            }
        }

        return continentsMap;
    }

    @NonNull
    private LinkedHashMap<LocationType, List<LocationModel>> siftingLocationsByTypes(@NonNull List<LocationModel> locations,
                                                                                     @NonNull LocationType... locationTypes) {
        // Keys are filled in argument order before the scan, so every requested type is present
        // even with no matches.
        LinkedHashMap<LocationType, List<LocationModel>> allTypes = new LinkedHashMap<>();
        if (locations.isEmpty()) {
            return allTypes;
        }

        if (locationTypes.length == 0) {
            return allTypes;
        }

        for (LocationType locationType : locationTypes) {
            allTypes.put(locationType, new ArrayList<>());
        }

        // A type matches when its integer value equals the location's type. The break places each
        // location once, under the first matching type, even when a type was passed twice.
        for (LocationModel location : locations) {
            if (location == null) {
                continue;
            }

            for (LocationType locationType : locationTypes) {
                if (locationType.getValue() != location.getLocationType()) {
                    continue;
                }

                List<LocationModel> supportedLocations = null;
                if (!allTypes.containsKey(locationType)) {
                    supportedLocations = new ArrayList<>();
                    allTypes.put(locationType, supportedLocations);
                } else {
                    supportedLocations = allTypes.get(locationType);
                }

                supportedLocations.add(location);
                break;
            }
        }

        return allTypes;
    }
}
