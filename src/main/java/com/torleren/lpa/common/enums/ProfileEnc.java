/*
 * Profile encryption kinds, each with a fixed int code.
 */
package com.torleren.lpa.common.enums;

public enum ProfileEnc {
    /**
     * 加密方式rkb
     */
    RKB(5),
    /**
     * 加密方式tee
     */
    TEE(6);

    private final int mValue;

    ProfileEnc(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
