package com.torleren.masterbase.remote.model.enums;

/**
 * Numeric location_type codes of a location: a single country or region (1), or a plan area
 * spanning several of them (2).
 */
public enum LocationType {
    DEFAULT(1),
    MULTI(2),
    ;

    private final int value;

    LocationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
