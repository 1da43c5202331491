package spring;

import android.view.View;

/**
 * Told of the spring over-scroll of a view: its translation while over-scrolled, and its state
 * ({@link SpringAnimationHelper#STATE_IDLE}, DRAGGING or SETTLING).
 */
public interface OverScrollCallback {
    void onOverScroll(View view, float x, float y);

    void onStateChanged(View view, int newState);
}
