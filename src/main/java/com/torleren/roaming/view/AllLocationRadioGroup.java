package com.torleren.roaming.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AllLocationRadioGroup extends CustomRadioGroup {
    public int HSpacing = 20; //水平间隔
    public int VSpacing = 20; //垂直间隔

    public AllLocationRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount(); //子view个数
        int maxWidth = r - l; //本layout的宽度
        int curWidth = 0, curHeight = 0, rowHeight = 0; //当前view所占宽高
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                // Spacing is skipped only at index 0.
                curWidth += (i == 0 ? 0 : HSpacing) + width; //当前view的右边界
                // Top of the current row; it moves down only when a child wraps to a new row.
                // An overflowing child restarts at the left edge, clamped to the layout width: 400
                // px in 300 px lays out at 0..300.
                if (curWidth > maxWidth) {
                    if (width >= maxWidth) {
                        width = maxWidth;
                    }
                    curWidth = width;
                    curHeight += rowHeight > 0 ? rowHeight + VSpacing : 0;
                    rowHeight = 0;
                }
                rowHeight = Math.max(rowHeight, height);
                child.layout(curWidth - width, curHeight, curWidth, curHeight + height);
            }
        }
    }
}
