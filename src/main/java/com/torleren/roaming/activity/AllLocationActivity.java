/*
 * Lists roaming destinations in tabs: a hot list, one tab per continent and a multi-regional tab,
 * each shown as a chip above a sectioned list. Locations are read from the location cache and
 * split into per-group lists by groupLocations, and typeLabels records which groups are non-empty
 * in a fixed order, which drives the chips built by renderTypeChips. Selecting a chip copies its
 * group into displayLocations on the main thread, sorts and sections it on a worker thread, then
 * posts the result to the adapter if no newer selection has happened. A background thread prepares
 * the pinyin converter and flags locationsUpdated, and a local broadcast re-reads the cache.
 */
package com.torleren.roaming.activity;

import adapter.LocationAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.AllLocationBinding;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.model.LocationModel;
import com.torleren.masterbase.remote.model.enums.ContinentType;
import com.torleren.masterbase.remote.util.HonorHAUtil;
import com.torleren.roaming.RoamingManager;
import com.torleren.roaming.model.LocationType;
import com.torleren.roaming.model.LocationUIModel;
import com.torleren.roaming.model.UIListModel;

import app.helpers.Navigator;
import app.helpers.SearchHistoryStore;
import app.helpers.ThreadUtils;
import app.locale.LocationSortUtils;
import app.locale.PinyinConverter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class AllLocationActivity extends BaseActivity<AllLocationBinding> {
    public LocationAdapter adapter;
    /**
     * Chip label for each non-empty group. The insertion order in groupLocations fixes the chip
     * order, and the key set decides which chips exist.
     */
    public final LinkedHashMap<LocationType, String> typeLabels = new LinkedHashMap();
    /**
     * Maps each group to its chip's child index in radioGroup; it is filled as the chips are
     * added.
     */
    public final HashMap<LocationType, Integer> typeIndexes = new HashMap();
    /**
     * Copy-on-write lists let the worker iterate a snapshot of displayLocations while the main
     * thread clears or refills it.
     */
    public final List<LocationModel> allLocations = new CopyOnWriteArrayList();
    public final List<LocationModel> hotLocations = new CopyOnWriteArrayList();
    public final List<LocationModel> asiaLocations = new CopyOnWriteArrayList();
    public final List<LocationModel> europeLocations = new CopyOnWriteArrayList();
    public final List<LocationModel> americaLocations = new CopyOnWriteArrayList();
    public final List<LocationModel> oceaniaLocations = new CopyOnWriteArrayList();
    public final List<LocationModel> africaLocations = new CopyOnWriteArrayList();
    public final List<LocationModel> multiLocations = new CopyOnWriteArrayList();
    public final List<LocationModel> displayLocations = new CopyOnWriteArrayList();
    /**
     * Distinct section letters of the last built list; replaced on each non-empty build.
     */
    public ArrayList<String> sectionLetters = new ArrayList();
    /**
     * Written by LoadLocationsThread on its own thread and read on the main thread in
     * selectLocationType; volatile makes the write visible there.
     */
    public volatile boolean locationsUpdated;
    /**
     * Becomes true once the first sorted list is shown; until then a selection may show the
     * loading dialog.
     */
    public boolean loaded;
    /**
     * Group whose chip is selected; starts as HOT and is overwritten from the pageId extra.
     */
    public LocationType currentType;
    /**
     * Counts list selections on the main thread; a sorted result is shown only if no newer
     * selection was made meanwhile.
     */
    private int selectGeneration;
    public final BroadcastReceiver updateReceiver;

    public AllLocationActivity() {
        this.currentType = LocationType.HOT;
        this.updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the update action triggers a reload; the failed action, also registered in
                // initList, reaches this receiver and is ignored.
                if ("redtea.locations_update".equals(intent.getAction())) {
                    AllLocationActivity.this.refreshLocations();
                }

            }
        };
    }

    /**
     * Registers the receiver with the local broadcast manager; onDestroy unregisters it.
     */
    private void initList() {
        super.setToolbarTitle(this.getString(R.string.more_with_count));
        this.adapter = new LocationAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        ((AllLocationBinding) this.binding).scrollView.setLayoutManager(manager);
        ((AllLocationBinding) this.binding).scrollView.setAdapter(this.adapter);
        IntentFilter intentFilter = new IntentFilter("redtea.locations_update");
        intentFilter.addAction("redtea.locations_update.failed");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.updateReceiver, intentFilter);
    }

    public final void setLocationsUpdated() {
        this.locationsUpdated = true;
    }

    /**
     * Starts the converter thread and, without waiting for it, renders whatever the cache already
     * holds.
     */
    public final void loadLocations() {
        LoadLocationsThread locationsThread = new LoadLocationsThread(this);
        locationsThread.start();
        this.refreshLocations();
    }

    /**
     * Sorts displayLocations with sortType, then for each distinct letter emits a TITLE row
     * followed by CONTENT rows for the locations whose letters match. On the multi-regional tab
     * every match is kept and a title always comes first. On other tabs, multi-regional locations
     * are dropped and the title is added only before the first kept location, so a letter whose
     * matches are all multi-regional gets no section. Example: letter A with one plain and one
     * multi-regional location, and B with only a multi-regional one, gives TITLE A, CONTENT plain,
     * while B still stays in sectionLetters.
     */
    public final List<UIListModel<LocationModel>> buildSectionItems(int sortType, LocationType locationType) {
        List<LocationUIModel> localities = LocationSortUtils.getSortedLocations(this.displayLocations, sortType);
        List<UIListModel<LocationModel>> items = new ArrayList();
        // An empty sort result returns an empty list and leaves sectionLetters from the previous
        // build untouched.
        if (localities.size() <= 0) {
            return items;
        } else {
            this.sectionLetters.clear();
            ArrayList<String> distinctLetters = LocationSortUtils.distinctLetters(localities);
            this.sectionLetters = distinctLetters;
            Iterator<String> iterator = distinctLetters.iterator();

            while(true) {
                while(iterator.hasNext()) {
                    String s = iterator.next();
                    // Each letter rescans the whole sorted list, so the cost grows with letters
                    // times locations.
                    List<LocationUIModel> li = (List)localities.stream().filter((model) -> {
                        return matchesLetter(s, model);
                    }).collect(Collectors.toList());
                    boolean needAddSection;
                    if (locationType == LocationType.MULTI) {
                        items.add(new UIListModel(UIListModel.ListType.TITLE, new LocationModel(s)));
                        Iterator<LocationUIModel> contentIterator = li.iterator();

                        while(contentIterator.hasNext()) {
                            LocationUIModel model = contentIterator.next();
                            LocationModel item = model.getLocationModel();
                            item.setSection(s);
                            items.add(new UIListModel(UIListModel.ListType.CONTENT, item));
                        }
                    } else {
                        needAddSection = true;
                        Iterator<LocationUIModel> filteredIterator = li.iterator();

                        while(filteredIterator.hasNext()) {
                            LocationUIModel model = filteredIterator.next();
                            LocationModel item = model.getLocationModel();
                            if (!SearchHistoryStore.isMultiRegional(item)) {
                                if (needAddSection) {
                                    items.add(new UIListModel(UIListModel.ListType.TITLE, new LocationModel(s)));
                                    needAddSection = false;
                                }

                                item.setSection(s);
                                items.add(new UIListModel(UIListModel.ListType.CONTENT, item));
                            }
                        }
                    }
                }

                return items;
            }
        }
    }

    /**
     * Exact, case-sensitive comparison of the section letter with the model's letters.
     */
    public static boolean matchesLetter(String s, LocationUIModel u) {
        return s.equals(u.getLetters());
    }

    /**
     * Empties every group list plus the label and index maps; runs before regrouping and on
     * destroy.
     */
    public final void clearLocationLists() {
        this.typeLabels.clear();
        this.typeIndexes.clear();
        this.displayLocations.clear();
        this.allLocations.clear();
        this.hotLocations.clear();
        this.asiaLocations.clear();
        this.europeLocations.clear();
        this.americaLocations.clear();
        this.oceaniaLocations.clear();
        this.africaLocations.clear();
        this.multiLocations.clear();
    }

    public final List<UIListModel<LocationModel>> getLocationsFor(LocationType type) {
        return type == LocationType.ALL ? this.buildSectionItems(1, type) : this.buildSectionItems(0, type);
    }

    public final void readPageIntent(Intent intent) {
        // A missing pageId extra falls back to HOT's value before LocationType.get maps it.
        int value = intent.getIntExtra("pageId", LocationType.HOT.getValue());
        this.currentType = LocationType.get(value);
    }

    @Override
    public AllLocationBinding inflateBinding(LayoutInflater inflater) {
        return AllLocationBinding.inflate(inflater);
    }

    /**
     * The loading dialog is shown only before the first list has been shown. For ALL it appears
     * when the location-update setting is on, after the sorted_all_locations cache entry is
     * removed; for other groups it appears while the converter thread has not yet finished.
     */
    public final void selectLocationType(final LocationType type) {
        if (type == LocationType.ALL) {
            if (PrefSettings.get(this).isLocationUpdate() && !this.loaded) {
                CacheUtil.getInstance(RoamingManager.context).remove("sorted_all_locations");
                this.showLoading3();
            }
        } else if (!this.locationsUpdated && !this.loaded) {
            this.showLoading3();
        }

        // Must run before posting, because the worker reads displayLocations. A later refill can
        // disturb a sort in progress, so the result of a superseded selection is discarded.
        final int generation = ++this.selectGeneration;
        this.fillDisplayList(type);
        ThreadUtils.getInstance().postWorker(new Runnable() {
            @Override
            public void run() {
                // Sorting runs on the worker; the adapter is touched only in the main-thread post
                // below.
                final List<UIListModel<LocationModel>> list = AllLocationActivity.this.getLocationsFor(type);
                ThreadUtils.getInstance().postMain(new Runnable() {
                    @Override
                    public void run() {
                        // A stale result is dropped without closing the loading dialog; the newest
                        // selection's post closes it.
                        if (generation != AllLocationActivity.this.selectGeneration) {
                            return;
                        }
                        AllLocationActivity.this.loaded = true;
                        AllLocationActivity.this.dismissLoadingDialog();
                        AllLocationActivity.this.adapter.setLocations(list, type);
                        ((AllLocationBinding) AllLocationActivity.this.binding).scrollView.scrollToPosition(0);
                    }
                });
            }
        });
    }

    /**
     * Replaces displayLocations with a copy of the chosen group and sends a fixed tag for every
     * group except ALL; a type with no case leaves the list empty.
     */
    public final void fillDisplayList(LocationType locationType) {
        this.displayLocations.clear();
        switch (locationType) {
            case ALL:
                this.displayLocations.addAll(this.allLocations);
                break;
            case HOT:
                this.displayLocations.addAll(this.hotLocations);
                HonorHAUtil.sendContinentTag(this, "热门");
                break;
            case ASIA:
                this.displayLocations.addAll(this.asiaLocations);
                HonorHAUtil.sendContinentTag(this, "亚洲");
                break;
            case EUROPE:
                this.displayLocations.addAll(this.europeLocations);
                HonorHAUtil.sendContinentTag(this, "欧洲");
                break;
            case AMERICA:
                this.displayLocations.addAll(this.americaLocations);
                HonorHAUtil.sendContinentTag(this, "美洲");
                break;
            case OCEANIA:
                this.displayLocations.addAll(this.oceaniaLocations);
                HonorHAUtil.sendContinentTag(this, "大洋洲");
                break;
            case AFRICA:
                this.displayLocations.addAll(this.africaLocations);
                HonorHAUtil.sendContinentTag(this, "非洲");
                break;
            case MULTI:
                this.displayLocations.addAll(this.multiLocations);
                HonorHAUtil.sendContinentTag(this, "联合目的地");
        }

    }

    /**
     * Rebuilds the chips from typeLabels: clears the old chips, wires the search field, inflates
     * one chip per label in insertion order, tags it with its group and records its child index.
     * The chip for currentType is then styled as selected and its list loaded. If currentType has
     * no chip, HOT's value is used as the child index instead, and when no child sits there only
     * an error is logged and nothing is selected. Only the chosen chip is restyled here; the
     * others keep their inflated look.
     */
    public void renderTypeChips(int fixedWidth) {
        if (((AllLocationBinding) this.binding).radioGroup.getChildCount() > 0) {
            ((AllLocationBinding) this.binding).radioGroup.removeAllViews();
        }

        ((AllLocationBinding) this.binding).tvSearch.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openLocationSearch(AllLocationActivity.this);
                AllLocationActivity.this.overridePendingTransition(R.anim.activity_alpha_next_in, R.anim.activity_alpha_none);
            }
        });
        Iterator<Map.Entry<LocationType, String>> entryIterator = this.typeLabels.entrySet().iterator();

        while(entryIterator.hasNext()) {
            Map.Entry<LocationType, String> entry = entryIterator.next();
            final TextView tab = (TextView)this.getLayoutInflater().inflate(R.layout.item_chip_choice, ((AllLocationBinding) this.binding).radioGroup, false);
            tab.setText((CharSequence)entry.getValue());
            tab.setTag(entry.getKey());
            tab.setWidth(fixedWidth);
            tab.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AllLocationActivity.this.currentType = (LocationType)tab.getTag();
                    // Unboxing relies on the tapped chip's group being in typeIndexes, which the
                    // loop below records as each chip is added.
                    int position = (Integer)AllLocationActivity.this.typeIndexes.get(AllLocationActivity.this.currentType);

                    // Restyles every chip so only the tapped one appears selected.
                    for(int i = 0; i < AllLocationActivity.this.typeLabels.size(); ++i) {
                        View childAt = ((AllLocationBinding) AllLocationActivity.this.binding).radioGroup.getChildAt(i);
                        if (childAt == null) {
                            LogUtil.e("AllLocationActivity", "radioGroup.getChildAt(position) == null");
                        } else {
                            AllLocationActivity.this.styleChip((TextView)childAt, i == position);
                        }
                    }

                    AllLocationActivity.this.selectLocationType(AllLocationActivity.this.currentType);
                }
            });
            ((AllLocationBinding) this.binding).radioGroup.addView(tab);
            // The child count minus one is the position this chip was just added at.
            this.typeIndexes.put((LocationType)entry.getKey(), ((AllLocationBinding) this.binding).radioGroup.getChildCount() - 1);
        }

        int position = LocationType.HOT.getValue();
        if (this.typeIndexes.containsKey(this.currentType)) {
            position = (Integer)this.typeIndexes.get(this.currentType);
        }

        View view = ((AllLocationBinding) this.binding).radioGroup.getChildAt(position);
        if (view == null) {
            LogUtil.e("AllLocationActivity", "radioGroup.getChildAt(position) == null");
        } else {
            this.styleChip((TextView)view, true);
            this.selectLocationType(this.currentType);
        }
    }

    /**
     * An empty input returns at once and keeps the previous groups. Otherwise every group is
     * rebuilt: each entry goes into allLocations, but only entries with a continent go into the
     * other lists, and one entry can land in several, e.g. a hot Asian location appears in both
     * hotLocations and asiaLocations. Labels are then added only for non-empty groups, in the
     * fixed order hot, the five continents, multi. ALL never gets a label, so no chip is built for
     * it.
     */
    public final void groupLocations(List<LocationModel> details) {
        if (!details.isEmpty()) {
            this.clearLocationLists();
            this.allLocations.addAll(details);
            Iterator<LocationModel> detailIterator = details.iterator();

            while(detailIterator.hasNext()) {
                LocationModel detail = detailIterator.next();
                if (detail != null && !TextUtils.isEmpty(detail.getContinent())) {
                    if (detail.isHit()) {
                        this.hotLocations.add(detail);
                    }

                    if (SearchHistoryStore.isMultiRegional(detail)) {
                        this.multiLocations.add(detail);
                    }

                    // Continents that ContinentType.of cannot map yield null and are skipped, so
                    // such entries appear only in the hot, multi or all lists.
                    ContinentType continentType = ContinentType.of(detail.getContinent());
                    if (continentType != null) {
                        switch (continentType) {
                            case ASIA:
                                this.asiaLocations.add(detail);
                                break;
                            case EUROPE:
                                this.europeLocations.add(detail);
                                break;
                            case AMERCIA:
                                this.americaLocations.add(detail);
                                break;
                            case OCEANIA:
                                this.oceaniaLocations.add(detail);
                                break;
                            case AFRICA:
                                this.africaLocations.add(detail);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            if (!this.hotLocations.isEmpty()) {
                this.typeLabels.put(LocationType.HOT, this.getString(R.string.area_hot));
            }

            if (!this.asiaLocations.isEmpty()) {
                this.typeLabels.put(LocationType.ASIA, this.getString(R.string.area_asia_2));
            }

            if (!this.europeLocations.isEmpty()) {
                this.typeLabels.put(LocationType.EUROPE, this.getString(R.string.area_europe_2));
            }

            if (!this.americaLocations.isEmpty()) {
                this.typeLabels.put(LocationType.AMERICA, this.getString(R.string.area_amercia_2));
            }

            if (!this.oceaniaLocations.isEmpty()) {
                this.typeLabels.put(LocationType.OCEANIA, this.getString(R.string.area_oceania_2));
            }

            if (!this.africaLocations.isEmpty()) {
                this.typeLabels.put(LocationType.AFRICA, this.getString(R.string.area_africa_2));
            }

            if (!this.multiLocations.isEmpty()) {
                this.typeLabels.put(LocationType.MULTI, this.getString(R.string.area_multi));
            }

        }
    }

    /**
     * Selected chips get the accent color and a medium sans-serif face; the rest get the default
     * face and the black selector color.
     */
    public final void styleChip(TextView chip, boolean selected) {
        if (selected) {
            chip.setTextColor(this.getColor(R.color.colorAccent));
            chip.setTypeface(Typeface.create("sans-serif-medium", 0));
        } else {
            chip.setTextColor(this.getColor(R.color.selector_text_black_origin));
            chip.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
        }

    }

    /**
     * Reads the cache with true. A null or empty result leaves the current groups and chips as
     * they are; otherwise both are rebuilt, which also reselects the current group.
     */
    public void refreshLocations() {
        List<LocationModel> cached = RoamingManager.getLocationHandle().getAllLocationsFromCache(true);
        if (cached != null && !cached.isEmpty()) {
            this.groupLocations(cached);
            this.renderTypeChips(this.getResources().getDimensionPixelOffset(R.dimen.all_location_country_list));
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilding the chips also reselects the current group, so the list is sorted again as
        // well as redrawn.
        this.renderTypeChips(this.getResources().getDimensionPixelOffset(R.dimen.all_location_country_list));
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved state is not passed on, so the base class always starts without it.
        super.onCreate(null);
        // Reading the page first makes the first chip rendering select the requested group.
        this.readPageIntent(this.getIntent());
        this.initList();
        this.loadLocations();
        this.registerPayReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.dismissLoadingDialog();
        this.unregisterPayReceiver();
        this.clearLocationLists();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.updateReceiver);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only updates currentType; the chips and list reflect it the next time they are rendered.
        this.readPageIntent(intent);
    }

    @Override
    public void onFoldScreenChanged() {
        super.onFoldScreenChanged();
        // As on a configuration change, rebuilding the chips reselects the current group and sorts
        // its list again.
        this.renderTypeChips(this.getResources().getDimensionPixelOffset(R.dimen.all_location_country_list));
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Static pass-throughs to the instance fields and methods below.
     */
    public static LocationAdapter getAdapter(AllLocationActivity activity) {
        return activity.adapter;
    }

    public static LinkedHashMap getTypeLabels(AllLocationActivity activity) {
        return activity.typeLabels;
    }

    public static LocationType getCurrentType(AllLocationActivity activity) {
        return activity.currentType;
    }

    public static HashMap getTypeIndexes(AllLocationActivity activity) {
        return activity.typeIndexes;
    }

    public static void setCurrentType(AllLocationActivity activity, LocationType currentType) {
        activity.currentType = currentType;
    }

    public static void setLoaded(AllLocationActivity activity, boolean loaded) {
        activity.loaded = loaded;
    }

    public static List getLocationsForType(AllLocationActivity activity, LocationType type) {
        return activity.getLocationsFor(type);
    }

    public static void markLocationsUpdated(AllLocationActivity activity) {
        activity.setLocationsUpdated();
    }

    public static void selectType(AllLocationActivity activity, LocationType type) {
        activity.selectLocationType(type);
    }

    public static void updateChipStyle(AllLocationActivity activity, TextView chip, boolean selected) {
        activity.styleChip(chip, selected);
    }

    /**
     * Holds the activity weakly so the thread does not keep a destroyed screen alive. The
     * converter is always initialized, but the flag is set only if the activity still exists.
     */
    public static class LoadLocationsThread extends Thread {
        public WeakReference<AllLocationActivity> activityRef;

        public LoadLocationsThread(AllLocationActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void run() {
            super.run();
            PinyinConverter.init();
            if (this.activityRef.get() != null) {
                AllLocationActivity.markLocationsUpdated((AllLocationActivity)this.activityRef.get());
            }

        }
    }
}
