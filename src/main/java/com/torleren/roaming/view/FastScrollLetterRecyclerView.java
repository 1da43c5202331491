package com.torleren.roaming.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A RecyclerView that draws the section letters of its {@link SectionIndexer} adapter down its
 * end edge; touching or dragging along them scrolls the list to that letter's section.
 */
public class FastScrollLetterRecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float barWidth;
    public boolean dragging;

    public FastScrollLetterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        barWidth = 24 * density;
        letterPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setColor(0xFF808080);
    }

    public Object[] getSections() {
        Adapter<?> adapter = getAdapter();
        return adapter instanceof SectionIndexer ? ((SectionIndexer) adapter).getSections() : new Object[0];
    }

    public boolean isRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    public float barCenterX() {
        return isRtl() ? barWidth / 2 : getWidth() - barWidth / 2;
    }

    @Override
    public void onDrawForeground(@NonNull Canvas canvas) {
        super.onDrawForeground(canvas);
        Object[] sections = getSections();
        if (sections.length == 0) {
            return;
        }
        float step = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / sections.length;
        for (int i = 0; i < sections.length; i++) {
            float y = getPaddingTop() + step * i + step / 2 - (letterPaint.descent() + letterPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(sections[i]), barCenterX(), y, letterPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && inLetterBar(e.getX())) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            dragging = inLetterBar(e.getX());
        }
        if (!dragging) {
            return super.onTouchEvent(e);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        } else {
            scrollToLetterAt(e.getY());
        }
        return true;
    }

    public boolean inLetterBar(float x) {
        return getSections().length > 0 && (isRtl() ? x < barWidth : x > getWidth() - barWidth);
    }

    public void scrollToLetterAt(float y) {
        Object[] sections = getSections();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (sections.length == 0 || height <= 0) {
            return;
        }
        int index = (int) ((y - getPaddingTop()) * sections.length / height);
        index = Math.max(0, Math.min(sections.length - 1, index));
        int position = ((SectionIndexer) getAdapter()).getPositionForSection(index);
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }
}
