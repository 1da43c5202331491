package anim;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Scales a view down while it is pressed and back to its default scale on release.
 */
public class PressScaleHelper {

    public final View view;
    public float pressScaleX = 1f;
    public float pressScaleY = 1f;
    public float defaultScale = 1f;
    public long duration = 200;
    public DecelerateInterpolator interpolator = new DecelerateInterpolator();

    public PressScaleHelper(View view) {
        this.view = view;
    }

    /**
     * Pressing no longer changes the scale.
     */
    public void resetScale() {
        pressScaleX = 1f;
        pressScaleY = 1f;
    }

    /**
     * @param factor the deceleration factor of the animation
     * @param scaleX the horizontal scale while pressed
     * @param scaleY the vertical scale while pressed
     * @param duration the animation length in ms
     */
    public void setScaleAnim(float factor, float scaleX, float scaleY, long duration) {
        this.interpolator = new DecelerateInterpolator(factor);
        this.pressScaleX = scaleX;
        this.pressScaleY = scaleY;
        this.duration = duration;
    }

    public void setDefaultScale(float scale) {
        this.defaultScale = scale;
    }

    public void onPress() {
        animateTo(pressScaleX * defaultScale, pressScaleY * defaultScale);
    }

    public void onRelease() {
        animateTo(defaultScale, defaultScale);
    }

    public void animateTo(float scaleX, float scaleY) {
        view.animate().cancel();
        view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(duration).setInterpolator(interpolator).start();
    }
}
