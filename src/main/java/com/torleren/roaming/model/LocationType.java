/*
 * Maps location categories to the ints 0 to 7; get scans in declaration order and returns ALL for
 * any int it does not match, so a lookup never yields null.
 */
package com.torleren.roaming.model;

public enum LocationType {
    ALL(0),
    HOT(1),
    ASIA(2),
    EUROPE(3),
    AMERICA(4),
    OCEANIA(5),
    AFRICA(6),
    MULTI(7);

    private final int value;

    LocationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static LocationType get(int value) {
        for (LocationType type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return ALL;
    }
}
