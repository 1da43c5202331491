/*
 * A RelativeLayout that forwards enabled touch events to a PressScaleHelper built in its
 * constructor from an optional XML scale float. Downs press the helper and ups or cancels release
 * it; the base layout then handles the event and its result is returned.
 */
package com.torleren.roaming.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.torleren.roaming.R;

import anim.PressScaleHelper;

public class AnimRelativeLayout extends RelativeLayout {

    public PressScaleHelper pressAnim;

    public AnimRelativeLayout(Context context, AttributeSet attrs) {
        // Delegates with style 0, so the attribute read and helper setup happen once, in the
        // three-argument constructor.
        this(context, attrs, 0);
    }

    public AnimRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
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
        // With no attrs, or a value of 0, the helper is reset. Otherwise, for example, 0.85 gives
        // setScaleAnim(0.8f, 0.85f, 0.85f, 200), followed by a default scale of 1.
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
        // The helper has already been updated at this point; the base result only decides whether
        // an unconsumed down must be ended below.
        boolean handled = super.onTouchEvent(event);
        if (!handled && isEnabled() && event.getAction() == MotionEvent.ACTION_DOWN) {
            // An unconsumed press gets no UP or CANCEL, so it ends here.
            pressAnim.onRelease();
        }
        return handled;
    }

}
