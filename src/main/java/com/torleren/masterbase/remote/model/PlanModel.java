/*
 * Describes one data plan as a mutable bean on top of BaseModel: pricing and promotion, day
 * limits, location, network details, lists of discounts, tags and apps, plus integer codes for
 * plan type and shipping activation. The public constants give named values for type and for
 * isShippingActivate, so results of getType() and isShippingActivate() can be compared against
 * them. promotionId, rat, tags, shortDescription and dataPlanDisplayInfo have getters but no
 * setters. The status field and its getter are deprecated.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class PlanModel extends BaseModel {

    /**
     * These are plan type codes stored in type. The values are not contiguous: a free plan uses
     * 99, not 4, so a range check such as type <= 3 misses PLAN_TYPE_FREE.
     */
    public static final int PLAN_TYPE_DAY = 1;
    public static final int PLAN_TYPE_DATA = 2;
    public static final int PLAN_TYPE_DIRECTED_DATA = 3;
    public static final int PLAN_TYPE_FREE = 99;

    /**
     * These are codes for isShippingActivate. Because an unset int reads 0, a plan whose field is
     * never set counts as SHIPPING_ACTIVATE_NORMAL.
     */
    public static final int SHIPPING_ACTIVATE_NORMAL = 0;
    public static final int SHIPPING_ACTIVATE_PILOT = 1;
    public static final int SHIPPING_ACTIVATE_WIFI_PHYSICS_DATA = 2;

    /**
     * Discount tiers as DiscountModel entries. The list is null until setBulkDiscount is called.
     */
    private List<DiscountModel> bulkDiscount;
    private String currencySymbol;
    private int dataVolume;
    private String description;
    private List<String> descriptionTags;
    private List<DirectedAppModel> directedApps;
    private int duration;
    private int expirationDays;
    /**
     * hasPromo and promoPrice are independent fields. Nothing here ties them together, so
     * promoPrice can hold a value while hasPromo is false.
     */
    private boolean hasPromo;
    private int id;
    /**
     * Despite the is prefix, this is an int code whose named values are the SHIPPING_ACTIVATE_*
     * constants, not a boolean.
     */
    private int isShippingActivate;
    private int locationId;
    private String locationName;
    private String logoUrl;
    /**
     * minDays and maxDays are stored independently; no check here keeps minDays at or below
     * maxDays.
     */
    private int maxDays;
    private List<String> mcc;
    private int minDays;
    private String name;
    private String netstandard;
    private String operator;

    /**
     * price and promoPrice are ints with no currency unit fixed here, and currencySymbol is kept
     * as a separate string.
     */
    private int price;

    private int promoPrice;
    private String promotionBannerUrl;
    private int promotionId;
    private int rat;
    private String realNameStatus;
    private String shortDescription;
    private String shortName;
    private String spn;
    private List<String> tags;
    /**
     * Defaults to PLAN_TYPE_DAY (1). A plan whose type is never set therefore reads as a day plan
     * rather than 0, which matches no constant.
     */
    private int type = PLAN_TYPE_DAY;
    private String dataPlanDisplayInfo;
    /**
     * Deprecated together with its getter. It has no setter, so it changes only through direct
     * field access or reflection.
     */
    @Deprecated
    private String status;

    @Nullable
    public List<DiscountModel> getBulkDiscount() {
        return bulkDiscount;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    @Nullable
    public String getDataPlanDisplayInfo() {
        return dataPlanDisplayInfo;
    }

    public int getDataVolume() {
        return dataVolume;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public List<String> getDescriptionTags() {
        return descriptionTags;
    }

    @Nullable
    public List<DirectedAppModel> getDirectedApps() {
        return directedApps;
    }

    public int getDuration() {
        return duration;
    }

    public int getExpirationDays() {
        return expirationDays;
    }

    public int getId() {
        return id;
    }

    public int getLocationId() {
        return locationId;
    }

    @Nullable
    public String getLocationName() {
        return locationName;
    }

    @Nullable
    public String getLogoUrl() {
        return logoUrl;
    }

    public int getMaxDays() {
        return maxDays;
    }

    @Nullable
    public List<String> getMcc() {
        return mcc;
    }

    public int getMinDays() {
        return minDays;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getNetstandard() {
        return netstandard;
    }

    @Nullable
    public String getOperator() {
        return operator;
    }

    public int getPrice() {
        return price;
    }

    public int getPromoPrice() {
        return promoPrice;
    }

    @Nullable
    public String getPromotionBannerUrl() {
        return promotionBannerUrl;
    }

    public int getPromotionId() {
        return promotionId;
    }

    public int getRat() {
        return rat;
    }

    public String getRealNameStatus() {
        return realNameStatus;
    }

    @Nullable
    public String getShortDescription() {
        return shortDescription;
    }

    @Nullable
    public String getShortName() {
        return shortName;
    }

    public String getSpn() {
        return spn;
    }

    @Deprecated
    @Nullable
    public String getStatus() {
        return status;
    }

    @Nullable
    public List<String> getTags() {
        return tags;
    }

    public int getType() {
        return type;
    }

    public boolean hasPromo() {
        return hasPromo;
    }

    public int isShippingActivate() {
        return isShippingActivate;
    }

    public void setBulkDiscount(@NonNull List<DiscountModel> discountModels) {
        this.bulkDiscount = discountModels;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDataVolume(int dataVolume) {
        this.dataVolume = dataVolume;
    }

    public void setDescription(@NonNull String description) {
        this.description = description;
    }

    public void setDescriptionTags(List<String> descriptionTags) {
        this.descriptionTags = descriptionTags;
    }

    public void setDirectedApps(@NonNull List<DirectedAppModel> directedAppModels) {
        this.directedApps = directedAppModels;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExpirationDays(int expirationDays) {
        this.expirationDays = expirationDays;
    }

    public void setHasPromo(boolean hasPromo) {
        this.hasPromo = hasPromo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public void setLocationName(@NonNull String locationName) {
        this.locationName = locationName;
    }

    public void setLogoUrl(@NonNull String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setMaxDays(int maxDays) {
        this.maxDays = maxDays;
    }

    public void setMcc(@NonNull List<String> mcc) {
        this.mcc = mcc;
    }

    public void setMinDays(int minDays) {
        this.minDays = minDays;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public void setNetstandard(@NonNull String netstandard) {
        this.netstandard = netstandard;
    }

    public void setOperator(@NonNull String operator) {
        this.operator = operator;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPromoPrice(int promoPrice) {
        this.promoPrice = promoPrice;
    }

    public void setPromotionBannerUrl(@NonNull String promotionBannerUrl) {
        this.promotionBannerUrl = promotionBannerUrl;
    }

    public void setRealNameStatus(String realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    /**
     * Writes isShippingActivate. The setter drops the is prefix, so setShippingActivate pairs with
     * isShippingActivate().
     */
    public void setShippingActivate(int shippingActivate) {
        this.isShippingActivate = shippingActivate;
    }

    public void setShortName(@NonNull String shortName) {
        this.shortName = shortName;
    }

    public void setSpn(String spn) {
        this.spn = spn;
    }

    /**
     * Accepts any int; nothing limits it to the PLAN_TYPE_* constants.
     */
    public void setType(int type) {
        this.type = type;
    }

}
