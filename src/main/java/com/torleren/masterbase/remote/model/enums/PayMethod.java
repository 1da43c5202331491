/*
 * Payment methods mapped to fixed integer codes, for example WECHAT to 4; codes skip numbers, so
 * ordinal() cannot replace getMethod().
 */
package com.torleren.masterbase.remote.model.enums;

public enum PayMethod {
    /**
     * 支付方式
     */
    ALI(3),
    WECHAT(4),
    ADYEN(6),
    PAY_PAL(8),
    ALI_INTERNATIONAL(9),
    GCASH(12),
    DANA(13),
    STRIPE(14),
    ;

    private final int method;


    PayMethod(int method) {
        this.method = method;
    }


    public int getMethod() {
        return method;
    }
}
