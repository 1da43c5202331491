package esim.encoding;

/**
 * Duration formatter
 */
public class DurationFormatter {

    /**
     * Formats as hhmmss. For example, 3725 seconds gives 010205, and 90000 seconds, over a day,
     * gives 240000.
     */
    public static OctetString formatDuration(int seconds) {
        int s = seconds % 60;
        int min = seconds / 60;
        int m = min % 60;
        int h = min / 60;
        // durations of a day or more are capped at 24:00:00
        if (h >= 24) {
            s = 0;
            m = 0;
            h = 24;
        }
        return OctetString.builder()
                .addHex(twoDigits(h))
                .addHex(twoDigits(m))
                .addHex(twoDigits(s))
                .build();
    }

    /**
     * Right-justify the number to account for 2 characters.
     */
    public static String twoDigits(int v) {
        return String.format(v < 10 ? "0%s" : "%s", v);
    }
}
