/*
 * Location search screen: it loads the cached location list, splits it into hot, multi-region and
 * regular groups, and shows search history plus a hot-destination grid until the user types. Each
 * keystroke or search action goes through startSearch, which matches names on a worker thread,
 * groups matches with createSearchModels, and then fills the result list on success or shows the
 * empty state on failure. A generation counter drops results of searches that a newer one has
 * overtaken. Picking a location saves it to history on a worker thread, and history is re-read
 * from preferences whenever the idle view is shown or the screen resumes after a hot-item visit.
 */
package com.torleren.roaming.activity;

import adapter.LocationSearchAdapter;
import adapter.SearchResultAdapter;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.SearchActivityBinding;

import app.helpers.AppPrefs;
import app.helpers.FormatUtil;
import app.helpers.Navigator;
import app.helpers.PinyinUtil;
import app.helpers.PriceTextUtil;
import app.helpers.SearchHistoryStore;
import app.helpers.UiUtil;
import app.helpers.ImageLoader;

import listener.ItemClickListener;

import app.ui.CustomAlertDialog;
import app.ui.GridSpacingDecoration;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.threadpool.ThreadManager;
import com.torleren.masterbase.lite.util.threadpool.runnable.ApplyRunnable;
import com.torleren.masterbase.lite.util.threadpool.runnable.BaseRunnable;
import com.torleren.masterbase.remote.model.LocationModel;
import com.torleren.roaming.RoamingManager;
import com.torleren.roaming.model.SearchHistoryModel;
import com.torleren.roaming.model.SearchModel;
import com.torleren.roaming.model.UIListModel;
import com.torleren.roaming.view.MainLocationItem;
import com.torleren.roaming.view.SearchBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class LocationSearchActivity extends BaseActivity<SearchActivityBinding> {
    public SearchResultAdapter searchAdapter;
    /**
     * Cached location list read once in initViews; while it is null or empty, search input is
     * ignored and searchLocations returns an empty list.
     */
    public List<LocationModel> allLocations;
    /**
     * Built lazily by searchLocations and keyed by each name's letter set; names with equal letter
     * sets share one key, so the later location replaces the earlier one.
     */
    public LinkedHashMap<Set<Character>, LocationModel> pinyinIndex;
    /**
     * Holds at most eight isHit locations in list order; it is handed to the hot grid adapter, so
     * it must be filled before setupHotSection runs.
     */
    public final List<LocationModel> hotLocations = new ArrayList<>();
    /**
     * Every non-null location lands in exactly one of this list or regularLocations, depending on
     * SearchHistoryStore.isMultiRegional.
     */
    public final List<LocationModel> multiRegionLocations = new ArrayList<>();
    public final List<LocationModel> regularLocations = new ArrayList<>();
    /**
     * Set when a hot item opens the detail page, so that onResume reloads history once on return.
     */
    public boolean historyDirty = false;
    /**
     * Bumped by each startSearch and by clearing the text; a background search applies its result
     * only if the value is unchanged, e.g. typing "a" (1) then "ab" (2) discards a late result for
     * "a".
     */
    private int searchGeneration = 0;

    @Override
    public SearchActivityBinding inflateBinding(LayoutInflater inflater) {
        return SearchActivityBinding.inflate(inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
    }

    private void initViews() {
        // Paired with unregisterPayReceiver in onDestroy.
        registerPayReceiver();
        binding.layoutToolbar.bindScrollable(binding.recyclerView);
        searchAdapter = new SearchResultAdapter(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setAdapter(searchAdapter);
        searchAdapter.setListener(new ItemClickListener<LocationModel>() {
            @Override
            public void onItemClick(int position, LocationModel data) {
                recordLocationSelection(data);
            }
        });
        // Starts in the idle view: history and hot grid shown, result list hidden.
        setResultsVisible(true);

        // The list may be null, in which case no groups are filled and the hot grid starts empty.
        allLocations = RoamingManager.getLocationHandle()
                .getAllLocationsFromCache(false);
        if (allLocations != null) {
            // Classification must come before setupHotSection, which hands hotLocations and its
            // size to the grid.
            classifyLocations(allLocations);
        }

        setupHotSection();
        refreshHistory();

        // Focus and the keyboard are requested 200 ms later rather than at once.
        binding.searchBar.postDelayed(() -> focusSearchInput(), 200);

        ImageLoader.loadResourceImage(R.drawable.no_search_result,
                binding.includeEmpty.emptyImage);

        setupNoResultHint();
    }

    /**
     * 无搜索结果时展示的提示文案，其中“提交问题”部分作为可点击链接，跳转到问题提交页。
     */
    public final void setupNoResultHint() {
        // LinkMovementMethod is what lets the ClickableSpan receive taps, and the transparent
        // highlight keeps the tapped range from being tinted.
        binding.includeEmpty.emptyText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.includeEmpty.emptyText.setHighlightColor(Color.TRANSPARENT);

        String appName = getString(R.string.location_search_no_result_to_submit);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(appName);
        String linkText = getString(R.string.submit_problem);
        // If the link text is not found inside the full text, start is -1 and the hint is shown
        // with no color or link.
        int start = appName.indexOf(linkText);
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Navigator.openProblemSubmit(LocationSearchActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the accent color from the ForegroundColorSpan but drops the default link
                // underline.
                ds.setUnderlineText(false);
            }
        };
        if (start >= 0) {
            builder.setSpan(
                    new ForegroundColorSpan(getColor(R.color.colorAccent)),
                    start, start + linkText.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(span1,
                    start, start + linkText.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        binding.includeEmpty.emptyText.setText(builder);
    }

    public final void bindListeners() {
        binding.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event to the list, so scrolling still works after the
                // keyboard is hidden.
                UiUtil.hideKeyboard(v);
                return false;
            }
        });

        binding.searchBar.setOnSearchListener(new SearchBar.OnSearchListener() {
            @Override
            public void onSearch(CharSequence keyword) {
                // Both search callbacks ignore input while no locations are cached, so nothing is
                // searched or cleared.
                if (allLocations == null || allLocations.isEmpty()) return;

                startSearch(keyword);
            }

            @Override
            public void onTextChanged(CharSequence keyword) {
                if (allLocations == null || allLocations.isEmpty()) return;

                // An emptied box bumps the generation so pending searches are dropped, clears the
                // results and returns to the history and hot view.
                if (TextUtils.isEmpty(keyword)) {
                    searchGeneration++;
                    searchAdapter.updateData(null, null);
                    setResultsVisible(true);
                } else {
                    startSearch(keyword);
                }
            }

            @Override
            public void onBackClick() {
                LocationSearchActivity.this.finish();
            }
        });
        binding.includeSearchHistory.btnClearHistory.setOnClickListener(this::onClearHistoryClick);
    }

    public final void setupHotSection() {
        binding.layoutPopularDestinations.setTitle(getString(R.string.hot_location_destination));
        binding.layoutPopularDestinations.setMoreVisible(false);
        // The decoration is told two columns even when the grid uses four, and setSpacing zeroes
        // every spacing value.
        GridSpacingDecoration decoration = new GridSpacingDecoration(this, 2, hotLocations.size()) {
            @Override
            public void setSpacing(Spacing mSpacing) {
                mSpacing.lastRowBottom = 0;
                mSpacing.topOffset = 0;
                mSpacing.spacing = 0;
                mSpacing.sideOffset = 0;
            }
        };
        // Four columns in large-screen mode and two otherwise; this runs again on configuration
        // and fold changes so the count follows the screen.
        int spanCount = UiUtil.isLargeScreenMode(this) ? 4 : 2;
        binding.layoutPopularDestinations.setBuilder(
                new MainLocationItem.MainLocationItemBuilder()
                        .setAdapter(new LocationSearchAdapter(this, hotLocations))
                        .setLayoutManager(new GridLayoutManager(this, spanCount))
                        .setItemDecoration(decoration)
        );
        binding.layoutPopularDestinations.setOnItemClickListener(new ItemClickListener<LocationModel>() {
            @Override
            public void onItemClick(int position, LocationModel data) {
                // Unlike result-list clicks, a hot item also opens the detail page and flags
                // history for reload on return.
                recordLocationSelection(data);
                Navigator.openLocationDetailById(LocationSearchActivity.this, data.getId(), "search_result");
                historyDirty = true;
            }
        });
    }

    public final void focusSearchInput() {
        binding.searchBar.getSearchEdit().requestFocus();
        UiUtil.showKeyboard(binding.searchBar.getSearchEdit());
    }

    /**
     * Builds the flat model list for the result adapter: a destination title (only if there is a
     * regular match), the regular content block, a multi-region title (only if there is a
     * multi-region match), then the multi-region content block. Both content blocks are always
     * added, possibly empty; e.g. two regular matches give three entries: the title, a content
     * block with both, and an empty multi-region block.
     */
    public final ArrayList<SearchModel> createSearchModels(List<LocationModel> strings) {
        ArrayList<SearchModel> list = new ArrayList<>();
        ArrayList<LocationModel> destination = new ArrayList<>();
        ArrayList<LocationModel> multi = new ArrayList<>();
        SearchModel model = new SearchModel();
        SearchModel searchModel1 = new SearchModel();
        SearchModel searchModelDestination = null;
        SearchModel searchModelMulti = null;
        for (LocationModel item : strings) {
            if (SearchHistoryStore.isMultiRegional(item)) {
                if (searchModelMulti == null) {
                    searchModelMulti = new SearchModel();
                    LocationModel multiTitle = new LocationModel(getString(R.string.area_multi));
                    searchModelMulti.setListType(UIListModel.ListType.TITLE);
                    ArrayList<LocationModel> temp = new ArrayList<>();
                    temp.add(multiTitle);
                    searchModelMulti.setDestinationList(temp);
                }
                multi.add(item);
            } else {
                if (searchModelDestination == null) {
                    searchModelDestination = new SearchModel();
                    LocationModel multiTitle = new LocationModel(getString(R.string.location_destination));
                    searchModelDestination.setListType(UIListModel.ListType.TITLE);
                    ArrayList<LocationModel> temp = new ArrayList<>();
                    temp.add(multiTitle);
                    searchModelDestination.setDestinationList(temp);
                }
                destination.add(item);
            }
        }
        if (searchModelDestination != null) {
            list.add(searchModelDestination);
        }
        model.setListType(UIListModel.ListType.CONTENT);
        model.setDestinationList(destination);
        list.add(model);
        if (searchModelMulti != null) {
            list.add(searchModelMulti);
        }
        searchModel1.setListType(UIListModel.ListType.CONTENT);
        searchModel1.setDestinationList(multi);
        list.add(searchModel1);
        return list;
    }

    public final void recordLocationSelection(LocationModel data) {
        // History is written on a worker thread, so the click does not wait on storage.
        ThreadManager.getInstance().start(new BaseRunnable() {
            @Override
            public void run() {
                SearchHistoryStore.saveSearchHistory(data);
            }
        });
    }

    @NonNull
    public final synchronized List<LocationModel> searchLocations(String key) {
        List<LocationModel> result = new ArrayList<>();
        if (allLocations == null || allLocations.isEmpty()) return result;

        // 首次搜索时建立名称字符索引
        if (pinyinIndex == null || pinyinIndex.isEmpty()) {
            // If every name yields a null letter set the map stays empty, so this build runs again
            // on the next call.
            pinyinIndex = new LinkedHashMap<>();
            for (LocationModel item : allLocations) {
                if (item == null) continue;

                String name = item.getName();
                if (TextUtils.isEmpty(name)) continue;

                Set<Character> pinyinCharSet = PinyinUtil.toPinyinLetters(name, false);
                if (pinyinCharSet == null) continue;

                pinyinIndex.put(pinyinCharSet, item);
            }
        }

        if (key == null) return result;

        // Spaces at the ends and all apostrophes are removed, e.g. " new'york " becomes "newyork";
        // a key made only of such characters returns no results.
        String trimKey = key.trim().replace("'", "");
        if (trimKey.isEmpty()) return result;

        // Only whether the index holds entries picks the matching rule; its keys and values are
        // not read here.
        if (pinyinIndex.entrySet().isEmpty()) {
            // Character-set matching: a location matches when its name's set, or failing that its
            // multi-regional description's set, contains every character of the key, so order and
            // repeats are ignored and key "ab" matches a name "bca".
            Set<Character> keyCharSet = FormatUtil.toCharacterSet(trimKey, true);
            for (LocationModel item : allLocations) {
                if (item == null) continue;

                String name = item.getName();
                if (TextUtils.isEmpty(name)) continue;

                Set<Character> chinCharSet = FormatUtil.toCharacterSet(name, true);
                if (chinCharSet.containsAll(keyCharSet)) {
                    result.add(item);
                } else {
                    Set<Character> chinCharSet2 = FormatUtil.toCharacterSet(item.getMultiregionalDescription(), true);
                    if (chinCharSet2.containsAll(keyCharSet)) {
                        result.add(item);
                    }
                }
            }
        } else {
            // Case-insensitive substring matching: the name is checked first and the
            // multi-regional description only when the name misses, so a location is added at most
            // once.
            for (LocationModel item : allLocations) {
                if (item == null) continue;

                String name = item.getName();
                if (TextUtils.isEmpty(name)) continue;

                if (name.toLowerCase().contains(trimKey.toLowerCase())) {
                    result.add(item);
                } else {
                    String description = item.getMultiregionalDescription();
                    if (TextUtils.isEmpty(description)) continue;

                    if (description.toLowerCase().contains(trimKey.toLowerCase())) {
                        result.add(item);
                    }
                }
            }
        }

        return result;
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default close transition with the given exit animation and no enter
        // animation for the screen underneath.
        overridePendingTransition(0, R.anim.activity_alpha_current_out);
    }

    public final void onClearHistoryClick(View v) {
        UiUtil.hideKeyboard(v);
        new CustomAlertDialog.Builder(this)
                .setTitle(getString(R.string.clear_search_history))
                .setPositiveButton(R.string.clear_confirm,
                        2,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Clearing writes an empty history model's string form to
                                // preferences, then hides the section directly instead of calling
                                // refreshHistory.
                                SearchHistoryModel arrayListSearchModel = new SearchHistoryModel();
                                arrayListSearchModel.setSearchHistoryList(new ArrayList<>());
                                AppPrefs.setSearchHistory(arrayListSearchModel.toString());
                                binding.includeSearchHistory.layoutSearchHistory.setVisibility(View.GONE);
                            }
                        })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    /**
     * Only the failure path of startSearch shows the empty state; a search that finds nothing
     * still goes through onSuccess with null and shows the list.
     */
    public final void showErrorState() {
        binding.includeEmpty.emptyContainer.setVisibility(View.VISIBLE);
        binding.layoutPopularDestinations.setVisibility(View.GONE);
        binding.includeSearchHistory.layoutSearchHistory.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.GONE);
    }

    /**
     * true gives the idle view, with history visibility decided by refreshHistory and the hot grid
     * shown; false shows only the result list. The empty state is hidden in both cases.
     */
    public final void setResultsVisible(boolean showSearch) {
        binding.includeEmpty.emptyContainer.setVisibility(View.GONE);
        if (showSearch) {
            refreshHistory();
            binding.layoutPopularDestinations.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
        } else {
            binding.includeSearchHistory.layoutSearchHistory.setVisibility(View.GONE);
            binding.layoutPopularDestinations.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears and refills the three lists; a hit location is taken as hot only while fewer than
     * eight are held, and it is still also put in one of the other two lists.
     */
    public final void classifyLocations(@NonNull List<LocationModel> locations) {
        hotLocations.clear();
        multiRegionLocations.clear();
        regularLocations.clear();
        for (LocationModel location : locations) {
            if (location == null) {
                continue;
            }
            if (location.isHit() && hotLocations.size() < 8) {
                hotLocations.add(location);
            }
            if (SearchHistoryStore.isMultiRegional(location)) {
                multiRegionLocations.add(location);
            } else {
                regularLocations.add(location);
            }
        }
    }

    public final void startSearch(CharSequence keyword) {
        // Pre-increment, so this search owns the new generation before its work is queued.
        final int generation = ++searchGeneration;
        ThreadManager.getInstance().start(new ApplyRunnable<List<SearchModel>>() {
            @Override
            public List<SearchModel> onRequest() {
                // An empty match list becomes a null result, which onSuccess passes to the adapter
                // as it is.
                List<LocationModel> data = searchLocations(keyword.toString());
                if (data.isEmpty()) {
                    return null;
                } else {
                    return createSearchModels(data);
                }
            }

            @Override
            public void onSuccess(List<SearchModel> result) {
                // Stale results are dropped so a slow earlier search cannot overwrite a newer one.
                if (generation != searchGeneration) return;
                searchAdapter.updateData(result, keyword);
                setResultsVisible(false);
            }

            @Override
            public void onFailure() {
                // A stale failure is ignored as well, so it cannot replace newer results with the
                // empty state.
                if (generation != searchGeneration) return;
                searchAdapter.updateData(null, keyword);
                showErrorState();
            }
        });
    }

    public final void refreshHistory() {
        // History is stored as JSON in preferences; a null parse result or an empty list hides the
        // section, and otherwise tags are bound from the stored list.
        SearchHistoryModel searchHistoryModel =
                GsonUtil.fromJson(AppPrefs.getSearchHistory(), SearchHistoryModel.class);
        if (searchHistoryModel == null) {
            binding.includeSearchHistory.layoutSearchHistory.setVisibility(View.GONE);
        } else {
            List<LocationModel> searchHistoryList = searchHistoryModel.getSearchHistoryList();
            if (searchHistoryList.isEmpty()) {
                binding.includeSearchHistory.layoutSearchHistory.setVisibility(View.GONE);
            } else {
                binding.includeSearchHistory.layoutSearchHistory.setVisibility(View.VISIBLE);
                PriceTextUtil.bindSearchTags(this,
                        binding.includeSearchHistory.layoutHistoryTags, searchHistoryList);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupHotSection();
        // After the grid is rebuilt, it is hidden again while results or the empty state are on
        // screen, so the visible state matches what it was before.
        if (binding.recyclerView.getVisibility() == View.VISIBLE
                || binding.includeEmpty.emptyContainer.getVisibility() == View.VISIBLE) {
            binding.layoutPopularDestinations.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        unregisterPayReceiver();
        super.onDestroy();
        // The group lists are emptied after the base teardown, dropping the references held by
        // this screen.
        hotLocations.clear();
        multiRegionLocations.clear();
        regularLocations.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is reset before refreshing, so history reloads only once per hot-item visit.
        if (historyDirty) {
            historyDirty = false;
            refreshHistory();
        }
    }

    @Override
    public void onFoldScreenChanged() {
        super.onFoldScreenChanged();
        // Same rebuild and re-hide as onConfigurationChanged, run for fold changes.
        setupHotSection();
        if (binding.recyclerView.getVisibility() == View.VISIBLE
                || binding.includeEmpty.emptyContainer.getVisibility() == View.VISIBLE) {
            binding.layoutPopularDestinations.setVisibility(View.GONE);
        }
    }
}
