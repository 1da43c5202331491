/*
 * Static helpers used across the library: Base64 and hex encoding, quiet closing and stream
 * reading, masking of sensitive strings, dp and sp to pixel conversion, language-tag mapping,
 * system checks, toasts and nibble swapping. Most depend only on their arguments. getAndroidID and
 * isDemoVersion read system values through SystemProp, while getCallingPackage and isSystemUser
 * read framework state. The class holds no mutable state and cannot be instantiated.
 */
package com.torleren.masterbase.lite.util;

import android.content.Context;
import android.os.UserManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.Locale;

public class CommonUtil {
    public static final Charset CHARSET = Charset.forName("UTF-8");
    public static final int BUFFER_SIZE = 4 * 1024;
    private static final String LOG_TAG = "CommonUtil";

    private CommonUtil() {
    }

    /**
     * The MIME decoder ignores line separators and other characters outside the Base64 alphabet,
     * so wrapped text decodes as one block.
     */
    public static byte[] base642Byte(String base64Code) {
        return Base64.getMimeDecoder().decode(base64Code);
    }

    /**
     * The MIME encoder inserts CRLF every 76 output characters, so long results contain line
     * breaks.
     */
    public static String byte2Base64(byte[] byteArray) {
        return Base64.getMimeEncoder().encodeToString(byteArray);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Formatter treats a Byte argument by its 8-bit value, so -1 gives "ff" and 10 gives
            // "0a".
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    /**
     * Null is accepted, and any exception thrown by close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignore) {
            // ignore
        }
    }

    /**
     * Returns true as soon as one char falls outside the ranges accepted by isEmojiCharacter, and
     * false for an empty string.
     */
    public static boolean containsEmoji(@NonNull String text) {
        int len = text.length();
        for (int i = 0; i < len; i++) {
            char hs = text.charAt(i);
            if (!isEmojiCharacter(hs)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Masks the middle of a string according to its length, keeping a prefix and suffix around
     * asterisks; null or empty input gives "". For example, the 11-character "13812345678" keeps
     * "138", adds "****" and keeps the last four "5678", giving "138****5678". A single character
     * is returned unchanged, and two characters keep the first plus "*".
     */
    public static String desensitizeStr(String targetStr) {
        if (targetStr == null || targetStr.isEmpty()) {
            LogUtil.i(LOG_TAG, "desensitizeStr: targetStr is null");
            return "";
        }

        String result = "";
        char[] cArray = targetStr.toCharArray();

        switch (cArray.length) {
            case 1:
                result = targetStr;
                break;

            case 2:
                result += cArray[0] + "*";
                break;

            case 3:
                result += cArray[0] + "";
                result += cArray[1] + "";
                result += "*";
                break;

            case 4:
                result += cArray[0] + "";
                result += cArray[1] + "";
                result += "*";
                result += cArray[cArray.length - 1];
                break;

            case 5:
                result += cArray[0] + "";
                result += cArray[1] + "";
                result += "**";
                result += cArray[cArray.length - 1];
                break;

            case 6:
                result += cArray[0] + "";
                result += cArray[1] + "";
                result += "**";
                result += cArray[cArray.length - 2] + "";
                result += cArray[cArray.length - 1];
                break;

            case 7:
                result += cArray[0] + "";
                result += cArray[1] + "";
                result += "***";
                result += cArray[cArray.length - 2] + "";
                result += cArray[cArray.length - 1];
                break;

            case 8:
                result += cArray[0] + "";
                result += cArray[1] + "";
                result += cArray[2] + "";
                result += "***";
                result += cArray[cArray.length - 2] + "";
                result += cArray[cArray.length - 1];
                break;

            case 9:
                result += cArray[0] + "";
                result += cArray[1] + "";
                result += cArray[2] + "";
                result += "****";
                result += cArray[cArray.length - 2] + "";
                result += cArray[cArray.length - 1];
                break;

            case 10:
                result += cArray[0] + "";
                result += cArray[1] + "";
                result += cArray[2] + "";
                result += "****";
                result += cArray[cArray.length - 3] + "";
                result += cArray[cArray.length - 2] + "";
                result += cArray[cArray.length - 1];
                break;

            case 11:
                result += cArray[0] + "";
                result += cArray[1] + "";
                result += cArray[2] + "";
                result += "****";
                result += cArray[cArray.length - 4] + "";
                result += cArray[cArray.length - 3] + "";
                result += cArray[cArray.length - 2] + "";
                result += cArray[cArray.length - 1];
                break;

            // Lengths of 12 and above keep four characters on each side. For example, a
            // 16-character input becomes 4 + "****" + 4, a 12-character result, so the masked
            // length no longer matches the input.
            default:
                result += cArray[0] + "";
                result += cArray[1] + "";
                result += cArray[2] + "";
                result += cArray[3] + "";
                result += "****";
                result += cArray[cArray.length - 4] + "";
                result += cArray[cArray.length - 3] + "";
                result += cArray[cArray.length - 2] + "";
                result += cArray[cArray.length - 1];
        }

        return result;
    }

    /**
     * dp转px
     */
    public static int dp2px(@NonNull Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel for non-negative values: 10dp
        // at density 2.75 is 27.5 + 0.5, giving 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String getAndroidID(Context context) {
        return SystemProp.getSettingsSecure(context, android.provider.Settings.Secure.ANDROID_ID);
    }

    public static String getCallingPackage(Context context) {
        String callingPackage = null;
        try {
            // 通过反射获取 mReferrer, 这等效于 getCallingPackage
            Class<?> activityClass = Class.forName("android.app.Activity");
            Field referrer = activityClass.getDeclaredField("mReferrer");
            referrer.setAccessible(true);
            // mReferrer is an Activity field, so the context must be an Activity. Any other type
            // makes get throw; the error is logged and null is returned.
            callingPackage = (String) referrer.get(context);
            LogUtil.i(LOG_TAG, "callingPackage: " + callingPackage);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getCallingPackage: " + e.getMessage());
        }
        return callingPackage;
    }

    /**
     * Maps the default locale's language tag to one of six tags, checked in order. Hong Kong and
     * Macau Traditional comes first, so "zh-Hant-HK" gives zh-HK before the general zh-Hant test
     * can give zh-TW. Simplified Chinese, then English, Tibetan and Uyghur are matched by
     * substring, and an empty or unmatched tag gives zh-CN.
     */
    public static String getCurrentLanguage() {
        String language = Locale.getDefault().toLanguageTag();
        LogUtil.i(LOG_TAG, "toLanguageTag(): " + language);
        if (TextUtils.isEmpty(language)) {
            return "zh-CN";
        } else if (TextUtils.equals("zh-Hant-HK", language) || TextUtils.equals("zh-Hant-MO", language)
                || language.startsWith("zh-HK") || language.startsWith("zh-MO")) {
            //语言：zh-HK（繁体中文）-&gt;港澳台（HK,MO,TW）
            return "zh-HK";
        } else if (language.contains("zh-Hant") || language.startsWith("zh-TW")) {
            //语言：zh-TW（中文）-&gt;港澳台（HK,MO,TW）
            return "zh-TW";
        } else if (language.contains("zh-Hans")) {
            return "zh-CN";
        } else if (language.contains("en")) {
            return "en-US";
        } else if (language.contains("bo")) {
            return "bo-CN";
        } else if (language.contains("ug")) {
            return "ug-CN";
        } else {
            return "zh-CN";
        }
    }

    /**
     * The vendor property takes precedence: when it is set, only it decides, compared
     * case-insensitively. The country property is read only when vendor is null, and it is
     * compared case-sensitively. Any exception yields false.
     */
    public static boolean isDemoVersion() {
        try {
            String vendor = SystemProp.getProp("msc.sys.vendor");
            String country = SystemProp.getProp("msc.sys.country");

            if (vendor != null) {
                return "demo".equalsIgnoreCase(vendor);
            } else if (country != null) {
                return "demo".equals(country);
            } else {
                return false;
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "isDemoVersion exception", e);
            return false;
        }
    }

    /**
     * Emoji正则
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Returns true for NUL, tab, LF, CR and the listed ranges. Surrogate chars 0xD800–0xDFFF
        // and 0xFFFE–0xFFFF fall outside them, so an emoji stored as a surrogate pair fails this
        // test.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    /**
     * 是否系统用户
     */
    public static boolean isSystemUser(Context context) {
        boolean isSystemUser;

        /*
         * Refer to UserManager#getUserType() in AOSP
         *
         * Only userType == 'android.os.usertype.full.SYSTEM' is for system
         * user, and other user types is thought as secondary user.
         */
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        // Falls back to true when the user service is unavailable.
        if (userManager != null) {
            isSystemUser = userManager.isSystemUser();
        } else {
            isSystemUser = true;
        }

        LogUtil.i(LOG_TAG, "isSystemUser: " + isSystemUser);

        return isSystemUser;
    }

    /**
     * 读取流到字符串
     */
    public static String readStream(@NonNull BufferedInputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buff = new byte[BUFFER_SIZE];
            int len;
            // Copies 4 KB at a time until read returns -1 or 0, then decodes the bytes as UTF-8.
            // Exceptions and Errors are logged and "" is returned. The stream is closed in finally
            // on every path, including success.
            while ((len = in.read(buff)) > 0) {
                out.write(buff, 0, len);
            }
            return new String(out.toByteArray(), CHARSET.name());
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "readStream error", e);
        } catch (Error e) {
            LogUtil.e(LOG_TAG, "readStream error", e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                LogUtil.e(LOG_TAG, "readStream error", e);
            }
        }
        return "";
    }

    /**
     * Nothing is shown when show is false, so callers can pass a condition instead of branching.
     */
    public static void showToast(@NonNull Context context, @StringRes int toastId, boolean show) {
        if (show) {
            Toast.makeText(context, toastId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(@NonNull Context context, String toast, boolean show) {
        if (show) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * sp转px
     */
    public static int sp2px(@NonNull Context context, int spValue) {
        // scaledDensity includes the user's font-size setting, unlike the density used by dp2px;
        // rounding works the same way.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 交换半字节
     */
    public static byte[] swapNibble(byte[] bytes) {
        byte[] swap;
        swap = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            byte s = bytes[i];
            // Example: 0xA5 becomes 0x5A. The 0x0f mask removes the sign extension from >>, and
            // the byte cast drops the high bits produced by <<.
            swap[i] = (byte) ((s >> 4 & 0x0f) | (s << 4));
        }
        return swap;
    }
}
