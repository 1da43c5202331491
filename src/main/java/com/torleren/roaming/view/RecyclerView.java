/*
 * Adds spring-style over-scroll to the androidx RecyclerView through a SpringAnimationHelper,
 * which initSpring builds when the styleable flag allows it. Touch, intercept and fling events are
 * forwarded to the helper, and the setters pass options through to it, doing nothing when there is
 * no helper. For linear layout managers, a strip edgeWidth wide along the right edge (the left in
 * RTL) is tracked. A touch in that strip, while no over-scroll runs, bypasses the helper and gets
 * the standard RecyclerView handling.
 */
package com.torleren.roaming.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.torleren.roaming.R;

import java.lang.reflect.Field;

import spring.OverScrollCallback;
import spring.SpringAnimationHelper;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without attrs, springEnabled keeps its default of false, so no helper is built and every
        // spring setter does nothing.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecyclerView);
            // Reads the boolean at styleable index 3, defaulting to true.
            springEnabled = typedArray.getBoolean(3, true);
            typedArray.recycle();
        }

        if (springEnabled) {
            initSpring(context);
        }
    }

    public void setStartOverScrollEnable(boolean enable) {
        if (springHelper == null) {
            return;
        }
        springHelper.setStartOverScrollEnable(enable);
    }

    public void setTopOverScrollEnable(boolean enable) {
        if (springHelper == null) {
            return;
        }
        springHelper.setTopOverScrollEnable(enable);
    }

    public void setEndOverScrollEnable(boolean enable) {
        if (springHelper == null) {
            return;
        }
        springHelper.setEndOverScrollEnable(enable);
    }

    public void setBottomOverScrollEnable(boolean enable) {
        if (springHelper == null) {
            return;
        }
        springHelper.setBottomOverScrollEnable(enable);
    }

    public void setOverScrollEnable(boolean enable) {
        if (springHelper == null) {
            return;
        }
        springHelper.setOverScrollEnable(enable);
    }

    public void addOverScrollListener(@NonNull OverScrollListener listener) {
        if (springHelper == null) {
            return;
        }
        springHelper.addOverScrollListener(listener);
    }

    public void setShouldRequestDisallowInterceptTouchEventWhenOverScroll(boolean shouldRequestDisallowIntercept) {
        this.shouldRequestDisallowIntercept = shouldRequestDisallowIntercept;
    }

    public void stopOverScroll() {
        if (springHelper == null) {
            return;
        }
        springHelper.stopOverScroll();
    }

    /**
     * Example: width 1080, no padding and edgeWidth 48 give left 1032 and right 1080 in LTR, or
     * left 0 and right 48 in RTL. The rect is recomputed when forced or still empty; an edgeWidth
     * of 0 yields an empty rect, which contains no point.
     */
    public void updateHitRect(boolean force) {
        if (hitRect == null) {
            hitRect = new Rect();
            hitRect.setEmpty();
        }
        if (hitRect.isEmpty() || force) {
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                hitRect.left = getPaddingLeft();
                hitRect.right = hitRect.left + edgeWidth;
            } else {
                hitRect.right = getWidth() - getPaddingRight();
                hitRect.left = hitRect.right - edgeWidth;
            }
            hitRect.top = getPaddingTop();
            hitRect.bottom = getHeight() - getPaddingBottom();
        }
    }

    public final void updateTouchState(MotionEvent e) {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            // A nonzero scroll offset forces a recompute on every event.
            if (getScrollY() != 0) {
                updateHitRect(true);
            } else {
                updateHitRect(false);
            }
            int action = e.getActionMasked();
            // touchInside follows DOWN and MOVE and is cleared on CANCEL; UP leaves the last
            // value.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                checkTouchInside((int) e.getX(), (int) e.getY());
            }
            if (action == MotionEvent.ACTION_CANCEL) {
                touchInside = false;
            }
        }
    }

    public final void checkTouchInside(int x, int y) {
        touchInside = hitRect != null && hitRect.contains(x, y);
    }

    /**
     * 通过反射获取 sQuinticInterpolator 五次插值器
     *
     * @param cls RecyclerView
     * @return 五次插值器
     */
    public Interpolator getInterpolator(Class cls) {
        Interpolator quinticInterpolator = null;
        try {
            Field declaredField = cls.getDeclaredField("sQuinticInterpolator");
            declaredField.setAccessible(true);
            // The field is static, so the instance argument to get is ignored. A failure is logged
            // and gives null, which initSpring hands straight to the OverScroller.
            quinticInterpolator = (Interpolator) declaredField.get(this);
        } catch (Exception e) {
            Log.e("MzRecyclerViewHelper", "getsQuinticInterpolator ex" + e.toString());
        }
        return quinticInterpolator;
    }

    /**
     * 回弹实现
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (springHelper != null) {
            // The helper learns of the fling first; the normal fling still runs and its result is
            // returned.
            springHelper.fling(velocityX, velocityY);
        }
        return super.fling(velocityX, velocityY);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);

        if (springHelper != null && layout != null) {
            // A manager that scrolls vertically sets VERTICAL; any other, including one that
            // scrolls neither way, sets HORIZONTAL. Calls made before initSpring has run don't
            // reach the helper.
            springHelper.setOrientation(layout.canScrollVertically() ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL);
        }
    }

    /**
     * True only for a linear layout manager with no over-scroll in progress and the last touch
     * inside the edge strip; onTouchEvent then skips the helper.
     */
    public final boolean shouldHandleSpring() {
        LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return false;
        }
        if (springHelper != null && springHelper.isOverScrolling()) {
            return false;
        }
        return touchInside;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Without spring support only the standard RecyclerView interception applies.
        if (!springEnabled) {
            return super.onInterceptTouchEvent(e);
        }

        if (springHelper != null) {
            springHelper.onInterceptTouchEvent(e);
            // While the view is translated, the parent is asked not to intercept the rest of the
            // gesture, but only if shouldRequestDisallowIntercept is set.
            if (getTranslationX() != 0 || getTranslationY() != 0) {
                ViewParent viewParent = getParent();
                if (viewParent != null && shouldRequestDisallowIntercept) {
                    viewParent.requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (springHelper != null) {
            updateTouchState(e);
            // Clears the pressed state while over-scrolling, so the list doesn't look pressed
            // during the bounce.
            if (isPressed() && springHelper.isOverScrolling()) {
                setPressed(false);
            }
            // The helper sees the event only when shouldHandleSpring is false; if it consumes it,
            // the event is reported as handled and the normal RecyclerView handling is skipped.
            if (!shouldHandleSpring() && springHelper.onTouchEvent(e)) {
                ViewParent viewParent = getParent();
                if (viewParent != null && shouldRequestDisallowIntercept) {
                    viewParent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
        }
        return super.onTouchEvent(e);
    }

    public final void initSpring(Context context) {
        // Turns off the platform over-scroll effect, so only the spring responds at the edges.
        setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        OverScroller recyclerViewScroller = new OverScroller(context, getInterpolator(androidx.recyclerview.widget.RecyclerView.class));
        springHelper = new SpringAnimationHelper(context, this, recyclerViewScroller);
        // A damping ratio of 1.0 is critical damping: the spring settles without swinging past its
        // rest point.
        springHelper.setDampingRatio(1.0f);
        springHelper.setStiffness(150.0f);
        springHelper.setDragFactor(0.5f);
    }

    public SpringAnimationHelper getSpringAnimationHelper() {
        return this.springHelper;
    }

    /**
     * Null unless initSpring ran.
     */
    public SpringAnimationHelper springHelper;
    public Rect hitRect;
    /**
     * Width of the edge strip built by updateHitRect.
     */
    public int edgeWidth;
    public boolean touchInside;
    public boolean shouldRequestDisallowIntercept;
    public boolean springEnabled;

    public interface OverScrollListener extends OverScrollCallback {
    }
}
