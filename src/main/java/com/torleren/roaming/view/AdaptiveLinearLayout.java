/*
 * Sets side padding from one of two XML dimensions, picked by screen mode, and adds the navigation
 * bar height to the bottom padding unless gesture navigation is on.
 */
package com.torleren.roaming.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.roaming.R;

import app.helpers.UiUtil;

public class AdaptiveLinearLayout extends LinearLayout {
    public int ad_paddingDefault = 0; //屏幕边缘的间距
    public int ad_paddingAlternate = 0; //屏幕边缘的间距

    public AdaptiveLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Final, so the constructor's call runs this exact code on subclasses too. Null attrs leave
     * both values at 0, but padding is still applied.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdaptiveView);
            ad_paddingDefault = a.getDimensionPixelSize(0, 0);
            ad_paddingAlternate = a.getDimensionPixelSize(1, 0);
            a.recycle();
        }
        applyPadding();
    }

    public void applyPadding() {
        boolean isLandscape = UiUtil.isLargeScreenMode(getContext());
        boolean isGesture = UiUtil.isGestureNavigation(getContext());
        // Example: in large-screen mode with an alternate of 48 px, left and right both become 48.
        // Top is kept. Without gesture navigation, each call adds the nav bar height to the
        // current bottom again.
        setPadding(isLandscape ? ad_paddingAlternate  :ad_paddingDefault , getPaddingTop(), isLandscape ? ad_paddingAlternate : ad_paddingDefault, isGesture ? getPaddingBottom() : getPaddingBottom() + UiUtil.getNavBarHeight(getContext()));

    }


}
