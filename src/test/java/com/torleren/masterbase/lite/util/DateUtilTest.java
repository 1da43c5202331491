package com.torleren.masterbase.lite.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class DateUtilTest {

    /** The days/hours/minutes left on a plan. */
    @Test
    public void breaksDurationIntoDaysHoursMinutes() {
        assertArrayEquals(new int[]{1, 1, 1}, DateUtil.getDurationBreakdown(90_061_000L));
        assertArrayEquals(new int[]{0, 23, 59}, DateUtil.getDurationBreakdown(86_399_999L));
        assertArrayEquals(new int[]{0, 0, 0}, DateUtil.getDurationBreakdown(-5L));
    }
}
