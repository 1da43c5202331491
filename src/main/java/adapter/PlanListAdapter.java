package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import app.databinding.ItemLocationTitleBinding;
import app.databinding.ItemPlansBinding;
import app.databinding.ViewSpaceItemBinding;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.remote.model.PlanModel;

import listener.PlanClickListener;

import java.util.List;

/**
 * The plans of a location detail page, grouped by plan type. Its items are an Integer plan type
 * (a title row), the List of that type's plans (a card listing them) and the String "type_space"
 * (a gap between groups).
 */
public class PlanListAdapter extends BaseMultiTypeAdapter<Object> {

    public static final int TYPE_TITLE = 0;
    public static final int TYPE_PLANS = 1;
    public static final int TYPE_SPACE = 2;

    public PlanClickListener onPlanClickListener;
    public String description;

    public PlanListAdapter(Context context) {
        super(context);
    }

    public void setOnPlanClickListener(PlanClickListener listener) {
        this.onPlanClickListener = listener;
    }

    /**
     * The multi-destination description of the location, handed on to the plan detail page.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof Integer) {
            return TYPE_TITLE;
        }
        return item instanceof List ? TYPE_PLANS : TYPE_SPACE;
    }

    @Override
    public ViewBinding createViewHolder(int viewType, @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        switch (viewType) {
            case TYPE_TITLE:
                return ItemLocationTitleBinding.inflate(inflater, parent, false);
            case TYPE_PLANS:
                return ItemPlansBinding.inflate(inflater, parent, false);
            default:
                return ViewSpaceItemBinding.inflate(inflater, parent, false);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindViewHolder(ViewBinding holder, Object item, int position) {
        if (holder instanceof ItemLocationTitleBinding) {
            // type 1 plans are sold by the day, the others as data packs
            ((ItemLocationTitleBinding) holder).titleView.setText(
                    (Integer) item == 1 ? R.string.plan_type_daily : R.string.plan_type_package);
        } else if (holder instanceof ItemPlansBinding) {
            ItemPlansBinding binding = (ItemPlansBinding) holder;
            AreaPlanAdapter adapter = new AreaPlanAdapter(context, (List<PlanModel>) item, description);
            adapter.setOnPlanClick(onPlanClickListener);
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            binding.recyclerView.setNestedScrollingEnabled(false);
            binding.recyclerView.setAdapter(adapter);
        }
    }
}
