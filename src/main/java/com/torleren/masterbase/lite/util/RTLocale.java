/*
 * Recognises two region names, CN and IN, in any letter case; DEFAULT is a separate name that
 * contains does not accept.
 */
package com.torleren.masterbase.lite.util;

import android.text.TextUtils;

import java.util.Locale;

public class RTLocale {

    public final static String CN = "CN";
    public final static String IN = "IN";

    public final static String DEFAULT = "DEFAULT";

    public static boolean contains(String name){
        if(TextUtils.isEmpty(name)){
            return false;
        }

        // A fixed locale keeps the upper-casing independent of the device locale, so "cn" becomes
        // "CN".
        name = name.toUpperCase(Locale.CHINA);
        if(CN.equals(name)|| IN.equals(name)){
            return true;
        }
        return false;
    }
}
