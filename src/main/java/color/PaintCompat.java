package color;

import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import util.RectPair;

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

    public static final ThreadLocal<RectPair<Rect, Rect>> tempRects = new ThreadLocal<>();

}
