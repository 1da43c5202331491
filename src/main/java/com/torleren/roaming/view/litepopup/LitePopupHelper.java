package com.torleren.roaming.view.litepopup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Builds the frame of a bottom popup page: a dimmed backdrop that closes the page on a tap, and
 * a panel along the bottom edge that holds the page's content and slides in and out.
 */
public class LitePopupHelper {

    public static final int STATE_HIDDEN = 0;
    public static final int STATE_SHOWN = 1;

    public final Activity activity;
    public final FrameLayout rootView;
    public final FrameLayout panel;
    public int popupState = STATE_HIDDEN;

    public LitePopupHelper(Activity activity) {
        this.activity = activity;
        rootView = new FrameLayout(activity);
        rootView.setBackgroundColor(0x66000000);
        rootView.setOnClickListener(v -> activity.finish());
        panel = new FrameLayout(activity);
        float radius = 24 * activity.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        panel.setBackground(background);
        panel.setClickable(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        rootView.addView(panel, lp);
        panel.setVisibility(View.INVISIBLE);
    }

    public ViewGroup getContentContainer() {
        return panel;
    }

    /**
     * {@link #STATE_SHOWN} slides the panel up into view, {@link #STATE_HIDDEN} slides it out.
     */
    public void setPopupState(int state) {
        if (state == popupState) {
            return;
        }
        popupState = state;
        panel.animate().cancel();
        if (state == STATE_SHOWN) {
            panel.setTranslationY(panel.getHeight());
            panel.setVisibility(View.VISIBLE);
            panel.animate().translationY(0).setDuration(250).start();
        } else {
            panel.animate().translationY(panel.getHeight()).setDuration(200).start();
        }
    }

    /**
     * Caps the panel at two thirds of the screen: content taller than that keeps the capped
     * height and scrolls inside scrollView.
     */
    public void attachScrollContent(int contentHeight, View scrollView) {
        int maxHeight = activity.getResources().getDisplayMetrics().heightPixels * 2 / 3;
        ViewGroup.LayoutParams lp = panel.getLayoutParams();
        lp.height = contentHeight > maxHeight ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
        panel.setLayoutParams(lp);
        if (scrollView != null) {
            scrollView.setNestedScrollingEnabled(contentHeight > maxHeight);
        }
    }
}
