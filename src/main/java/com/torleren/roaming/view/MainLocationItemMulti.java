package com.torleren.roaming.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The home section of multi-destination locations; it behaves as {@link MainLocationItem}.
 */
public class MainLocationItemMulti extends MainLocationItem {
    public MainLocationItemMulti(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
