/*
 * One static check for whether a list of code strings contains the fixed value HONG_KONG_MCC.
 */
package com.torleren.masterbase.core.util;

import android.text.TextUtils;

import java.util.List;

public class RealNameUtil {

    /**
     * 香港MCC
     */
    private static final String HONG_KONG_MCC = "454";

    /**
     * A null list gives false, and TextUtils.equals compares null entries without throwing.
     */
    public static boolean plansContainsHongKong(List<String> plans) {
        if (plans == null) {
            return false;
        }
        for (String plan : plans) {
            if (TextUtils.equals(plan, HONG_KONG_MCC)) {
                return true;
            }
        }
        return false;
    }
}
