/*
 * Reports whether a promotion plan was received, with a message text and the PromotionMessage
 * details. receive defaults to false, and no field has a setter.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

public class ReceivePromotionPlanResponse extends BaseResponse {

    private PromotionMessage promotionMessage;
    private boolean receive;
    private String receiveMessage;

    @Nullable
    public PromotionMessage getPromotionMessage() {
        return promotionMessage;
    }

    @Nullable
    public String getReceiveMessage() {
        return receiveMessage;
    }

    public boolean isReceive() {
        return receive;
    }
}
