/*
 * Stores the six most recent searched locations, newest first, as a string in AppPrefs. Each save
 * reads the stored value back with GsonUtil.fromJson.
 */
package app.helpers;

import androidx.annotation.NonNull;

import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.remote.model.LocationModel;
import com.torleren.masterbase.remote.model.enums.LocationType;
import com.torleren.roaming.model.SearchHistoryModel;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryStore {

    public static boolean isMultiRegional(@NonNull LocationModel model) {
        return model.getLocationType() == LocationType.MULTI.getValue();
    }

    public static void saveSearchHistory(LocationModel model) {
        SearchHistoryModel searchHistoryModel = new SearchHistoryModel();
        // No stored or parseable history gives a new list holding only this model.
        SearchHistoryModel history = GsonUtil.fromJson(AppPrefs.getSearchHistory(), SearchHistoryModel.class);
        List<LocationModel> list = new ArrayList<>();
        if (history == null) {
            list.add(0, model);
        } else {
            list = history.getSearchHistoryList();
            for (LocationModel historyModel : list) {
                // A name already in the history leaves the history unchanged, without moving the
                // existing entry to the front.
                if (model.getName().equals(historyModel.getName())) {
                    return;
                }
            }
            list.add(0, model);
            // With six entries stored, a new one makes seven, and the oldest is dropped.
            if (list.size() > 6) {
                list = list.subList(0, 6);
            }
        }
        searchHistoryModel.setSearchHistoryList(list);
        // The next call parses this string with GsonUtil.fromJson.
        AppPrefs.setSearchHistory(searchHistoryModel.toString());
    }

}
