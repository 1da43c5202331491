package com.torleren.masterbase.remote.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class OrderModel extends BaseModel {

    private int amount;
    private int bulkDiscountPrice;
    private String currencySymbol;
    /**
     * The full plan object is nested inside the order, so plan fields are reached through
     * getDataPlan(), which may return null.
     */
    private PlanModel dataPlan;
    private int dealPrice;
    /**
     * Date and time values are plain longs with no unit fixed in this class, and nothing here
     * checks that startDate comes before endDate.
     */
    private long endDate;
    private long expirationTime;
    private String invoiceStatus;
    private boolean isRating;
    private int orderId;

    private String orderNo;
    /**
     * orderOriginalState is kept next to orderState. The two are set independently, and nothing
     * here keeps them in step.
     */
    private String orderOriginalState;
    private String orderState;

    private long paymentDate;
    private int paymentMethod;
    private String paymentOrderId;
    private int purchasedCount;
    private int purchasedDays;
    private long startDate;
    private long updateDate;

    private String zukAccount;

    public int getAmount() {
        return amount;
    }

    public int getBulkDiscountPrice() {
        return bulkDiscountPrice;
    }

    @Nullable
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    @Nullable
    public PlanModel getDataPlan() {
        return dataPlan;
    }

    public int getDealPrice() {
        return dealPrice;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public int getOrderId() {
        return orderId;
    }

    @Nullable
    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderOriginalState() {
        return orderOriginalState;
    }

    @Nullable
    public String getOrderState() {
        return orderState;
    }

    public long getPaymentDate() {
        return paymentDate;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public String getPaymentOrderId() {
        return paymentOrderId;
    }

    public int getPurchasedCount() {
        return purchasedCount;
    }

    public int getPurchasedDays() {
        return purchasedDays;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    @Nullable
    public String getZukAccount() {
        return zukAccount;
    }

    /**
     * The boolean getter takes the field's own name, isRating. setRating writes the same field.
     */
    public boolean isRating() {
        return isRating;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCurrencySymbol(@NonNull String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDataPlan(@NonNull PlanModel dataPlan) {
        this.dataPlan = dataPlan;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(@NonNull String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderOriginalState(String orderOriginalState) {
        this.orderOriginalState = orderOriginalState;
    }

    public void setOrderState(@NonNull String orderState) {
        this.orderState = orderState;
    }

    public void setPaymentDate(long paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPaymentOrderId(String paymentOrderId) {
        this.paymentOrderId = paymentOrderId;
    }

    public void setPurchasedDays(int purchasedDays) {
        this.purchasedDays = purchasedDays;
    }

    /**
     * The field is named isRating, so the parameter rating does not shadow it and needs no this
     * prefix.
     */
    public void setRating(boolean rating) {
        isRating = rating;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setZukAccount(@NonNull String zukAccount) {
        this.zukAccount = zukAccount;
    }

    /**
     * Sets only orderState. Every other field stays at its Java default: 0 for numbers, false for
     * isRating and null for references.
     */
    public OrderModel(@NonNull String orderState) {
        this.orderState = orderState;
    }

    /**
     * Lets the class be instantiated with no arguments, leaving every field at its default.
     */
    public OrderModel() {
    }

}
