/*
 * Binds recommended plans into cards whose width is recomputed on each bind from the screen width
 * and item count. A single card fills the row, while several are sized two per screen. Each card
 * shows the location, the name and the price, using the promo price when present, plus a recommend
 * badge when the plan has tags. Both the card and its detail icon open plan detail tagged as
 * recommend.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.RecommendPlanItemBinding;

import app.helpers.Navigator;
import app.helpers.PriceTextUtil;
import app.helpers.UiUtil;

import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.model.PlanModel;

import listener.ItemClickListener;
import app.listener.OnSingleClickListener;

import java.util.List;

public class RecommendPlanAdapter extends BaseBindingAdapter<PlanModel, RecommendPlanItemBinding> {
    public final String source;
    public final int margin;
    public final int horizontalPadding;

    public RecommendPlanAdapter(Context ctx,String source, List<PlanModel> items) {
        super(ctx, items);
        this.source = source;
        // The margin is 8 dp. horizontalPadding is 24 dp per side, so 48 dp in total.
        margin = UiUtil.dpToPx(ctx, 8.0F);
        horizontalPadding = UiUtil.dpToPx(ctx, 24.0F) * 2;
    }

    // A single card spans the full width, otherwise two cards share it.
    public final int computeItemWidth() {
        int screenWidth = UiUtil.getScreenWidth(context);
        if (getItemCount() == 1) {
            return (screenWidth - horizontalPadding);
        } else {
            // Example: a 1080 px screen at density 3 gives padding 144 and margin 24, so 1080 −
            // 144 − 24 − 12 = 900 available, and 450 px per card.
            int availableWidth = screenWidth - horizontalPadding - margin - margin / 2;
            return availableWidth / 2;
        }
    }

    @Override
    public RecommendPlanItemBinding createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return RecommendPlanItemBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindViewHolder(final RecommendPlanItemBinding holder, final PlanModel data, int position) {
        try {
            // The cast assumes RecyclerView layout params. Any failure is logged and the card
            // keeps its inflated width instead of failing the bind.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rootLayout.getLayoutParams();
            layoutParams.width = computeItemWidth();
            holder.rootLayout.setLayoutParams(layoutParams);
            holder.rootLayout.requestLayout();
        } catch (Exception e) {
            LogUtil.e("MainHorizontalScrollMoreAdapter", "onBindViewHolder: layout params error: " + e.getMessage());
        }
        holder.tvLocationName.setText(data.getLocationName());
        holder.tvPlanName.setText(data.getName());
        if (data.hasPromo()) {
            holder.tvPrice.setText(PriceTextUtil.formatPlanPriceOption(context, data, data.getPromoPrice(), true));
        } else {
            holder.tvPrice.setText(PriceTextUtil.formatPlanPriceOption(context, data, data.getPrice(), true));
        }
        holder.layoutRecommend.setVisibility(data.getTags() != null && !data.getTags().isEmpty() ? View.VISIBLE : View.GONE);

        holder.ivDetail.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Navigator.openPlanDetail(context, source, data, "recommend");
            }
        });
        // Replaced on every bind with the same handler, which opens detail for the clicked item
        // rather than for the one bound here.
        setItemClickListener(new ItemClickListener<PlanModel>() {
            @Override
            public void onItemClick(int position, PlanModel item) {
                Navigator.openPlanDetail(context, source, item, "recommend");
            }
        });
    }
}
