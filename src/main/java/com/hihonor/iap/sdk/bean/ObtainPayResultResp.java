/*
 * Serializable bean for a pay-result response: purchase details, their signature and algorithm, an
 * error code, the paid amount as raw and display strings, and a channel code. Every value is a
 * String with a plain getter and setter, and none is checked or parsed here.
 */
package com.hihonor.iap.sdk.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * return The getPayResult result.
 */
@Keep
public class ObtainPayResultResp implements Serializable {
    /**
     * Unlike the other beans here, this class declares no serialVersionUID, so Java derives one
     * from the class's shape; adding or renaming members changes it and makes earlier serialized
     * forms unreadable.
     */
    private String purchaseProductInfo;
    private String dataSig;
    private String sigAlgorithm;
    private String ipsErrorCode;
    /**
     * The amounts stay as text. actualPayCash and actualPayCashDisplay are two separate strings,
     * and nothing here converts one into the other.
     */
    private String actualPayCash;
    private String actualPayCashDisplay;
    private String channelCode;

    public String getPurchaseProductInfo() {
        return purchaseProductInfo;
    }

    public String getDataSig() {
        return dataSig;
    }

    public String getSigAlgorithm() {
        return sigAlgorithm;
    }

    public String getIpsErrorCode() {
        return ipsErrorCode;
    }

    public String getActualPayCash() {
        return actualPayCash;
    }

    public String getActualPayCashDisplay() {
        return actualPayCashDisplay;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setPurchaseProductInfo(String purchaseProductInfo) {
        this.purchaseProductInfo = purchaseProductInfo;
    }

    public void setDataSig(String dataSig) {
        this.dataSig = dataSig;
    }

    public void setSigAlgorithm(String sigAlgorithm) {
        this.sigAlgorithm = sigAlgorithm;
    }

    public void setIpsErrorCode(String ipsErrorCode) {
        this.ipsErrorCode = ipsErrorCode;
    }

    public void setActualPayCash(String actualPayCash) {
        this.actualPayCash = actualPayCash;
    }

    public void setActualPayCashDisplay(String actualPayCashDisplay) {
        this.actualPayCashDisplay = actualPayCashDisplay;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    @Override
    public String toString() {
        // Prints all seven values, including dataSig; an unset value appears as 'null' inside the
        // quotes.
        return "ObtainPayResultResp{"
                + "purchaseProductInfo='"
                + purchaseProductInfo
                + '\''
                + ", dataSig='"
                + dataSig
                + '\''
                + ", sigAlgorithm='"
                + sigAlgorithm
                + '\''
                + ", ipsErrorCode='"
                + ipsErrorCode
                + '\''
                + ", actualPayCash='"
                + actualPayCash
                + '\''
                + ", actualPayCashDisplay='"
                + actualPayCashDisplay
                + '\''
                + ", channelCode='"
                + channelCode
                + '\''
                + '}';
    }
}
