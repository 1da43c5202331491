/*
 * Shows a list of strings as selectable rows and marks only the row whose position equals
 * selectedIndex. The index starts at 0, so the first row is selected until it is changed.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.databinding.RefundReasonItemBinding;

import java.util.List;

public class FilterTabAdapter extends BaseBindingAdapter<String, RefundReasonItemBinding> {
    public int selectedIndex;

    public FilterTabAdapter(Context ctx, List<String> items) {
        super(ctx, items);
    }

    @Override
    public RefundReasonItemBinding createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return RefundReasonItemBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindViewHolder(RefundReasonItemBinding holder, String item, int position) {
        holder.tvRefundReason.setText(item);
        holder.viewCheckbox.setSelected(selectedIndex == position);
    }

    /**
     * Only stores the index. Rows already on screen keep their old selection until they are bound
     * again.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
