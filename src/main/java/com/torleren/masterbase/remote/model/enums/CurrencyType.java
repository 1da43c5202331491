/*
 * Supported currencies whose values equal their names; of() uses Enum.valueOf, so an unknown code
 * throws IllegalArgumentException and a null one NullPointerException.
 */
package com.torleren.masterbase.remote.model.enums;

import androidx.annotation.NonNull;

public enum CurrencyType {
    /**
     * 支持的币种
     */
    CNY("CNY"),
    USD("USD");

    private final String value;

    CurrencyType(String value) {
        this.value = value;
    }

    public static CurrencyType of(@NonNull String currency) {
        return CurrencyType.valueOf(CurrencyType.class, currency);
    }

    public String getValue() {
        return value;
    }
}
