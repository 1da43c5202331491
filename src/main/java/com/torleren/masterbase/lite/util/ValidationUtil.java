/*
 * Holds static predicates that check values before use. They cover the lifecycle state of
 * Activities, Fragments and Contexts, and format rules for e-mail addresses, URLs, hosts, SIM
 * identifiers, phone numbers, slots and order ids. Each returns a boolean, and several log a
 * warning when they reject a value. The Fragment and Context overloads of isContextValid delegate
 * to the Activity overload.
 */
package com.torleren.masterbase.lite.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtil {

  private static final String LOG_TAG = "ValidationUtil";
  /**
   * Only exactly 19 or 20 characters pass; these are the two allowed lengths, not the ends of a
   * range.
   */
  private static final int ICCID_LENGTH_MIN = 19;
  private static final int ICCID_LENGTH_MAX = 20;

  private ValidationUtil() {
    // util class, can not ber instantiated
  }

  public static boolean isContextValid(Activity activity) {
    // Both flags are checked because isFinishing becomes true before destruction, while
    // isDestroyed turns true only afterwards.
    return null != activity && !activity.isDestroyed() && !activity.isFinishing();
  }

  /**
   * Fake pay parameter
   */
  public static boolean isFakeFreeOrder(int orderId) {
    // -2 can never pass isValidOrderId, which requires a positive id.
    return orderId == -2;
  }

  public static boolean isValidEmail(String email) {
    if (null == email || email.isEmpty()) {
      return false;
    }
    // Pattern.matches anchors the whole string. A dot in the local part fails, as does a hyphen in
    // the domain or uppercase letters in a suffix. At most two dot-separated suffixes may follow
    // the domain label.
    String patternStr = "\\w+@\\w+\\.[a-z]+(\\.[a-z]+)?";
    return Pattern.matches(patternStr, email);
  }

  public static boolean isValidHost(String url, ArrayList<String> hosts) {
    if (url == null || hosts == null) {
      return false;
    }

    // Only https passes, and the prefix comparison is case-sensitive.
    if (!url.startsWith("https://")) {
      return false;
    }

    String host = Uri.parse(url).getHost();
    if (host == null) {
      return false;
    }

    for (String allowedHost : hosts) {
      // A host matches an allowed entry either exactly or as a subdomain. The leading dot keeps a
      // host that merely ends with the same letters, without a label boundary, from matching.
      if (host.equals(allowedHost) || host.endsWith("." + allowedHost)) {
        return true;
      }
    }

    return false;
  }

  public static boolean isValidIccid(String iccid) {
    if (iccid == null || iccid.isEmpty()) {
      LogUtil.w(LOG_TAG, "Invalid iccid : null");
      return false;
    }

    int iccidLength = iccid.length();
    if (iccidLength != ICCID_LENGTH_MIN && iccidLength != ICCID_LENGTH_MAX) {
      LogUtil.w(LOG_TAG, String.format("Invalid iccid : %s", iccid));
      return false;
    }

    return true;
  }

  public static boolean isValidImsi(String imsi) {
    // Only emptiness and a 15-character upper bound are checked; the characters themselves are not
    // required to be digits.
    if (TextUtils.isEmpty(imsi) || imsi.length() > 15) {
      LogUtil.w(LOG_TAG, String.format("Invalid imsi : %s", imsi));
      return false;
    }
    return true;
  }

  public static boolean isValidMobile(String mobile) {
    // Accepts 6 to 15 ASCII digits with no plus sign, spaces or separators. A 7-digit string
    // passes, while a 16-digit string or one containing '+' fails.
    if (TextUtils.isEmpty(mobile) || mobile.length() < 6 || mobile.length() > 15) {
      LogUtil.w(LOG_TAG, String.format("Invalid phone : %s", mobile));
      return false;
    }

    for (char c : mobile.toCharArray()) {
      if (c < '0' || c > '9') {
        LogUtil.w(LOG_TAG, String.format("Invalid phone : %s", mobile));
        return false;
      }
    }
    return true;
  }

  /**
   * getMethod finds public, parameterless methods, including inherited ones. A missing method or
   * any lookup error leaves method null, so the result is false.
   */
  public static boolean isValidNativeMethod(Class<?> clazz, String methodName) {
    Method method = null;
    try {
      method = clazz.getMethod(methodName);
    } catch (Exception e) {
    }
    if (method == null) {
      return false;
    }

    int modifiers = method.getModifiers();
    return Modifier.isNative(modifiers);
  }

  public static boolean isValidOrderId(int orderId) {
    if (orderId <= 0) {
      LogUtil.w(LOG_TAG, String.format("Invalid orderId : %s", orderId));
      return false;
    }
    return true;
  }

  /**
   * Values longer than 9 characters must use the area-code form: a 0, then two or three digits
   * 1-9, a hyphen, then 5 to 10 digits. Shorter values must be 6 to 9 digits with no leading 0.
   * Example: a 10-digit value without a hyphen takes the first branch and fails.
   */
  public static boolean isValidPhone(String phone) {

    Pattern p1 = Pattern.compile("^[0][1-9]{2,3}-[0-9]{5,10}$");  // 验证带区号的
    Pattern p2 = Pattern.compile("^[1-9]{1}[0-9]{5,8}$");  // 验证没有区号的
    if (phone.length() > 9) {
      Matcher m = p1.matcher(phone);
      return m.matches();
    } else {
      Matcher m = p2.matcher(phone);
      return m.matches();
    }
  }

  public static boolean isValidSlot(int slot) {
    // Only slot indices 0 and 1 pass.
    if (slot != 0 && slot != 1) {
      LogUtil.w(LOG_TAG, String.format("Invalid slot : %s", slot));
      return false;
    }
    return true;
  }

  public static boolean isValidSubId(int subId) {
    // Zero passes; only negative ids fail.
    if (subId < 0) {
      LogUtil.w(LOG_TAG, String.format("Invalid slot : %s", subId));
      return false;
    }
    return true;
  }

  public static boolean isValidUrl(String url) {
    try {
      // java.net.URL's constructor mostly rejects a missing or unknown protocol; it does not
      // require a host.
      new URL(url);
    } catch (MalformedURLException e) {
      LogUtil.w(LOG_TAG, String.format("Invalid url : %s", url));
      return false;
    }
    return true;
  }

  public static boolean isContextValid(Fragment fragment) {
    // A detached Fragment fails. Otherwise the host Activity must pass the Activity check, which
    // also rejects a null Activity.
    return null != fragment && !fragment.isDetached() && isContextValid(
        (fragment.getActivity()));
  }

  public static boolean isContextValid(Context context) {
    if (null == context) {
      return false;
    }
    // Only an Activity is checked for lifecycle state. Any other non-null Context, including a
    // wrapper around an Activity, counts as usable.
    if (context instanceof Activity) {
      return isContextValid((Activity) context);
    }
    return true;
  }
}
