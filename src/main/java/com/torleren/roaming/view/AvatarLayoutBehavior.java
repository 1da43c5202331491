/*
 * A CoordinatorLayout behaviour that slides a LinearLayout sideways in dp as its vertical position
 * changes, reacting to any AppBarLayout sibling.
 */
package com.torleren.roaming.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.torleren.masterbase.lite.util.CommonUtil;

import app.helpers.UiUtil;

public class AvatarLayoutBehavior extends CoordinatorLayout.Behavior<LinearLayout> {

    public String language;
    public float statusBarHeight = 0;
    public float lastY = 0f;

    public AvatarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.statusBarHeight = UiUtil.getStatusBarHeight(context);
        this.language = CommonUtil.getCurrentLanguage();
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent,
                                   @NonNull LinearLayout child,
                                   @NonNull View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent,
                                          @NonNull LinearLayout child,
                                          @NonNull View dependency) {
        // Nothing is recomputed while the Y position is unchanged.
        if (lastY == child.getY()) return true;
        lastY = child.getY();
        // Example: height 200 gives steps of 10. Y = statusBarHeight + 100 yields 10 − 20 = −10
        // dp, and Y = statusBarHeight + 200 yields 0. The int cast drops any fraction toward zero.
        int anchor = child.getHeight() / 20;
        int x = (int) ((child.getY() - statusBarHeight) / anchor - 20);

        // Mirrored for the ug-CN language tag, as in AvatarImageBehavior.
        if (TextUtils.equals(language, "ug-CN"))
            x = -x;
        child.setTranslationX(UiUtil.dpToPx(parent.getContext(), x));

        return true;
    }
}
