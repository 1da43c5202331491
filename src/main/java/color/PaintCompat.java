/*
 * Forwards glyph checks straight to Paint.hasGlyph through a nested API 23 class with no version
 * check. Also holds a per-thread slot for a pair of Rect objects, empty on each thread until set.
 */
package color;

import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import androidx.core.util.Pair;

public final class PaintCompat {
    public static boolean hasGlyph(@NonNull Paint paint, @NonNull String string) {
        return Api23Impl.hasGlyph(paint, string);
    }

    @RequiresApi(23)
    public static class Api23Impl {

        @DoNotInline
        public static boolean hasGlyph(Paint paint, String string) {
            return paint.hasGlyph(string);
        }
    }

    public static final ThreadLocal<Pair<Rect, Rect>> tempRects = new ThreadLocal<>();

}
