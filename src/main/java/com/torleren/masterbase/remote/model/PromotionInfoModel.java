/*
 * Describes one promotion: an int id, texts for title, short title, description and rules, an
 * image URL and an end time. Every field has a getter and a setter. String getters are marked
 * @Nullable while their setters demand non-null values, so a null comes from a field never written
 * through its setter.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PromotionInfoModel extends BaseModel {


    /**
     * id reads 0 when never set.
     */
    private int id;

    private String promotionDescription;

    /**
     * The end time is a long with no unit fixed in this class; an unset value reads as 0.
     */
    private long promotionEndDate;

    private String promotionImageUrl;

    private String promotionRuleDescription;

    private String shortTitle;

    private String title;

    public int getId() {
        return id;
    }

    @Nullable
    public String getPromotionDescription() {
        return promotionDescription;
    }

    public long getPromotionEndDate() {
        return promotionEndDate;
    }

    @Nullable
    public String getPromotionImageUrl() {
        return promotionImageUrl;
    }

    @Nullable
    public String getPromotionRuleDescription() {
        return promotionRuleDescription;
    }

    @Nullable
    public String getShortTitle() {
        return shortTitle;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPromotionDescription(@NonNull String promotionDescription) {
        this.promotionDescription = promotionDescription;
    }

    public void setPromotionEndDate(long promotionEndDate) {
        this.promotionEndDate = promotionEndDate;
    }

    public void setPromotionImageUrl(@NonNull String promotionImageUrl) {
        this.promotionImageUrl = promotionImageUrl;
    }

    public void setPromotionRuleDescription(@NonNull String promotionRuleDescription) {
        this.promotionRuleDescription = promotionRuleDescription;
    }

    public void setShortTitle(@NonNull String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setTitle(@NonNull String title) {
        this.title = title;
    }
}
