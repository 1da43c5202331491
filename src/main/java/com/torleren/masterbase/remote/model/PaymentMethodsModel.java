/*
 * Describes one payment method entry. Only paymentIcon and paymentName can change through setters;
 * paymentId, subtitleName and tagName are read-only here.
 */
package com.torleren.masterbase.remote.model;

public class PaymentMethodsModel extends BaseModel {
    /**
     * Unset int fields read as 0, and unset strings read as null.
     */
    private int paymentIcon;
    private int paymentId;
    private String paymentName;
    private String subtitleName;
    private String tagName;

    public int getPaymentIcon() {
        return paymentIcon;
    }

    public int getPaymentId() {
        return paymentId;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public String getSubtitleName() {
        return subtitleName;
    }

    public String getTagName() {
        return tagName;
    }

    public void setPaymentIcon(int paymentIcon) {
        this.paymentIcon = paymentIcon;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

}
