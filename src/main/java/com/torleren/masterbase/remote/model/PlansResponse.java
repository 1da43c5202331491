/*
 * Pairs a list of PlanModel entries with a single LocationModel. The list can be replaced whole or
 * patched in place by index.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class PlansResponse extends BaseResponse {

    private List<PlanModel> dataPlans;
    private LocationModel location;

    @Nullable
    public List<PlanModel> getDataPlans() {
        return dataPlans;
    }

    @Nullable
    public LocationModel getLocation() {
        return location;
    }

    /**
     * Calls List.set on the current dataPlans, so setDataPlans must run first and index must be
     * below the list size.
     */
    public void setDataPlanByIndex(int index, @NonNull PlanModel planModel) {
        this.dataPlans.set(index, planModel);
    }

    public void setDataPlans(@NonNull List<PlanModel> dataPlans) {
        this.dataPlans = dataPlans;
    }

    public void setLocation(@NonNull LocationModel locationModel) {
        this.location = locationModel;
    }

}
