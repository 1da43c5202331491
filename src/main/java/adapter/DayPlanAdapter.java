package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.databinding.DayItemBinding;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.core.util.PlanUtil;
import com.torleren.masterbase.remote.model.PlanModel;

import app.helpers.FormatUtil;
import app.helpers.PriceTextUtil;

import listener.ItemClickListener;

import java.util.List;

/**
 * Lists day counts for one plan; each row shows that many days' price, plus the original price
 * struck through when the plan has one.
 */
public class DayPlanAdapter extends BaseBindingAdapter<Integer, DayItemBinding> {
    public PlanModel plan;
    public int maxCount = -1;
    public int selectedIndex;

    public interface OnDaySelectListener {
        void onDaySelected(int index, int day, int amount);
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public OnDaySelectListener listener;

    public DayPlanAdapter(Context context, PlanModel plan, List<Integer> list) {
        super(context, list);
        this.plan = plan;
    }

    @Override
    public int getItemCount() {
        // -1 means show every item; any other value is used as the row count directly, so it must
        // not exceed items.size().
        return maxCount == -1 ? items.size() : maxCount;
    }

    @Override
    public DayItemBinding createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return DayItemBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindViewHolder(DayItemBinding binding, Integer item, int position) {
        binding.day.setText(context.getResources().getQuantityString(R.plurals.choose_day, item, item));
        // calculatePrice fills this array: slot 0 is the price to pay and slot 1 the original
        // price, which is shown only when above zero.
        int[] price = new int[3];
        PlanUtil.calculatePrice(this.plan, item, price);
        final int HOWMUCH = 0;
        final int ORIGIN = 1;
        String amount = FormatUtil.formatPrice(price[HOWMUCH]);
        String text = PriceTextUtil.formatPriceWithSymbol(plan.getCurrencySymbol(), amount);
        binding.amount.setText(text);
        if (price[ORIGIN] > 0) {
            binding.amountOrigin.setVisibility(View.VISIBLE);
            String amountOrigin = PriceTextUtil.formatPriceHowMuch(
                    context,
                    this.plan,
                    price[ORIGIN]);
            binding.amountOrigin.setText(FormatUtil.strikethroughText(amountOrigin));
        } else {
            binding.amountOrigin.setVisibility(View.GONE);
        }
        // Selection is matched by position; setSelectedIndex only stores the index and does not
        // rebind any row.
        binding.checkbox.setSelected(selectedIndex == position);
        // The callback reports the clicked day and the price calculated for that day.
        setItemClickListener(new ItemClickListener<Integer>() {
            @Override
            public void onItemClick(int position, Integer item) {
                if (listener != null) {
                    int[] clickedPrice = new int[3];
                    PlanUtil.calculatePrice(plan, item, clickedPrice);
                    listener.onDaySelected(position, item, clickedPrice[HOWMUCH]);
                }
            }
        });
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setListener(OnDaySelectListener listener) {
        this.listener = listener;
    }
}
