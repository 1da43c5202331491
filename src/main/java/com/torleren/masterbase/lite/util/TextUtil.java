/*
 * Maps a null string to "" and returns any other string unchanged.
 */
package com.torleren.masterbase.lite.util;

public class TextUtil {
    public static String getNonNullString(String str) {
        if (str == null) return "";
        else return str;
    }
}
