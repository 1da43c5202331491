package app.helpers;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.widget.Toast;

import com.torleren.roaming.RoamingManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

/**
 * various format
 */
public class FormatUtil {

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
     */
    public static final ThreadLocal<DateFormat> dotDateFormat = new ThreadLocal<DateFormat>() {
        @Override
        public DateFormat initialValue() {
            SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd");
            // A fixed GMT+8 zone makes output independent of the device zone. For example, epoch 0
            // becomes "1970.01.01".
            df.setTimeZone(TimeZone.getTimeZone("GMT+8"));

            return df;
        }
    };

    public static final ThreadLocal<DateFormat> shortDateTimeFormat = new ThreadLocal<DateFormat>() {
        @Override
        public DateFormat initialValue() {
            SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
            df.setTimeZone(TimeZone.getTimeZone("GMT+8"));

            return df;
        }
    };
    public static final ThreadLocal<DateFormat> dashDateFormat = new ThreadLocal<DateFormat>() {
        @Override
        public DateFormat initialValue() {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            df.setTimeZone(TimeZone.getTimeZone("GMT+8"));

            return df;
        }
    };
    public static final ThreadLocal<DateFormat> fullDateTimeFormat = new ThreadLocal<DateFormat>() {
        @Override
        public DateFormat initialValue() {
            // For example, epoch 0 formats as "1970/01/01 08:00:00".
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone("GMT+8"));

            return df;
        }
    };


    /**
     * Converts string to char set.
     */
    public static Set<Character> toCharacterSet(String string, boolean caseInsensitive) {
        // The string must be non-null. Lowercasing uses the default locale. For example, "Hello"
        // gives {h, e, l, o}.
        if (caseInsensitive) {
            string = string.toLowerCase();
        }
        char[] charArr = string.toCharArray();
        return charsToSet(charArr);
    }

    /**
     * Converts from char array to set
     * @param chars char array.
     */
    public static Set<Character> charsToSet(char... chars) {
        Set<Character> set = new HashSet<Character>();
        for (char c : chars) {
            set.add(c);
        }

        return set;
    }


    /**
     * Get formatted date time string of timestamp [yyyy/MM/dd HH:mm:ss]
     */
    public static String formatDateTime(Date dateTime) {
        if (dateTime != null) {
            return fullDateTimeFormat.get().format(dateTime);
        }
        // A null date gives an empty string rather than throwing.
        return "";
    }


    /**
     * SpannableStringBuilder with strike through.
     *
     * @param str text.
     */
    public static SpannableStringBuilder strikethroughText(String str) {
        if (str == null) {
            return new SpannableStringBuilder("");
        }
        return strikethroughRange(str, 0, str.length());
    }

    /**
     * SpannableStringBuilder with strike through. [start, end)
     *
     * @param str   text.
     * @param start start index.
     * @param end   end index.
     */
    public static SpannableStringBuilder strikethroughRange(String str, int start, int end) {
        if (str == null) {
            return new SpannableStringBuilder("");
        }
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(str);
        StrikethroughSpan span = new StrikethroughSpan();
        // start and end must satisfy 0 <= start <= end <= length, or setSpan throws.
        // INCLUSIVE_INCLUSIVE extends the strike to text inserted at either edge.
        spannableBuilder.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return spannableBuilder;
    }

    /**
     * Format price
     *
     * @param price in cent.
     */
    public static String formatPrice(int price) {
        float formattedCny = price;
        // For example, 1999 cents gives "19.99". Float holds cent values exactly only up to
        // 16,777,216. The decimal separator follows the default locale.
        return String.format("%.2f", formattedCny / 100f);
    }

    /**
     * Show toast.
     *
     * @param resourceId text resource id
     */
    public static void showToast(int resourceId) {
        showToast(resourceId, Toast.LENGTH_SHORT);
    }

    /**
     * Show toast.
     *
     * @param resourceId text resource id
     * @param duration   Toast duration.
     */
    public static void showToast(int resourceId, int duration) {
        // Outside the foreground the toast is dropped silently.
        if (RoamingManager.isForeground()) {
            Toast.makeText(RoamingManager.context, resourceId, duration).show();
        }
    }

    /**
     * Show toast.
     *
     * @param text toast text.
     */
    public static void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    /**
     * Show toast.
     *
     * @param text     toast text.
     * @param duration Toast duration.
     */
    public static void showToast(String text, int duration) {
        if (RoamingManager.isForeground()) {
            Toast.makeText(RoamingManager.context, text, duration).show();
        }
    }

    /**
     * Show toast.
     *
     * @param resourceId text resource id
     */
    public static void showToast2(int resourceId) {
        // The string is resolved even when the toast is later dropped.
        showToast2(RoamingManager.context.getString(resourceId), Toast.LENGTH_SHORT);
    }

    /**
     * Show toast.
     *
     * @param text toast text.
     */
    public static void showToast2(String text) {
        showToast2(text, Toast.LENGTH_SHORT);
    }

    /**
     * Show toast.
     *
     * @param text     toast text.
     * @param duration Toast duration.
     */
    public static void showToast2(String text, int duration) {
        if (RoamingManager.isForeground()) {
            Toast.makeText(RoamingManager.context, text, duration).show();
        }
    }

}
