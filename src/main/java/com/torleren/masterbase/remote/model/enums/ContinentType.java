/*
 * Continent constants whose string values equal their names. of() resolves a name with
 * Enum.valueOf, which is exact and case-sensitive; an unknown name is logged and yields null
 * instead of an exception, so callers must null-check the result.
 */
package com.torleren.masterbase.remote.model.enums;

import androidx.annotation.NonNull;

import com.torleren.masterbase.lite.util.LogUtil;

public enum ContinentType {
    ASIA("ASIA"),
    EUROPE("EUROPE"),
    AFRICA("AFRICA"),
    OCEANIA("OCEANIA"),
    /**
     * The spelling AMERCIA is both the constant name and its value, so of() matches only that
     * exact string.
     */
    AMERCIA("AMERCIA"),
    OTHER("OTHER");

    private final String value;

    private static final String LOG_TAG = "ContinentType";

    ContinentType(String value) {
        this.value = value;
    }

    public static ContinentType of(@NonNull String continent) {
        ContinentType continentType;
        try {
            continentType = ContinentType.valueOf(ContinentType.class, continent);
        } catch (Exception e) {
            // The catch covers any exception, not just IllegalArgumentException, so every failed
            // lookup ends in the same null result.
            continentType = null;
            LogUtil.e(LOG_TAG, String.format("%s never existed in ContinentType.", continent));
        }
        return continentType;
    }

    public String getValue() {
        return value;
    }
}
