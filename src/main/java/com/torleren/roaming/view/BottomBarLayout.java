package com.torleren.roaming.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.helpers.UiUtil;

import com.hihonor.redteamobile.roaming.R;

/**
 * The bottom navigation of the main page. Each child is a tab (the tabs of layout_bottom_bar
 * when the layout gives none); the selected tab is marked selected and a tap on a tab is
 * reported with its index.
 */
public class BottomBarLayout extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public OnItemClickListener listener;
    public int selectedItem = -1;

    public BottomBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 0) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_bar, this, true);
        }
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(v -> {
                setSelectedItem(position);
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });
        }
        refreshLayout();
        if (selectedItem >= 0) {
            setSelectedItem(selectedItem);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedItem(int position) {
        selectedItem = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * Spreads the tabs over the full width, or on large screens keeps them together in the
     * middle; called again after a fold or configuration change.
     */
    public void refreshLayout() {
        boolean large = UiUtil.isLargeScreenMode(getContext());
        setGravity(Gravity.CENTER);
        int tabWidth = large ? getResources().getDisplayMetrics().widthPixels / 4 : 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.width = large ? tabWidth : 0;
            lp.weight = large ? 0 : 1;
            child.setLayoutParams(lp);
        }
        requestLayout();
    }
}
