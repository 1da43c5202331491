package easing;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * Interpolators for the app's animations.
 */
public final class Easings {

    private Easings() {
    }

    /**
     * A cubic Bezier curve from (0, 0) to (1, 1) with the control points (x1, y1) and (x2, y2).
     */
    public static Interpolator cubicBezier(float x1, float y1, float x2, float y2) {
        return new PathInterpolator(x1, y1, x2, y2);
    }
}
