package com.torleren.roaming.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import adapter.BaseBindingAdapter;

import com.hihonor.redteamobile.roaming.R;

import listener.ItemClickListener;

/**
 * A titled section of the home and search pages: a title, a "more" arrow and a list that the
 * builder equips with its adapter, layout manager and decoration.
 */
public class MainLocationItem extends LinearLayout {

    public TextView titleView;
    public TextView moreView;
    public androidx.recyclerview.widget.RecyclerView recyclerView;
    public BaseBindingAdapter adapter;

    public MainLocationItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true);
        titleView = findViewById(R.id.tvTitle);
        moreView = findViewById(R.id.tvMore);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
    }

    public int getLayoutRes() {
        return R.layout.layout_home_more;
    }

    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMoreVisible(boolean visible) {
        moreView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnArrowBtnListener(View.OnClickListener listener) {
        moreView.setOnClickListener(listener);
    }

    public void setBuilder(MainLocationItemBuilder builder) {
        adapter = builder.adapter;
        if (builder.layoutManager != null) {
            recyclerView.setLayoutManager(builder.layoutManager);
        }
        // a rebuilt decoration replaces the former one instead of adding to it
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        if (builder.itemDecoration != null) {
            recyclerView.addItemDecoration(builder.itemDecoration);
        }
        recyclerView.setAdapter(adapter);
    }

    @SuppressWarnings("unchecked")
    public void setOnItemClickListener(ItemClickListener listener) {
        if (adapter != null) {
            adapter.setItemClickListener(listener);
        }
    }

    /**
     * Rebinds the list after its items changed.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public static class MainLocationItemBuilder {
        public BaseBindingAdapter adapter;
        public androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager;
        public androidx.recyclerview.widget.RecyclerView.ItemDecoration itemDecoration;

        public MainLocationItemBuilder setAdapter(BaseBindingAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public MainLocationItemBuilder setLayoutManager(androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public MainLocationItemBuilder setItemDecoration(androidx.recyclerview.widget.RecyclerView.ItemDecoration itemDecoration) {
            this.itemDecoration = itemDecoration;
            return this;
        }
    }
}
