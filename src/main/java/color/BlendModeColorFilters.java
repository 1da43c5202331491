/*
 * Builds a platform color filter from a color and a compat blend mode. The mode is converted to a
 * platform object first; only a non-null result leads to a BlendModeColorFilter, made through the
 * nested API 29 class, and otherwise null is returned.
 */
package color;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.ColorFilter;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.graphics.BlendModeCompat;

public class BlendModeColorFilters {
    @Nullable
    public static ColorFilter createColorFilter(
            int color, @NonNull BlendModeCompat blendModeCompat) {
        Object blendModeObj = BlendModeConverter.toPlatform(blendModeCompat);
        // A null from the converter short-circuits to a null filter, so callers must handle a
        // missing filter.
        return blendModeObj != null ? BlendModeColorFilters.BlendModeApi29.create(color, blendModeObj) : null;
    }

    @RequiresApi(android.os.Build.VERSION_CODES.Q)
    public static class BlendModeApi29 {

        @DoNotInline
        public static ColorFilter create(int color, Object blendModeObj) {
            // The cast requires that the converter's result is a BlendMode.
            return new BlendModeColorFilter(color, (BlendMode) blendModeObj);
        }
    }

}
