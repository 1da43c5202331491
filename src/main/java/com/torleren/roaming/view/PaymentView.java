/*
 * Shows a fully expanded, single-choice list of payment options whose rows the inner
 * PaymentAdapter builds from the shared items list. setData fills items, installs or refreshes the
 * adapter, and posts a reset that selects row 0. setDisableItem and setEnableItem post changes to
 * each item's enabled flag, then move the selection to the first enabled row. The selection is
 * kept both in checkedPosition and in each PaymentItem's checked flag, which getView reads back
 * when rows are redrawn. getAction returns the Runnable of the item at checkedPosition.
 */
package com.torleren.roaming.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.hihonor.redteamobile.roaming.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PaymentView extends ListView {
    /**
     * Created by the first non-empty setData call; until then refresh, setChecked and getAction
     * return early.
     */
    public PaymentAdapter adapter;
    /**
     * Shared with the adapter; setData clears and refills this same list rather than replacing it.
     */
    public List<PaymentItem> items;
    /**
     * Position last accepted by setChecked; getAction reads the item at this index.
     */
    public int checkedPosition;

    protected PaymentView() {
        super(null);
    }

    public PaymentView(Context context) {
        super(context);
    }

    public PaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Measure with an unbounded AT_MOST height so every row is laid out
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the size must fit in the rest;
        // shifting right by 2 gives 536870911, which fits.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    // Children never receive touch events
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends each gesture to this list's own onTouchEvent instead of to the
        // rows.
        return true;
    }

    public void refresh() {
        if (adapter == null){
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps an adapter position to a child index by subtracting the first visible position;
     * positions above the visible range, or with no child, are ignored. When the row exists, both
     * its radio button and the item's checked flag are updated, so a rebound row shows the same
     * state.
     */
    public final void setItemChecked(int position, boolean check) {
        int firstVisiblePosition = getFirstVisiblePosition();
        if (position < firstVisiblePosition) {
            return;
        }
        View v = getChildAt(position - firstVisiblePosition);
        if (v == null) {
            return;
        }
        PaymentAdapter.ItemHolder tag = (PaymentAdapter.ItemHolder) v.getTag();
        if (tag != null) {
            tag.checkBox.setChecked(check);
        }
        PaymentItem item = adapter.getItem(position);
        if (item != null) {
            item.checked = check;
        }
    }

    public final void updateItemsEnabled(final boolean enabled,
                                    final int... positions) {
        // Posted, so when called right after setData it runs after that call's posted reset, and
        // its own selection is the one that stays.
        post(new Runnable() {
            @Override
            public void run() {
                if (items == null || items.size() == 0) {
                    return;
                }

                // Each position must be a valid index into items, since items.get throws
                // otherwise.
                for (int position : positions) {
                    PaymentItem item = items.get(position);
                    if (item == null) {
                        continue;
                    }
                    item.enabled = enabled;
                }
                // After redrawing, the selection moves to the lowest-index enabled item: with
                // three items and item 0 disabled it becomes 1. If that index already equals
                // checkedPosition, setChecked changes nothing.
                refresh();

                // Check the first enabled item
                for (int i = 0, size = items.size(); i < size; i++) {
                    PaymentItem item = items.get(i);
                    if (item == null) {
                        continue;
                    }
                    if (item.enabled) {
                        setChecked(i);
                        break;
                    }
                }
            }
        });
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    /**
     * Loops over child indices 0 to getChildCount()-1 and passes each to setItemChecked as a
     * position, checking only the one equal to the new position.
     */
    public void setChecked(int position) {
        if (adapter == null) {
            return;
        }
        if (checkedPosition == position) {
            return;
        }
        checkedPosition = position;
        for (int i = 0, size = getChildCount(); i < size; i++) {
            setItemChecked(i, i == position);
        }
    }

    public void setData(PaymentItem... items) {
        if (items == null || items.length == 0) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }
        this.items.addAll(Arrays.asList(items));
        if (adapter == null) {
            adapter = new PaymentAdapter(getContext());
            setAdapter(adapter);
        } else {
            refresh();
        }
        // Posted so the reset runs after the layout pass that creates the rows setItemChecked
        // needs.
        post(new Runnable() {
            @Override
            public void run() {
                // -1 never equals a position, so setChecked(0) always gets past its equality
                // check, even when 0 was already selected.
                checkedPosition = -1;
                setChecked(0);
            }
        });
    }

    public void setDisableItem(int... disables) {
        updateItemsEnabled(false, disables);
    }

    public void setEnableItem(int... enables) {
        updateItemsEnabled(true, enables);
    }

    public Runnable getAction() {
        if (adapter == null) {
            return null;
        }
        PaymentItem item = adapter.getItem(checkedPosition);
        if (item == null) {
            return null;
        }
        return item.action;
    }

    /**
     * Reads the enclosing view's items directly rather than keeping its own copy.
     */
    public class PaymentAdapter extends BaseAdapter {
        public Context context;

        public PaymentAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public PaymentItem getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items == null ? 0 : position;
        }

        /**
         * ListView treats rows for which this returns false as not clickable; a null item or an
         * empty list counts as disabled.
         */
        @Override
        public boolean isEnabled(int position) {
            if (items == null || items.size() == 0) {
                return false;
            }
            PaymentItem item = items.get(position);
            if (item == null) {
                return false;
            }
            return item.enabled;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // A null convertView means a new row, so it is inflated and given an ItemHolder as its
            // tag; a recycled row reuses the holder from its tag.
            boolean first = convertView == null;
            if (first) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_payment, parent, false);
            }
            if (first) {
                holder = new ItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            PaymentItem item = items.get(position);
            holder.icon.setImageResource(item.iconRes);
            holder.icon.setEnabled(item.enabled);
            holder.name.setText(item.name);
            holder.name.setEnabled(item.enabled);
            // Set on every bind so a recycled row doesn't keep the previous item's radio state.
            holder.checkBox.setChecked(item.checked);
            holder.subtitle.setEnabled(item.enabled);
            // item.subtitle only decides visibility: a non-empty subtitle shows the fixed
            // credit_card_sub string, not the subtitle's own text.
            if (TextUtils.isEmpty(item.subtitle)) {
                holder.subtitle.setVisibility(GONE);
            } else {
                holder.subtitle.setText(R.string.credit_card_sub);
                holder.subtitle.setVisibility(VISIBLE);
            }
            return convertView;
        }

        public class ItemHolder {
            public ImageView icon;
            public TextView name;
            public TextView subtitle;
            public AppCompatRadioButton checkBox;

            public ItemHolder(View itemView) {
                icon = itemView.findViewById(R.id.iv_icon_item_payment);
                checkBox = itemView.findViewById(R.id.cb_item_payment);
                name = itemView.findViewById(R.id.tv_name_item_payment);
                subtitle = itemView.findViewById(R.id.tv_sub_item_payment);
            }
        }
    }

    public static class PaymentItem {
        @DrawableRes
        public int iconRes;
        public String name;
        public String subtitle;
        public Runnable action;
        public boolean checked;
        public Boolean enabled = true;

        public Runnable getAction() {
            return action;
        }

        public Boolean isEnabled() {
            return enabled;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setEnabled(Boolean enabled) {
            this.enabled = enabled;
        }
    }
}
