package spring;

import android.animation.TimeAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Spring over-scroll for a scrolling view. A drag past an edge the view can no longer scroll to
 * translates the view by the drag times the drag factor; on release, or when a fling hits the
 * edge, a damped spring brings the translation back to zero.
 */
public class SpringAnimationHelper {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int VERTICAL = 1;

    public final View target;
    public final OverScroller scroller;
    public final int touchSlop;
    public final List<OverScrollCallback> listeners = new ArrayList<>();
    public float dampingRatio = 1.0f;
    public float stiffness = 1500.0f;
    public float dragFactor = 0.5f;
    public int orientation = VERTICAL;
    public boolean startEnabled = true;
    public boolean endEnabled = true;
    public int state = STATE_IDLE;
    public float lastX;
    public float lastY;
    public TimeAnimator animator;
    public float springVelocity;

    public SpringAnimationHelper(Context context, View target, OverScroller scroller) {
        this.target = target;
        this.scroller = scroller;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDampingRatio(float dampingRatio) {
        this.dampingRatio = dampingRatio;
    }

    public void setStiffness(float stiffness) {
        this.stiffness = stiffness;
    }

    public void setDragFactor(float dragFactor) {
        this.dragFactor = dragFactor;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setStartOverScrollEnable(boolean enable) {
        startEnabled = enable;
    }

    public void setTopOverScrollEnable(boolean enable) {
        startEnabled = enable;
    }

    public void setEndOverScrollEnable(boolean enable) {
        endEnabled = enable;
    }

    public void setBottomOverScrollEnable(boolean enable) {
        endEnabled = enable;
    }

    public void setOverScrollEnable(boolean enable) {
        startEnabled = enable;
        endEnabled = enable;
    }

    public void addOverScrollListener(OverScrollCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isOverScrolling() {
        return state != STATE_IDLE || getOffset() != 0;
    }

    /**
     * Stops any running spring and puts the view back at zero translation.
     */
    public void stopOverScroll() {
        if (animator != null) {
            animator.cancel();
        }
        setOffset(0);
        setState(STATE_IDLE);
    }

    /**
     * A fling towards an edge the view already stands at hands its velocity to the spring.
     */
    public void fling(int velocityX, int velocityY) {
        int velocity = orientation == VERTICAL ? velocityY : velocityX;
        int direction = velocity > 0 ? 1 : -1;
        if (velocity != 0 && !canScroll(direction) && isEnabled(direction)) {
            scroller.forceFinished(true);
            startSpring(-velocity * dragFactor);
        }
    }

    public void onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = e.getX();
            lastY = e.getY();
            if (animator != null && animator.isRunning()) {
                animator.cancel();
                setState(STATE_DRAGGING);
            }
        }
    }

    /**
     * Returns true when the event moved the over-scroll and so was consumed here.
     */
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        float delta = orientation == VERTICAL ? y - lastY : x - lastX;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                return false;
            case MotionEvent.ACTION_MOVE:
                lastX = x;
                lastY = y;
                float offset = getOffset();
                if (offset == 0) {
                    // dragging the finger down (delta > 0) pulls past the start edge
                    int direction = delta > 0 ? -1 : 1;
                    if (delta == 0 || canScroll(direction) || !isEnabled(direction)) {
                        return false;
                    }
                }
                float next = offset + delta * dragFactor;
                // the translation never crosses zero while dragging: the view scrolls again instead
                if (offset != 0 && Math.signum(next) != Math.signum(offset)) {
                    next = 0;
                }
                setState(STATE_DRAGGING);
                setOffset(next);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getOffset() != 0) {
                    startSpring(0);
                    return true;
                }
                setState(STATE_IDLE);
                return false;
            default:
                return false;
        }
    }

    public boolean canScroll(int direction) {
        return orientation == VERTICAL ? target.canScrollVertically(direction)
                : target.canScrollHorizontally(direction);
    }

    public boolean isEnabled(int direction) {
        return direction < 0 ? startEnabled : endEnabled;
    }

    public float getOffset() {
        return orientation == VERTICAL ? target.getTranslationY() : target.getTranslationX();
    }

    public void setOffset(float offset) {
        if (orientation == VERTICAL) {
            target.setTranslationY(offset);
        } else {
            target.setTranslationX(offset);
        }
        for (OverScrollCallback listener : new ArrayList<>(listeners)) {
            listener.onOverScroll(target, target.getTranslationX(), target.getTranslationY());
        }
    }

    public void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (OverScrollCallback listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(target, newState);
        }
    }

    /**
     * Runs a damped spring (unit mass) from the current translation, with the given start
     * velocity in px/s, until it rests at zero.
     */
    public void startSpring(float velocity) {
        if (animator != null) {
            animator.cancel();
        }
        springVelocity = velocity;
        animator = new TimeAnimator();
        animator.setTimeListener((animation, totalTime, deltaTime) -> {
            float dt = Math.min(deltaTime, 32) / 1000f;
            float x = getOffset();
            float damping = 2 * dampingRatio * (float) Math.sqrt(stiffness);
            springVelocity += (-stiffness * x - damping * springVelocity) * dt;
            x += springVelocity * dt;
            if (Math.abs(x) < 0.5f && Math.abs(springVelocity) < 10f) {
                animation.cancel();
                setOffset(0);
                setState(STATE_IDLE);
                return;
            }
            setOffset(x);
        });
        setState(STATE_SETTLING);
        animator.start();
    }
}
