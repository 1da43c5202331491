package com.torleren.masterbase.lite.util;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    /** Once a server date is known, the clock runs from it by elapsed time, not the device clock. */
    @Test
    public void networkTimeAdvancesByElapsedTime() {
        TimeUtil.setNtpTime(1_000_000L);
        TimeUtil.setNtpSavedTime(SystemClock.elapsedRealtime());
        ShadowSystemClock.advanceBy(Duration.ofMillis(5_000));
        try {
            assertEquals(1_005_000L, TimeUtil.currentTimeMillis());
        } finally {
            TimeUtil.setNtpTime(-1);
            TimeUtil.setNtpSavedTime(-1);
        }
    }
}
