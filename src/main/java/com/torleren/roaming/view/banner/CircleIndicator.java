/*
 * Draws a horizontal row of dots, one per item, with the dot at the current position in the
 * selected color and size and every other dot in the unselected ones. Callers set the count with
 * setIndicatorCount, which triggers a remeasure so the row fits exactly. They move the highlight
 * with setSelectedPosition, which only redraws. With one item or none, the view keeps its default
 * size and draws nothing.
 */
package com.torleren.roaming.view.banner;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.hihonor.redteamobile.roaming.R;

public class CircleIndicator extends View {

    /**
     * Diameter of the selected point.
     */
    public int selectedSize;
    /**
     * Diameter of an unselected point.
     */
    public int unselectedSize;
    /**
     * Pixel space between two sibling items.
     */
    public int spacing;
    /**
     * Color of the selected point.
     */
    @ColorInt
    public final int selectedColor;
    /**
     * Color of an unselected point.
     */
    @ColorInt
    public final int unselectedColor;
    /**
     * Paint to draw the points.
     */
    public Paint paint;
    /**
     * Radii are half the diameters using integer division, so an odd pixel size loses half a
     * pixel. They are set once in the constructor and are not recomputed by this class if the
     * public size fields change later.
     */
    public int selectedRadius;
    public final int unselectedRadius;
    /**
     * Vertical center for every dot, set in onMeasure to the larger radius so the bigger dot
     * touches the top and bottom edges of the view.
     */
    public int centerY;
    public int itemCount;
    public int currentPosition;
    public float positionOffset;
    public Context context;

    public CircleIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are converted with the system display metrics, so 5 dp spacing and 6 dp dots
        // become 10 and 12 pixels at a density of 2.
        spacing = (int) dpToPx(5);
        unselectedSize = (int) dpToPx(6);
        selectedSize = (int) dpToPx(6);
        if (attrs != null) {
            // Index 0 of the styleable is read as the selected color and index 1 as the unselected
            // one, and each falls back to an app color resource when not set in XML. The array is
            // recycled right after, as TypedArray requires.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, com.torleren.roaming.R.styleable.Indicator);
            selectedColor = typedArray.getColor(0, getResources().getColor(R.color.colorIndicatorSelected));
            unselectedColor = typedArray.getColor(1, getResources().getColor(R.color.colorIndicatorUnselected));
            typedArray.recycle();
        } else {
            selectedColor = context.getColor(R.color.colorIndicatorSelected);
            unselectedColor = context.getColor(R.color.colorIndicatorUnselected);
        }
        paint = new Paint();
        this.context = context;
        paint.setAntiAlias(true);
        unselectedRadius = unselectedSize / 2;
        selectedRadius = selectedSize / 2;
        paint.setColor(unselectedColor);
    }

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public void setIndicatorCount(int itemCount, int currentPosition) {
        this.itemCount = itemCount;
        this.currentPosition = currentPosition;
        requestLayout();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.positionOffset = positionOffset;
        invalidate();
    }

    public void onPageScrollStateChanged(int state) {

    }

    public void setSelectedPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        invalidate();
    }

    /**
     * Gives the view bottom-centered FrameLayout params with 5 dp margins on the sides and top and
     * an 8 dp bottom margin. It returns itself so a caller can add it straight to a FrameLayout
     * parent.
     */
    public View getIndicatorView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        int indicatorMargin = (int) dpToPx(5);
        layoutParams.leftMargin = indicatorMargin;
        layoutParams.rightMargin = indicatorMargin;
        layoutParams.topMargin = indicatorMargin;
        layoutParams.bottomMargin = (int) dpToPx(8);
        setLayoutParams(layoutParams);
        return this;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemCount <= 1) {
            return;
        }

        // Draw the points from left to right
        float left = 0.0F;
        // Each dot starts where the previous one ended plus the spacing. With 3 items, 12 px dots
        // and 10 px spacing, the centers land at 6, 28 and 50, and the last edge falls at 56,
        // matching the measured width.
        for (int i = 0; i < itemCount; i++) {
            paint.setColor(currentPosition == i ? selectedColor : unselectedColor);
            int size = currentPosition == i ? selectedSize : unselectedSize;
            float radius = currentPosition == i ? selectedRadius : unselectedRadius;
            int cy = centerY;
            canvas.drawCircle(left + radius, cy, radius, paint);
            left += (size + spacing);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (itemCount <= 1) {
            return;
        }

        centerY = Math.max(selectedRadius, unselectedRadius);

        // Width holds one selected dot, the other itemCount - 1 unselected dots and the gaps
        // between them, while height fits the larger dot. This call replaces whatever size
        // super.onMeasure chose from the parent's specs.
        setMeasuredDimension(((itemCount - 1) * spacing) + selectedSize + ((itemCount - 1) * unselectedSize), Math.max(unselectedSize, selectedSize));
    }
}
