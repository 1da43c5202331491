/*
 * A LinearLayout whose enabled touch events drive a PressScaleHelper: down presses it, and up or
 * cancel releases it. The helper is built during construction from an optional XML float. Events
 * still go on to the base layout, whose result decides both the return value and whether an
 * unconsumed down is released at once.
 */
package com.torleren.roaming.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.torleren.roaming.R;

import anim.PressScaleHelper;

public class AnimLinearLayout extends LinearLayout {
    public PressScaleHelper pressAnim;

    public AnimLinearLayout(Context context, AttributeSet attrs) {
        // Passes style 0 to the three-argument constructor, where the helper is created.
        this(context, attrs, 0);
    }

    public AnimLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupPressAnim(attrs);
    }

    private void setupPressAnim(AttributeSet attrs) {
        float at_scale = 0;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AnimLayoutScale);
            at_scale = a.getFloat(0, 0f);
            a.recycle();
        }
        pressAnim = new PressScaleHelper(this);
        // Zero, which is also the default when the attribute is absent, resets the helper. A value
        // such as 0.95 is sent as both scale arguments with 0.8f and 200, and the default scale is
        // set to 1 either way.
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
        // The helper is updated before this call, so a press animation starts even if the layout
        // then declines the event.
        boolean handled = super.onTouchEvent(event);
        // A declined down gets no up or cancel, so end the press here.
        if (isEnabled() && !handled && event.getAction() == MotionEvent.ACTION_DOWN) {
            pressAnim.onRelease();
        }
        return handled;
    }






}
