/*
 * Computes item offsets for a RecyclerView grid so that columns share spacing evenly, while the
 * first row, last row and outer columns get their own margins. recalculate derives each item's
 * share of horizontal spacing and the start of the last row from spanCount and itemCount.
 * getItemOffsets applies a base offset, then overrides the edges. updateLayout must be called
 * whenever either count changes so those derived values stay current.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int itemCount;
    public int lastRowStart;
    public int lastColumn;
    public int totalSpacing;
    public final Resources resources;
    public Spacing spacingParams;

    public static class Spacing {
        public int spacing; // 间距
        public int topOffset; // 顶部多出的间距
        public int sideOffset; // 两侧多出的间距
        public int bottomOffset; // 首行顶部与末行底部的间距
        public int lastRowBottom; // 如果这个值>=0 则最后一行的bottomOffset = lastRowBottom

        public Spacing(int spacing, int topOffset, int sideOffset, int bottomOffset, int lastRowBottom) {
            this.spacing = spacing;
            this.topOffset = topOffset;
            this.sideOffset = sideOffset;
            this.bottomOffset = bottomOffset;
            this.lastRowBottom = lastRowBottom;
        }
    }

    public GridSpacingDecoration(Context context, int spanCount,  int itemCount) {
        this.itemCount = itemCount;
        this.spanCount = spanCount;
        resources = context.getResources();
        recalculate();
    }

    public final void recalculate() {
        spacingParams = new Spacing(0, 0, 0, 0, -1);
        setSpacing(spacingParams);

        int wholeLastRowColumnCount = spanCount - 1;
        lastColumn = (wholeLastRowColumnCount < 0) ? 0 : wholeLastRowColumnCount;
        // Each item's share of the horizontal space. For 3 columns with spacing 12 and sideOffset
        // 6: (12·2 + 6·2)/3 = 12.
        totalSpacing = (spacingParams.spacing * lastColumn + spacingParams.sideOffset * 2) / spanCount;

        // Index of the first item in the last row. 10 items in 3 columns give 10 − 1 = 9; 9 items
        // give 9 − 3 = 6; 0 items give −3, which is clamped to 0.
        lastRowStart = itemCount - (itemCount % spanCount == 0 ? spanCount : (itemCount % spanCount));
        if (lastRowStart < 0) {
            lastRowStart = 0;
        }
    }

    // 填入间距参数
    public void setSpacing(Spacing spacing) {
        throw null;
    }

    public final void applySpacing(Rect outRect) {
        outRect.top = spacingParams.topOffset;
        int avgSpacing = totalSpacing;
        if (lastColumn > 0) {
            // The share is split between both sides: 12 / 2 gives 6 each. With a single column,
            // left and right are left unset here.
            outRect.left = avgSpacing / lastColumn;
            outRect.right = avgSpacing / lastColumn;
        }
    }

    public final boolean isFirstRow(int position) {
        return position < spanCount;
    }

    public final boolean isLastRow(int position) {
        return position < itemCount && position >= lastRowStart;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        applySpacing(outRect);
        int deviation = spacingParams.sideOffset;
        if (isFirstRow(position)) {
            outRect.top = spacingParams.bottomOffset;
        }
        if (isLastRow(position)) {
            if (spacingParams.lastRowBottom >= 0) {
                outRect.bottom = spacingParams.lastRowBottom;
            } else {
                outRect.bottom = spacingParams.bottomOffset;
            }
        }
        // With spanCount 1, n is 0, so every item takes the first-column branch.
        int n = spanCount - 1;
        int i = position % spanCount;
        // Outer columns take sideOffset on their outer edge and the rest of the share inside. In
        // the 3-column example each edge gets 6, so each gap between neighbours adds up to the
        // spacing of 12.
        if (i == 0) { // 计算 左
            outRect.left = deviation;
            outRect.right = (totalSpacing - deviation) > 0 ? (totalSpacing - deviation) : 0;
        } else if (i == n) { // 右
            outRect.right = deviation;
            outRect.left = (totalSpacing - deviation) > 0 ? (totalSpacing - deviation) : 0;
        }
    }

    public void updateLayout(int spanCount, int itemCount) {
        this.itemCount = itemCount;
        this.spanCount = spanCount;
        recalculate();
    }
}
