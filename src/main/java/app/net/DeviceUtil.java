/*
 * Small static helpers for request metadata: a random UUID, the current time from TimeUtil2, a
 * device operation id from the engine's vendor service, and the Android ID.
 */
package app.net;

import android.content.Context;

import app.fendevex.TimeUtil2;

import com.torleren.virtual.fendevex.client.GlobalEngine;

import java.util.UUID;

public class DeviceUtil {
  public static String randomUuid() {
    return UUID.randomUUID().toString();
  }

  public static long currentTime() {
    return TimeUtil2.getNowMillis();
  }

  public static String getClientId(Context context) {
    return GlobalEngine.getInstance().getVendorService().getDeviceOperationId();
  }


  public static String getAndroidId(Context context) {
    // When the Android ID lookup throws, the error is logged and an empty string is returned
    // instead of propagating.
    try {
      return com.torleren.masterbase.lite.util.CommonUtil.getAndroidID(context);
    } catch (Exception e) {
      com.torleren.masterbase.lite.util.LogUtil.e("BaseRequestUtil",
          "getUID1: " + e.getMessage());
      return "";
    }
  }

}
