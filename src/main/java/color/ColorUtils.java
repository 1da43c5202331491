/*
 * Color math on packed ARGB ints: sRGB to CIE XYZ and back, relative luminance, alpha compositing
 * of a foreground over a background, and setting the alpha byte. Luminance reuses one three-slot
 * array per thread from getXyzBuffer instead of allocating on each call.
 */
package color;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public final class ColorUtils {
    /**
     * Holds each thread's scratch array, created lazily by getXyzBuffer.
     */
    public static final ThreadLocal<double[]> xyzBuffer = new ThreadLocal<>();

    /**
     * Scales each channel to 0..1, removes the sRGB gamma, then applies the linear-RGB-to-XYZ
     * matrix scaled by 100. For white, 255 gives 1.0 after linearizing, so Y = 100 × (0.2126 +
     * 0.7152 + 0.0722) = 100.
     */
    public static void rgbToXyz(@IntRange(from = 0, to = 255) int r, @IntRange(from = 0, to = 255) int g, @IntRange(from = 0, to = 255) int b, @NonNull double[] outXyz) {
        if (outXyz.length != 3) {
            throw new IllegalArgumentException("outXyz must have a length of 3.");
        } else {
            double sr = (double)r / 255.0D;
            // Below the 0.04045 threshold the curve is linear; above it, the power-2.4 segment
            // applies.
            sr = sr < 0.04045D ? sr / 12.92D : Math.pow((sr + 0.055D) / 1.055D, 2.4D);
            double sg = (double)g / 255.0D;
            sg = sg < 0.04045D ? sg / 12.92D : Math.pow((sg + 0.055D) / 1.055D, 2.4D);
            double sb = (double)b / 255.0D;
            sb = sb < 0.04045D ? sb / 12.92D : Math.pow((sb + 0.055D) / 1.055D, 2.4D);
            outXyz[0] = 100.0D * (0.4124D * sr + 0.3576D * sg + 0.1805D * sb);
            outXyz[1] = 100.0D * (0.2126D * sr + 0.7152D * sg + 0.0722D * sb);
            outXyz[2] = 100.0D * (0.0193D * sr + 0.1192D * sg + 0.9505D * sb);
        }
    }

    @ColorInt
    public static int xyzToRgb(@FloatRange(from = 0.0D, to = 95.047D) double x, @FloatRange(from = 0.0D, to = 100.0D) double y, @FloatRange(from = 0.0D, to = 108.883D) double z) {
        double sr = (3.2406D * x + -1.5372D * y + -0.4986D * z) / 100.0D;
        double sg = (-0.9689D * x + 1.8758D * y + 0.0415D * z) / 100.0D;
        double sb = (0.0557D * x + -0.204D * y + 1.057D * z) / 100.0D;
        // Re-applies the sRGB gamma with the exponent 1/2.4, or the linear segment at and below
        // 0.0031308.
        double r = sr > 0.0031308D ? 1.055D * Math.pow(sr, 0.4166666666666667D) - 0.055D : 12.92D * sr;
        double g = sg > 0.0031308D ? 1.055D * Math.pow(sg, 0.4166666666666667D) - 0.055D : 12.92D * sg;
        double b = sb > 0.0031308D ? 1.055D * Math.pow(sb, 0.4166666666666667D) - 0.055D : 12.92D * sb;
        // XYZ values outside the sRGB gamut give channels below 0 or above 255, so each is clamped
        // before packing.
        return Color.rgb(clamp((int)Math.round(r * 255.0D), 0, 255), clamp((int)Math.round(g * 255.0D), 0, 255), clamp((int)Math.round(b * 255.0D), 0, 255));
    }

    @FloatRange(from = 0.0D, to = 1.0D)
    public static double luminance(@ColorInt int color) {
        // The returned value is read from the thread's shared buffer right away, before any later
        // call on the same thread overwrites it.
        double[] result = getXyzBuffer();
        colorToXyz(color, result);
        return result[1] / 100.0D;
    }

    public static void colorToXyz(@ColorInt int color, @NonNull double[] outXyz) {
        rgbToXyz(Color.red(color), Color.green(color), Color.blue(color), outXyz);
    }

    public static int compositeColor(@ColorInt int foreground, @ColorInt int background) {
        int bgAlpha = Color.alpha(background);
        int fgAlpha = Color.alpha(foreground);
        int a = compositeAlpha(fgAlpha, bgAlpha);
        int r = compositeChannel(Color.red(foreground), fgAlpha, Color.red(background), bgAlpha, a);
        int g = compositeChannel(Color.green(foreground), fgAlpha, Color.green(background), bgAlpha, a);
        int b = compositeChannel(Color.blue(foreground), fgAlpha, Color.blue(background), bgAlpha, a);
        return Color.argb(a, r, g, b);
    }

    public static int compositeAlpha(int foregroundAlpha, int backgroundAlpha) {
        // Combined opacity is 255 minus the product of both transparencies. Foreground 128 over
        // background 0 gives 255 − 255 × 127 / 255 = 128.
        return 255 - (255 - backgroundAlpha) * (255 - foregroundAlpha) / 255;
    }

    public static int compositeChannel(int fg, int fgAlpha, int bg, int bgAlpha, int a) {
        // Zero combined alpha returns 0 to avoid dividing by zero; otherwise the alpha-weighted
        // channels are normalized by the combined alpha.
        return a == 0 ? 0 : (fg * 255 * fgAlpha + bg * bgAlpha * (255 - fgAlpha)) / (a * 255);
    }

    public static int clamp(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double[] getXyzBuffer() {
        double[] buffer = xyzBuffer.get();
        if (buffer == null) {
            buffer = new double[3];
            xyzBuffer.set(buffer);
        }

        return buffer;
    }

    @ColorInt
    public static int withAlpha(@ColorInt int color, @IntRange(from = 0L, to = 255L) int alpha) {
        if (alpha >= 0 && alpha <= 255) {
            // Keeps the low 24 RGB bits and writes alpha into the top byte.
            return color & 16777215 | alpha << 24;
        } else {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
    }
}
