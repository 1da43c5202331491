/*
 * Plan location flags as ints, DEFAULT 1 and DOMESTIC 2; nothing here maps an int back.
 */
package com.torleren.masterbase.remote.model.enums;

public enum LocationFlag {
    /**
     * 套餐的定位标识
     */
    DEFAULT(1),
    DOMESTIC(2),
    ;

    private final int value;

    LocationFlag(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
