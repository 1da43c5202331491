/*
 * Read-only payment response carrying appid, noncestr, partnerid, prepayid, packageValue, sign and
 * timestamp as Strings, plus an int orderId and a String orderNo. Every String getter may return
 * null, and timestamp stays a String, not a number; an unset orderId reads 0.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

public class WechatPayResponse extends BaseResponse {

    private String appid;

    private String noncestr;

    private int orderId;

    private String orderNo;

    private String packageValue;

    private String partnerid;

    private String prepayid;

    private String sign;

    private String timestamp;

    public WechatPayResponse() {
    }

    public @Nullable
    String getAppid() {
        return appid;
    }

    public @Nullable
    String getNoncestr() {
        return noncestr;
    }

    public int getOrderId() {
        return orderId;
    }

    public @Nullable
    String getOrderNo() {
        return orderNo;
    }

    public @Nullable
    String getPackageValue() {
        return packageValue;
    }

    public @Nullable
    String getPartnerid() {
        return partnerid;
    }

    public @Nullable
    String getPrepayid() {
        return prepayid;
    }

    public @Nullable
    String getSign() {
        return sign;
    }

    public @Nullable
    String getTimestamp() {
        return timestamp;
    }
}
