/*
 * Describes one location entry: names and texts, image URLs, currency, data-plan counts and
 * minimum price, a promo flag, a location type and an optional list of PlanModel plans. The
 * no-argument constructor leaves every field at its default. The other two set only continent, or
 * only section. getMiniCoverUrl picks between two URL fields. setDataPlanByIndex edits the
 * existing dataPlans list in place, so a list must already be present.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.remote.model.enums.ContinentType;
import com.torleren.masterbase.remote.model.enums.LocationType;

import java.util.List;

public class LocationModel extends BaseModel {
    /**
     * Fixed location ids that callers can compare with getId.
     */
    public static final int ID_CHINA = 199;
    public static final int ID_MACAO_CHINA = 2;
    private String coverUrl;
    private String currencySymbol;
    /**
     * Counts and minimum price are stored apart from dataPlans; nothing here derives them from the
     * list, so they can differ from its contents.
     */
    private int dataPlanCount;
    private int dataPlanMinPrice;
    private int dataPlanTotalPurchasedCount;
    private String description;
    /**
     * Independent of promoSlogan; a slogan can be present while this flag is false.
     */
    private boolean hasPromo;
    private int id;
    private String locationTariff;
    private String logoUrl;
    private String mcc;
    private String miniCoverUrl;
    private String name;
    private String promoSlogan;
    private boolean isHit;
    /**
     * Starts at LocationType.DEFAULT's value rather than 0, so an entry with no explicit type
     * still carries the default type.
     */
    private int locationType = LocationType.DEFAULT.getValue();

    private String multiregionalDescription;
    private String daypassDataplanDescription;
    /**
     * Null unless set by the String constructor or setSection.
     */
    private String section;
    /**
     * No setter here. When not null, it takes precedence over miniCoverUrl in getMiniCoverUrl.
     */
    private String miniLogoUrl;
    private String continent;

    /**
     * Null until setDataPlans runs or the list is filled from outside.
     */
    private List<PlanModel> dataPlans;

    public LocationModel() { }

    /**
     * Sets only continent, from the enum's string value.
     */
    public LocationModel(@NonNull ContinentType continentType) {
        this.continent = continentType.getValue();
    }

    /**
     * The argument goes into section, not name, so getName stays null.
     */
    public LocationModel(String name) {
        this.section = name;
    }

    @Nullable
    public String getContinent() {
        return continent;
    }

    @Nullable
    public String getCoverUrl() {
        return coverUrl;
    }

    @Nullable
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public int getDataPlanCount() {
        return dataPlanCount;
    }

    public int getDataPlanMinPrice() {
        return dataPlanMinPrice;
    }

    public int getDataPlanTotalPurchasedCount() {
        return dataPlanTotalPurchasedCount;
    }

    @Nullable
    public List<PlanModel> getDataPlans() {
        return dataPlans;
    }

    @Nullable
    public String getDayPassDataPlanDescription() {
        return daypassDataplanDescription;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    @Nullable
    public String getLocationTariff() {
        return locationTariff;
    }

    public int getLocationType(){
        return locationType;
    }

    @Nullable
    public String getLogoUrl() {
        return logoUrl;
    }

    @Nullable
    public String getMcc() {
        return mcc;
    }

    @Nullable
    public String getMiniCoverUrl() {
        // Example: with miniLogoUrl "a" and miniCoverUrl "b", this returns "a"; when miniLogoUrl
        // is null it returns "b".
        return miniLogoUrl == null ? miniCoverUrl : miniLogoUrl;
    }

    @Nullable
    public String getMultiregionalDescription() {
        return multiregionalDescription;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getPromoSlogan() {
        return promoSlogan;
    }

    public String getSection() {
        return section;
    }

    public boolean hasPromo() {
        return hasPromo;
    }

        public boolean isHit() {
        return isHit;
    }

    public void setContinent(@NonNull String continent) {
        this.continent = continent;
    }

    public void setCoverUrl(@NonNull String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCurrencySymbol(@NonNull String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * Replaces one element of the current list. dataPlans must be non-null and allow set, and
     * index must lie in 0..size-1, or List.set throws IndexOutOfBoundsException.
     */
    public void setDataPlanByIndex(int index, @NonNull PlanModel dataPlan) {
        dataPlans.set(index, dataPlan);
    }

    public void setDataPlanCount(int dataPlanCount) {
        this.dataPlanCount = dataPlanCount;
    }

    public void setDataPlanMinPrice(int dataPlanMinPrice) {
        this.dataPlanMinPrice = dataPlanMinPrice;
    }

    public void setDataPlanTotalPurchasedCount(int dataPlanTotalPurchasedCount) {
        this.dataPlanTotalPurchasedCount = dataPlanTotalPurchasedCount;
    }

    /**
     * Stores the given list itself, so later setDataPlanByIndex calls change that same list.
     */
    public void setDataPlans(@NonNull List<PlanModel> dataPlans) {
        this.dataPlans = dataPlans;
    }

    public void setDescription(@NonNull String description) {
        this.description = description;
    }

    public void setHasPromo(boolean hasPromo) {
        this.hasPromo = hasPromo;
    }

    public void setHit(boolean hit) {
        isHit = hit;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocationTariff(@NonNull String locationTariff) {
        this.locationTariff = locationTariff;
    }

    /**
     * Accepts any int; nothing checks it against LocationType values.
     */
    public void setLocationType(int locationType){
        this.locationType = locationType;
    }

    public void setLogoUrl(@NonNull String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setMcc(@NonNull String mcc) {
        this.mcc = mcc;
    }

    public void setMultiregionalDescription(String multiregionalDescription) {
        this.multiregionalDescription = multiregionalDescription;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public void setPromoSlogan(@NonNull String promoSlogan) {
        this.promoSlogan = promoSlogan;
    }

    public void setSection(String section) {
        this.section = section;
    }
}
