/*
 * A CoordinatorLayout behaviour that shrinks an avatar image and slides it sideways in dp steps as
 * its vertical position changes, reacting to any AppBarLayout sibling.
 */
package com.torleren.roaming.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.torleren.masterbase.lite.util.CommonUtil;

import app.helpers.UiUtil;

public class AvatarImageBehavior extends CoordinatorLayout.Behavior<ShapeableImageView> {

    /**
     * Last Y seen; a callback with the same Y does nothing.
     */
    public float lastY = 0f;
    public int statusBarHeight = 0;
    public String language;

    public AvatarImageBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        statusBarHeight = UiUtil.getStatusBarHeight(context);
        language = CommonUtil.getCurrentLanguage();
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent,
                                   @NonNull ShapeableImageView child,
                                   @NonNull View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent,
                                          @NonNull ShapeableImageView child,
                                          @NonNull View dependency) {
        if (lastY == child.getY()) return true;
        lastY = child.getY();

        // Splits the child's height into 20 steps. tracker counts how many steps the child's
        // offset below the status bar falls short of its full height. Example: height 200 gives
        // steps of 10; Y = statusBarHeight + 100 gives tracker 10, scale 1 − 0.175 = 0.825 and a
        // shift of −10/2 − 1 = −6 dp.
        int anchor = child.getHeight() / 20;
        int tracker = (int) ((child.getHeight() - (child.getY() - statusBarHeight)) / anchor);
        float scale = 1.0f - (float) (tracker * 0.0175);
        // Any scale outside 0..1 is replaced by 1, so a negative tracker (child more than one
        // height below the status bar) leaves it at full size.
        if (scale < 0) scale = 1.0f;
        if (scale > 1) scale = 1.0f;

        child.setScaleY(scale);
        child.setScaleX(scale);

        int distanceX = -tracker / 2 - 1;
        // Mirrors the shift for the ug-CN language tag.
        if (TextUtils.equals(language, "ug-CN"))
            distanceX = -distanceX;
        child.setTranslationX(UiUtil.dpToPx(parent.getContext(), distanceX));

        return true;
    }

    @Override
    public boolean onMeasureChild(@NonNull CoordinatorLayout parent,
                                  @NonNull ShapeableImageView child,
                                  int parentWidthMeasureSpec,
                                  int widthUsed,
                                  int parentHeightMeasureSpec,
                                  int heightUsed) {
        return super.onMeasureChild(parent, child,
                parentWidthMeasureSpec, widthUsed,
                parentHeightMeasureSpec, heightUsed);
    }
}
