package listener;

import com.torleren.masterbase.remote.model.PlanModel;

/**
 * Told when a plan of a list is chosen.
 */
public interface PlanClickListener {
    void onPlanClick(PlanModel plan);
}
