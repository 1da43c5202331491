package com.torleren.roaming.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

/**
 * The banner list of large screens: it moves on by one item every {@link #intervalMillis} while
 * looping is on and no finger is down.
 */
public class LooperRecycleView extends androidx.recyclerview.widget.RecyclerView {

    public long intervalMillis = 3000L;
    public boolean looping;
    public LooperLayoutManager looperLayoutManager;
    public final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            if (!looping || looperLayoutManager == null || getLayoutManager() != looperLayoutManager) {
                return;
            }
            int first = looperLayoutManager.findFirstVisibleItemPosition();
            if (first != NO_POSITION) {
                smoothScrollToPosition(first + 1);
            }
            postDelayed(this, intervalMillis);
        }
    };

    public LooperRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param position the item the list first shows
     */
    public void setLooperLayoutManager(LooperLayoutManager layoutManager, int position) {
        this.looperLayoutManager = layoutManager;
        setLayoutManager(layoutManager);
        layoutManager.scrollToPosition(position);
    }

    public void startLoop() {
        stopLoop();
        looping = true;
        postDelayed(nextTask, intervalMillis);
    }

    public void stopLoop() {
        looping = false;
        removeCallbacks(nextTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (looping && action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(nextTask);
        } else if (looping && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            removeCallbacks(nextTask);
            postDelayed(nextTask, intervalMillis);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(nextTask);
    }
}
