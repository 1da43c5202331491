package app.device;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers of the analytics code.
 */
public final class TimeUtil2 {

    /**
     * Cuts a time down to the precision of the pattern, e.g. "yyyy-MM-dd" gives the start of the
     * day. The time is returned unchanged when it cannot be parsed back.
     */
    public static long parseTime(String pattern, long time) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        try {
            Date date = format.parse(format.format(new Date(time)));
            return date == null ? time : date.getTime();
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * Names of the event types: 0 maintenance, 1 operation, 2 differential privacy, 3 preinstall.
     */
    public static String typeToName(int type) {
        switch (type) {
            case 0:
                return "maint";
            case 1:
                return "oper";
            case 2:
                return "diffprivacy";
            case 3:
                return "preins";
            default:
                return "";
        }
    }
}
