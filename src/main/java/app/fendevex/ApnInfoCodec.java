/*
 * Converts APN entries to text and back: each ApnInfo becomes an "apn-mccmnc" key, and keys are
 * joined with ";" into one string. Parsing splits that string and cuts each key at its last "-".
 * It also builds SQL WHERE text from a column-to-value map, which NotificationStore relies on for
 * deletes.
 */
package app.fendevex;

import android.text.TextUtils;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.torleren.virtual.fendevex.client.profile.ApnInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class ApnInfoCodec {
    /**
     * Produces "col IS value" terms joined by " AND ", skipping null values and values whose text
     * is empty; a null or empty map gives "". For example {"apn": "it's", "type": 3} gives "apn IS
     * 'it''s' AND type IS 3", in the map's iteration order.
     */
    public static String buildWhereClause(Map<String, Object> conditions) {
        StringBuilder whereClause = new StringBuilder();
        if (conditions == null || conditions.isEmpty()) {
            return whereClause.toString();
        }

        Iterator<String> iterator = conditions.keySet().iterator();
        boolean isFirst = true;
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object obj = conditions.get(key);
            if (obj != null && !TextUtils.isEmpty(obj.toString())) {
                // isFirst, not the loop position, decides the separator, so a skipped first key
                // never leaves a leading " AND ".
                if (!isFirst) {
                    whereClause.append(" AND ");
                }

                if (obj instanceof String) {
                    // 转义单引号，避免拼接出非法 SQL
                    whereClause.append(String.format("%s IS '%s'", key, obj.toString().replace("'", "''")));
                } else {
                    // Non-string values are written unquoted through their toString, so an Integer
                    // 5 under seq_number becomes "seq_number IS 5".
                    whereClause.append(String.format("%s IS %s", key, obj));
                }
                isFirst = false;
            }
        }
        return whereClause.toString();
    }

    /**
     * E.g. apn "cmnet" with mccMnc "46000" gives "cmnet-46000", which joinApnInfos then joins with
     * ";".
     */
    public static String toKey(ApnInfo apnInfo) {
        return apnInfo.getApn() + "-" + apnInfo.getMccMnc();
    }

    public static String joinApnInfos(ArrayList<ApnInfo> apnInfos) {
        ArrayList<String> keys = new ArrayList<>();
        for (ApnInfo apnInfo : apnInfos) {
            keys.add(toKey(apnInfo));
        }
        return joinKeys(keys);
    }

    public static String joinKeys(ArrayList<String> keys) {
        return Joiner.on(";").join(keys);
    }

    /**
     * The key must contain "-", otherwise substring throws; the apn is everything before the last "-".
     */
    public static ApnInfo parseApnInfo(String key) {
        int index = key.lastIndexOf('-');
        return new ApnInfo(key.substring(0, index), key.substring(index + 1));
    }

    public static ArrayList<ApnInfo> parseApnInfoList(String str) {
        ArrayList<ApnInfo> apnInfos = new ArrayList<>();
        ArrayList<String> keys = splitKeys(str);
        for (String key : keys) {
            apnInfos.add(parseApnInfo(key));
        }
        return apnInfos;
    }

    /**
     * Guava's splitToList result is copied into an ArrayList so callers get a mutable list; an
     * empty input gives one empty key, which parseApnInfo cannot split.
     */
    public static ArrayList<String> splitKeys(String str) {
        return new ArrayList<>(Splitter.on(";").splitToList(str));
    }
}
