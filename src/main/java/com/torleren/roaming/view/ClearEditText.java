package com.torleren.roaming.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that shows its end drawable (or the platform's clear icon) as a clear button
 * while it is focused and holds text; a tap on the button empties the field.
 */
public class ClearEditText extends AppCompatEditText {

    public Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = getCompoundDrawablesRelative()[2];
        if (clearDrawable != null) {
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        } else {
            // without an end drawable in the layout, the platform's clear icon at text height
            clearDrawable = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            int size = (int) (getTextSize() * 1.2f);
            clearDrawable.setBounds(0, 0, size, size);
        }
        setOnFocusChangeListener((v, hasFocus) -> updateClearButton());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
        updateClearButton();
    }

    public void updateClearButton() {
        boolean visible = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && clearDrawable != null
                && getCompoundDrawablesRelative()[2] != null) {
            int width = clearDrawable.getBounds().width() + getPaddingEnd();
            boolean onButton = getLayoutDirection() == LAYOUT_DIRECTION_RTL
                    ? event.getX() < width : event.getX() > getWidth() - width;
            if (onButton) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
