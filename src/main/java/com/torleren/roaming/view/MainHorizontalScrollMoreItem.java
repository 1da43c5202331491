package com.torleren.roaming.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapter.BaseBindingAdapter;

import com.hihonor.redteamobile.roaming.R;

import listener.ItemClickListener;

import java.util.List;

/**
 * A titled home section whose items scroll horizontally, with a "see all" text that counts them.
 */
public class MainHorizontalScrollMoreItem extends LinearLayout {

    public TextView titleView;
    public TextView subView;
    public androidx.recyclerview.widget.RecyclerView recyclerView;
    public BaseBindingAdapter adapter;
    @StringRes
    public int subRes;

    public MainHorizontalScrollMoreItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_home_more, this, true);
        titleView = findViewById(R.id.tvTitle);
        subView = findViewById(R.id.tvMore);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * The text is formatted with the item count, so it follows {@link #updateData}.
     */
    public void setSub(@StringRes int resId) {
        subRes = resId;
        updateSub();
    }

    public void updateSub() {
        if (subRes != 0) {
            subView.setText(getContext().getString(subRes, adapter == null ? 0 : adapter.getItemCount()));
        }
    }

    public void setArrowVisible(boolean visible) {
        subView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnArrowBtnListener(View.OnClickListener listener) {
        subView.setOnClickListener(listener);
    }

    public void setBuilder(MainHorizontalScrollMoreItemBuilder builder) {
        adapter = builder.adapter;
        recyclerView.setAdapter(adapter);
        updateSub();
    }

    @SuppressWarnings("unchecked")
    public void setOnItemClickListener(ItemClickListener listener) {
        if (adapter != null) {
            adapter.setItemClickListener(listener);
        }
    }

    @SuppressWarnings("unchecked")
    public void updateData(List list) {
        if (adapter != null) {
            adapter.setData(list);
        }
        updateSub();
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public static class MainHorizontalScrollMoreItemBuilder {
        public BaseBindingAdapter adapter;

        public MainHorizontalScrollMoreItemBuilder setAdapter(BaseBindingAdapter adapter) {
            this.adapter = adapter;
            return this;
        }
    }
}
