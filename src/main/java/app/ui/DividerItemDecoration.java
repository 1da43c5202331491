/*
 * Draws dividers between the items of a RecyclerView laid out by a LinearLayoutManager.
 * getItemOffsets reserves a gap before every item except adapter position 0 and records the
 * orientation in a field. onDraw reads that field and paints the drawable into those gaps, inset
 * by dividerSize at both ends.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.compat.ContextCompat;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public Drawable divider;
    /**
     * Written by getItemOffsets and read by onDraw; before the first offset pass it holds 0, the
     * value of LinearLayoutManager.HORIZONTAL.
     */
    public int orientation;
    public int dividerSize;

    public DividerItemDecoration(Context context, int drawableId, int dividerSize) {
        divider = ContextCompat.getDrawable(context, drawableId);
        this.dividerSize = dividerSize;
    }

    /**
     * Paints vertical bars for a horizontal list. The variables left and right hold each bar's top
     * and bottom, and top and bottom hold its horizontal edges. For example, a 200 px tall list
     * with 10 px paddings and dividerSize 4 gives bars from y 14 to 186.
     */
    public final void drawVertical(Canvas canvas, RecyclerView recyclerView) {
        int left = recyclerView.getPaddingTop() + dividerSize;
        int right = recyclerView.getHeight() - recyclerView.getPaddingBottom() - dividerSize;
        int childCount = recyclerView.getChildCount();
        // The last child gets no bar, matching offsets that open a gap before every item but the
        // first.
        for (int i = 0; i < childCount - 1; i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getRight() + params.rightMargin;
            int bottom = top + divider.getIntrinsicWidth();
            divider.setBounds(top, left, bottom, right);
            divider.draw(canvas);
        }

    }

    public final void drawHorizontal(Canvas canvas, RecyclerView recyclerView) {
        int left = recyclerView.getPaddingLeft() + dividerSize;
        int right = recyclerView.getWidth() - recyclerView.getPaddingRight() - dividerSize;
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildAdapterPosition(view) == 0) {
            return;
        }


        // This cast throws ClassCastException for any layout manager that is not a
        // LinearLayoutManager.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
        orientation = linearLayoutManager.getOrientation();

        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.left = divider.getIntrinsicWidth();
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.top = divider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            drawVertical(canvas, parent);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(canvas, parent);
        }
    }
}
