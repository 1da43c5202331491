package com.torleren.roaming.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.OverScroller;

import androidx.annotation.NonNull;

import spring.OverScrollCallback;
import spring.SpringAnimationHelper;

/**
 * A NestedScrollView with the spring over-scroll of {@link SpringAnimationHelper}: pulled past
 * its top or bottom it follows the finger and springs back on release.
 */
public class NestedScrollView extends androidx.core.widget.NestedScrollView {

    public final SpringAnimationHelper springHelper;

    public NestedScrollView(@NonNull Context context) {
        this(context, null);
    }

    public NestedScrollView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
        springHelper = new SpringAnimationHelper(context, this, new OverScroller(context));
        springHelper.setDampingRatio(1.0f);
        springHelper.setStiffness(150.0f);
        springHelper.setDragFactor(0.5f);
    }

    public void addOverScrollListener(@NonNull OverScrollListener listener) {
        springHelper.addOverScrollListener(listener);
    }

    public void stopOverScroll() {
        springHelper.stopOverScroll();
    }

    @Override
    public void fling(int velocityY) {
        springHelper.fling(0, velocityY);
        super.fling(velocityY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        springHelper.onInterceptTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (springHelper.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public interface OverScrollListener extends OverScrollCallback {
    }
}
