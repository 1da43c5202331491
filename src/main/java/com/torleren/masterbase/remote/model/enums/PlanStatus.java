/*
 * Plan states whose values equal their names; of() uses Enum.valueOf, so unknown text such as
 * "EXPIRED" throws IllegalArgumentException rather than matching EXPIRE.
 */
package com.torleren.masterbase.remote.model.enums;

import androidx.annotation.NonNull;

public enum PlanStatus {
    /**
     * 套餐状态
     */

    INACTIVE("INACTIVE"),
    ACTIVE("ACTIVE"),
    EXPIRE("EXPIRE"),
    ;

    private final String status;

    PlanStatus(String status) {
        this.status = status;
    }

    public static PlanStatus of(@NonNull String status) {
        return PlanStatus.valueOf(PlanStatus.class, status);
    }

    public String getStatus() {
        return status;
    }
}
