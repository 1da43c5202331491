/*
 * Wraps one PromotionInfoModel, which may be null; it has a getter and no setter.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

public class PromotionInfoResponse extends BaseResponse {

    private PromotionInfoModel promotionInfo;

    @Nullable
    public PromotionInfoModel getPromotionInfo() {
        return promotionInfo;
    }
}
