/*
 * Splits a millisecond duration into whole days, hours and minutes, discarding seconds and smaller
 * units.
 */
package com.torleren.masterbase.lite.util;

import java.util.concurrent.TimeUnit;

public class DateUtil {
    private DateUtil() {
    }

    /**
     * Zero or negative input gives {0, 0, 0}. For example, 90,061,000 ms becomes {1, 1, 1}: one
     * day, one hour, one minute, with the leftover second dropped.
     */
    public static int[] getDurationBreakdown(long millis) {
        if (millis <= 0) {
            return new int[]{0, 0, 0};
        }

        int[] returnArr = new int[3];

        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        long days = timeUnit.toDays(millis);
        millis -= TimeUnit.DAYS.toMillis(days);
        long hours = timeUnit.toHours(millis);
        millis -= TimeUnit.HOURS.toMillis(hours);
        long minutes = timeUnit.toMinutes(millis);

        returnArr[0] = (int) days;
        returnArr[1] = (int) hours;
        returnArr[2] = (int) minutes;
        return returnArr;
    }
}
