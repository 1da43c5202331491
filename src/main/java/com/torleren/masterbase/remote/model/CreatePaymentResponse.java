package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

/**
 * The answer to createPayment: the order it pays and, for PayPal, the page where the payer
 * approves it (PayPalActivity's "url" and "orderId" extras).
 */
public class CreatePaymentResponse extends BaseResponse {
    private int orderId;
    private String approvalUrl;

    public int getOrderId() {
        return orderId;
    }

    @Nullable
    public String getApprovalUrl() {
        return approvalUrl;
    }
}
