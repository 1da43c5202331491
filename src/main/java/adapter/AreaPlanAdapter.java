/*
 * Binds plans into rows that show the name, a cleaned short description and the price. When a
 * promotion applies, the regular price is shown struck through beside the promo price. Row taps
 * open plan detail with the stored source and a fixed list tag. Price taps depend on the plan
 * type, and for type 2 they go to the optional plan listener.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.databinding.ItemPlanBinding;

import app.helpers.FormatUtil;
import app.helpers.Navigator;
import app.helpers.PriceTextUtil;

import com.torleren.masterbase.remote.model.PlanModel;

import listener.ItemClickListener;
import app.listener.OnSingleClickListener;
import listener.PlanClickListener;

import java.util.List;

public class AreaPlanAdapter extends BaseBindingAdapter<PlanModel, ItemPlanBinding> {
    /**
     * Passed unchanged into every plan detail navigation from this adapter.
     */
    public final String source;

    public AreaPlanAdapter(Context ctx, List<PlanModel> items, String source) {
        super(ctx, items);
        this.source = source;
    }

    @Override
    public ItemPlanBinding createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return ItemPlanBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindViewHolder(final ItemPlanBinding holder, final PlanModel plan, int position) {
        holder.tvPlanName.setText(plan.getName());
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(plan.getShortDescription())) {
            String[] split = plan.getShortDescription().split("◈");
            // A middle dot in the text takes precedence over the first separator. Example: "A · B
            // ·  · C" splits into "A ", " B ", "  ", " C", which trim to A, B, blank, C and build
            // "A · B · C".
            if (plan.getShortDescription().contains("·")) {
                split = plan.getShortDescription().split("·");
            }
            for (int i = 0; i < split.length; i++) {
                String str = split[i].trim();
                if (!TextUtils.isEmpty(str)) {
                    // Blank parts are dropped, so a separator goes only between kept parts.
                    if (builder.length() > 0) {
                        builder.append(" · ");
                    }
                    builder.append(str);
                }
            }
        }
        // A null or empty description leaves the builder empty, which clears text left over from a
        // recycled row.
        holder.tvShortDesc.setText(builder);
        if (plan.hasPromo()) {
            holder.tvPlanFinalPrice.setText(PriceTextUtil.formatPlanPrice(context, plan, plan.getPromoPrice()));
            holder.tvPlanPrice.setVisibility(View.VISIBLE);
            String price = PriceTextUtil.formatPlanPrice(context, plan, plan.getPrice());
            holder.tvPlanPrice.setText(FormatUtil.strikethroughText(price));
        } else {
            holder.tvPlanFinalPrice.setText(PriceTextUtil.formatPlanPrice(context, plan, plan.getPrice()));
            holder.tvPlanPrice.setVisibility(View.GONE);
        }
        // Replaces the adapter-wide item listener on every bind. It opens detail for the clicked
        // item, not for the plan bound here.
        setItemClickListener(new ItemClickListener<PlanModel>() {
            @Override
            public void onItemClick(int position, PlanModel item) {
                Navigator.openPlanDetail(context, source, item, "area_package_list");
            }
        });

        // Tapping the price on a type 2 plan goes to onPlanClick if one is set. A type 1 plan
        // opens plan detail. Other types have any earlier price listener cleared.
        if (plan.getType() == 2) {
            holder.tvPlanFinalPrice.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (onPlanClick != null) {
                        onPlanClick.onPlanClick(plan);
                    }
                }
            });
        } else if (plan.getType() == 1) {
            holder.tvPlanFinalPrice.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Navigator.openPlanDetail(context, source, plan, "area_package_list");
                }
            });
        } else {
            // Rows are recycled, so a view last bound to a type 1 or 2 plan would otherwise keep
            // its price click.
            holder.tvPlanFinalPrice.setOnClickListener(null);
            holder.tvPlanFinalPrice.setClickable(false);
        }

    }

    /**
     * Read when the price is tapped, so it may be set after binding. When it is null, type 2 price
     * taps do nothing.
     */
    public PlanClickListener onPlanClick;

    public void setOnPlanClick(PlanClickListener onPlanClick) {
        this.onPlanClick = onPlanClick;
    }
}
