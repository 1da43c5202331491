/*
 * Turns location models into UI models tagged with a bucket index and label from the shared
 * ContactIndexer, then sorts them by bucket. For a nonzero locationType, the sorted list is cached
 * as JSON under "sorted_all_locations" and read back on later calls; type 0 is recomputed every
 * time. Reading the cache and writing it both clear the location-update flag in PrefSettings.
 */
package app.locale;

import android.text.TextUtils;

import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.model.LocationModel;
import com.torleren.roaming.RoamingManager;
import com.torleren.roaming.model.LocationUIModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocationSortUtils {

    /**
     * Returns the distinct index letters of the locations, in order of first appearance.
     */
    public static ArrayList<String> distinctLetters(List<LocationUIModel> locationUIModels) {
        ArrayList<String> indexes = new ArrayList<>();
        for (int i = 0; i < locationUIModels.size(); i++) {
            // Uses a list lookup, so keeping first-appearance order costs quadratic time; on
            // sorted input the letters come out in bucket order.
            if (!indexes.contains(locationUIModels.get(i).getLetters())) {
                indexes.add(locationUIModels.get(i).getLetters());
            }
        }
        return indexes;
    }

    public static List<LocationUIModel> getSortedLocations(List<LocationModel> locationModels, int locationType) {
        // Type 0 bypasses the cache in both directions.
        if (locationType == 0) {
            LogUtil.i("LocationSortUtil", "get the sorted location of other");
            return sortLocations(locationModels, 0);
        }
        String allJson = CacheUtil.getInstance(RoamingManager.context).get("sorted_all_locations");
        if (!TextUtils.isEmpty(allJson)) {
            List<LocationUIModel> locationUIModels = GsonUtil.fromJsonList(allJson, LocationUIModel[].class);
            // An unparsable or empty cached list falls through to recomputing.
            if (locationUIModels != null && locationUIModels.size() > 0) {
                LogUtil.i("LocationSortUtil", "get the sorted location of all");
                PrefSettings.get(RoamingManager.context).saveLocationUpdate(false);
                // The cached list is returned without looking at locationModels.
                return locationUIModels;
            }
            return sortLocations(locationModels, 1);
        }
        return sortLocations(locationModels, 1);
    }

    public static List<LocationUIModel> sortLocations(List<LocationModel> locationModels, int locationType) {
        List<LocationUIModel> locationUIModels = new ArrayList<>();
        ContactIndexer indexer = ContactIndexer.getInstance();
        for (LocationModel locationModel : locationModels) {
            // Models with a null or empty name are left out of the result.
            if (TextUtils.isEmpty(locationModel.getName())) {
                continue;
            }
            // labelOf runs indexOf internally, so each name is indexed twice.
            String title = indexer.labelOf(locationModel.getName());
            int index = indexer.indexOf(locationModel.getName());
            LocationUIModel locationUIModel = new LocationUIModel();
            locationUIModel.setIndex(index);
            locationUIModel.setLetters(title);
            locationUIModel.setLocationModel(locationModel);
            locationUIModels.add(locationUIModel);
        }

        // sort by bucket index
        Collections.sort(locationUIModels, new Comparator<LocationUIModel>() {
            @Override
            public int compare(LocationUIModel lhs, LocationUIModel rhs) {
                if (lhs.getIndex() > rhs.getIndex()) {
                    return 1;
                } else if (lhs.getIndex() == rhs.getIndex()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        // cache location of all
        if (locationType == 1) {
            PrefSettings.get(RoamingManager.context).saveLocationUpdate(false);
            String json = GsonUtil.toGson(locationUIModels);
            CacheUtil.getInstance(RoamingManager.context).put("sorted_all_locations", json);
            LogUtil.i("LocationSortUtil", "location has bean update, so sorted again and cache location of all");
        }
        return locationUIModels;
    }
}
