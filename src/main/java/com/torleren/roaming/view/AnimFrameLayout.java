/*
 * A FrameLayout that presses a PressScaleHelper on an enabled down and releases it on up or
 * cancel. The helper is set up from an optional XML scale attribute during attribute inflation.
 * The base layout's touch result is returned unchanged.
 */
package com.torleren.roaming.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.torleren.roaming.R;

import anim.PressScaleHelper;

public class AnimFrameLayout extends FrameLayout {

    protected AnimFrameLayout() {
        super(null);
    }

    public AnimFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPressAnim(attrs);
    }

    /**
     * Has no initializer, so the helper assigned by setupPressAnim during construction is kept.
     */
    public PressScaleHelper pressAnim;

    private void setupPressAnim(AttributeSet attrs) {
        float at_scale = 0;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AnimLayoutScale);
            at_scale = a.getFloat(0, 0f);
            a.recycle();
        }
        pressAnim = new PressScaleHelper(this);
        // A missing or zero scale attribute resets the helper. Otherwise that value goes into both
        // scale slots alongside the fixed 0.8f and 200.
        if (at_scale == 0) {
            pressAnim.resetScale();
        } else {
            pressAnim.setScaleAnim(0.8f, at_scale, at_scale, 200);
        }
        pressAnim.setDefaultScale(1);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    pressAnim.onPress();
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    pressAnim.onRelease();
                    break;
                }
            }
        }
        // Typically returns false for a down when the layout is not clickable, which triggers the
        // release below.
        boolean handled = super.onTouchEvent(event);
        // A declined down gets no up or cancel, so end the press here.
        if (isEnabled() && !handled && event.getAction() == MotionEvent.ACTION_DOWN) {
            pressAnim.onRelease();
        }
        return handled;
    }

}
