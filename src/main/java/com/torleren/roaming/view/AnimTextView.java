/*
 * A TextView that plays a press-scale animation through PressScaleHelper while enabled, with the
 * pressed scale read from the AnimLayoutScale attribute.
 */
package com.torleren.roaming.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.roaming.R;

import anim.PressScaleHelper;

public class AnimTextView extends TextView {

    public PressScaleHelper pressAnimator;

    public AnimTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupPressAnim(attrs);
    }

    /**
     * A missing or zero attribute value, or no attrs at all, leaves the helper's scale reset; any
     * other value is passed as both scale arguments. The default scale is set to 1 either way.
     */
    private void setupPressAnim(AttributeSet attrs) {
        float scale = 0;
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.AnimLayoutScale);
            scale = ta.getFloat(0, 0f);
            ta.recycle();
        }

        pressAnimator = new PressScaleHelper(this);

        if (scale == 0) {

            pressAnimator.resetScale();
        } else {

            pressAnimator.setScaleAnim(0.8f, scale, scale, 200);
        }

        pressAnimator.setDefaultScale(1f);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //这里设置是否触发动画
        if (isEnabled()) {
            // Press events reach the helper before the base class handles the touch, and are
            // skipped entirely while the view is disabled.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressAnimator.onPress();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pressAnimator.onRelease();
                    break;
            }
        }

        boolean handled = super.onTouchEvent(event);
        // A declined down gets no up or cancel, so end the press here.
        if (isEnabled() && !handled && event.getAction() == MotionEvent.ACTION_DOWN) {
            pressAnimator.onRelease();
        }
        return handled;
    }
}
