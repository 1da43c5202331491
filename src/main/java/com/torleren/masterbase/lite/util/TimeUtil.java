/*
 * Provides a clock that network time can correct. Once both ntpTime and ntpSavedTime are set,
 * currentTimeMillis extrapolates from that pair using the monotonic elapsed-realtime clock; until
 * then it falls back to the wall clock. register attaches one NtpTimeReceiver for a broadcast
 * action, and the two setters fill the shared static pair. The formatting helpers turn millisecond
 * timestamps into strings.
 */
package com.torleren.masterbase.lite.util;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import com.torleren.masterbase.lite.NtpTimeReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

  private static final String TAG = "TimeUtil";

  /**
   * -1 means "not yet set". ntpSavedTime must be an elapsedRealtime reading, because
   * currentTimeMillis subtracts it from one.
   */
  private static long ntpTime = -1;
  private static long ntpSavedTime = -1;
  private static NtpTimeReceiver receiver;

  public static long currentTimeMillis() {
    long systemTimeMillis = System.currentTimeMillis();
    // If only one of the pair is set, the wall clock is still used.
    if (ntpTime == -1 || ntpSavedTime == -1) {
      return systemTimeMillis;
    }
    // Example: ntpTime 1,000,000 recorded at elapsedRealtime 50,000 gives 1,003,000 at
    // elapsedRealtime 53,000. Changes to the device wall clock do not shift this result.
    return ntpTime + (SystemClock.elapsedRealtime() - ntpSavedTime);
  }

  public static String getForMateDateTime(long mateTimeMillis) {
    String time = "";
    try {
      // Formats only the four-digit year, in the device's default time zone.
      SimpleDateFormat inputSdf = new SimpleDateFormat("yyyy");
      time = inputSdf.format(new Date(mateTimeMillis));
    } catch (Exception e) {
      LogUtil.i(TAG, e.getMessage());
    }
    return time;
  }

  /**
   * Uses the corrected clock, so once network time is known the output follows it.
   */
  public static String getNowStandardDateTime() {
    return getStandardDateTime(currentTimeMillis());
  }

  public static String getStandardDateTime(long mateTimeMillis) {
    String time = "";
    try {
      // Produces ISO 8601 text with milliseconds and a zone offset; XXX prints an offset like
      // +08:00, or Z for UTC.
      SimpleDateFormat inputSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
      time = inputSdf.format(new Date(mateTimeMillis));
    } catch (Exception e) {
      LogUtil.i(TAG, e.getMessage());
    }
    return time;
  }

  /**
   * Reads the year from the device wall clock, not from the corrected currentTimeMillis.
   */
  public static int getYear() {
    Calendar calendar = Calendar.getInstance();
    return calendar.get(Calendar.YEAR);
  }

  public static void register(Context context) {
    // Repeated calls do nothing until unregister clears the field, so at most one receiver is
    // registered at a time.
    if (receiver == null) {
      receiver = new NtpTimeReceiver();
      IntentFilter filter = new IntentFilter("com.oem.intent.action.NTP_TIMES");
      // Android 13 added the exported flag parameter, and apps targeting later releases must
      // supply it for non-system broadcasts. RECEIVER_EXPORTED lets broadcasts from other apps
      // reach this receiver.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
      } else {
        context.registerReceiver(receiver, filter);
      }
    }
  }

  public static void setNtpSavedTime(long ntpSavedTime) {
    TimeUtil.ntpSavedTime = ntpSavedTime;
  }

  public static void setNtpTime(long ntpTime) {
    TimeUtil.ntpTime = ntpTime;
  }

  public static void unregister(Context context) {
    if (receiver != null) {
      try {
        // An error, such as the receiver no longer being registered, is swallowed so that the
        // field is still cleared below.
        context.unregisterReceiver(receiver);
      } catch (Exception e) {
      }
      receiver = null;
    }
  }
}
