package color;

import android.graphics.BlendMode;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.graphics.BlendModeCompat;

/**
 * Maps a BlendModeCompat to the platform BlendMode of the same name; null before API 29 or for
 * null.
 */
public final class BlendModeConverter {

    private BlendModeConverter() {
    }

    @Nullable
    public static Object toPlatform(@Nullable BlendModeCompat blendModeCompat) {
        if (blendModeCompat == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        return BlendMode.valueOf(blendModeCompat.name());
    }
}
