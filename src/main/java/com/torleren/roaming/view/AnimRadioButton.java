/*
 * A radio button that presses a PressScaleHelper on down and releases it on up or cancel. The
 * helper always uses its reset scale and a default scale of 1, with no XML attribute read.
 */
package com.torleren.roaming.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import anim.PressScaleHelper;

public class AnimRadioButton extends AppCompatRadioButton {
    public PressScaleHelper pressAnim;

    public AnimRadioButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimRadioButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupPressAnim();
    }

    public final void setupPressAnim() {
        // Being clickable makes the base onTouchEvent consume the down, so the matching up or
        // cancel reaches this view and releases the press.
        setClickable(true);
        pressAnim = new PressScaleHelper(this);
        pressAnim.resetScale();
        pressAnim.setDefaultScale(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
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
        return super.onTouchEvent(event);
    }
}
