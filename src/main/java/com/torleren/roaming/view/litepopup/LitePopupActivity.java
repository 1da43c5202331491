package com.torleren.roaming.view.litepopup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * A page shown as a popup over the bottom of the screen. Subclasses put their content into
 * {@link #bindingContentBase()} (or set it with setContentView) and end with
 * {@link #confirmSelection()}.
 */
public class LitePopupActivity extends AppCompatActivity {

    public LitePopupHelper popupHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        popupHelper = new LitePopupHelper(this);
    }

    public LitePopupHelper getPopupHelper() {
        return popupHelper;
    }

    /**
     * The panel that holds the popup's content.
     */
    public ViewGroup bindingContentBase() {
        return popupHelper.getContentContainer();
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, bindingContentBase(), false));
    }

    /**
     * The view becomes the only content of the panel, and the popup frame the content of the
     * window.
     */
    @Override
    public void setContentView(View view) {
        ViewGroup panel = bindingContentBase();
        panel.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        panel.addView(view);
        if (popupHelper.rootView.getParent() == null) {
            super.setContentView(popupHelper.rootView);
        }
    }

    /**
     * Slides the popup away; subclasses then hand on the choice and finish.
     */
    public void confirmSelection() {
        popupHelper.setPopupState(LitePopupHelper.STATE_HIDDEN);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
