/*
 * Mutable holder for one device promotion: id, message, a received flag, and remaining and total
 * counts. toString prints it as JSON through BaseModel.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DevicePromotionModel extends BaseModel {
    private boolean isReceive;
    private String message;
    private int promotionId;
    /**
     * remainDegree and totalDegree are independent ints; nothing here keeps the remaining value at
     * or below the total.
     */
    private int remainDegree;
    private int totalDegree;

    @Nullable
    public String getMessage() {
        return message;
    }

    public int getPromotionId() {
        return promotionId;
    }

    public int getRemainDegree() {
        return remainDegree;
    }

    public int getTotalDegree() {
        return totalDegree;
    }

    public boolean isReceive() {
        return isReceive;
    }

    public void setMessage(@NonNull String message) {
        this.message = message;
    }

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }

    public void setReceive(boolean receive) {
        isReceive = receive;
    }

    public void setRemainDegree(int remainDegree) {
        this.remainDegree = remainDegree;
    }

    public void setTotalDegree(int totalDegree) {
        this.totalDegree = totalDegree;
    }
}
