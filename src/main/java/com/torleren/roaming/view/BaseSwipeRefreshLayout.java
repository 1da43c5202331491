/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it turns mainly horizontal, leaving
 * it to the children. Other events go to the base class's interception.
 */
package com.torleren.roaming.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class BaseSwipeRefreshLayout extends SwipeRefreshLayout {

    public float downX;
    public float downY;
    public boolean dragging;
    /**
     * Minimum horizontal movement in pixels. It stays at 0 unless assigned, in which case any move
     * whose horizontal distance exceeds the vertical one qualifies.
     */
    public int touchSlop;

    public BaseSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A mainly horizontal drag is left to the children
                if (dragging)
                    return false;

                float y = ev.getY();
                float adx = Math.abs(ev.getX() - downX);
                float ady = Math.abs(y - downY);
                // Example: a down at (100, 100) and a move to (130, 110) give 30 > 10. dragging is
                // set, and every later move of the gesture returns false without reaching the base
                // class.
                if (adx > touchSlop && adx > ady) {
                    dragging = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset here and on the next down so each gesture starts undecided.
                dragging = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
