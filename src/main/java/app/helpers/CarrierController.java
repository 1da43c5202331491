/*
 * Supplies carrier and device details to the DefaultLiteController base: a country code, an
 * operator name per SIM slot, a device id and two screen-form checks. The operator name is worked
 * out in this order: check the READ_PHONE_STATE permission, look up the active subscription for
 * the slot, read its name source by reflection, then return a name the user typed, or a fixed
 * localized carrier name picked by MCC+MNC prefix matching, or the raw display name. The device id
 * comes from RoamingManager, and both screen checks are handed to UiUtil.
 */
package app.helpers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.compat.ContextCompat;
import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.impl.DefaultLiteController;
import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.MccUtil;
import com.torleren.masterbase.lite.util.RTLocale;
import com.torleren.masterbase.lite.util.SystemProp;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.roaming.RoamingManager;

import java.lang.reflect.Method;

public class CarrierController extends DefaultLiteController {
    public static final String TAG;

    static {
        TAG = "d";
    }

    /**
     * Returns true at the first prefix that value starts with. A null value, or an empty prefix
     * array, gives false.
     */
    public static boolean startsWithAny(String[] prefixes, String value) {
        if (value == null) {
            return false;
        }
        for (String prefix : prefixes) {
            if (value.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches the subscription's MCC + two-digit MNC against the given prefixes.
     */
    public static boolean matchesCarrier(SubscriptionInfo info, int slot, String[] iccidPrefixes,
                                         String[] mccMncPrefixes) {
        if (info == null) {
            return false;
        }
        String mcc = String.valueOf(info.getMcc());
        String mnc = String.valueOf(info.getMnc());
        // An MCC that MccUtil rejects ends the match with false before any prefix is compared.
        if (!MccUtil.isValidMcc(mcc)) {
            return false;
        }
        // A one-digit MNC is padded to two digits before prefix matching. MCC 460 with MNC 1
        // becomes "46001", and MNC 11 stays "46011".
        return startsWithAny(mccMncPrefixes, mcc + (mnc.length() == 1 ? "0" + mnc : mnc));
    }

    public static boolean isCarrierBroadnet(SubscriptionInfo info, int slot) {
        return matchesCarrier(info, slot, new String[]{"898615"}, new String[]{"46015"});
    }

    public static boolean isCmcc(SubscriptionInfo info, int slot) {
        return matchesCarrier(info, slot, new String[]{"898600", "898602", "898607", "898641"},
                new String[]{"46000", "46002", "46007", "46008"});
    }

    public static boolean isChinaTelecom(SubscriptionInfo info, int slot) {
        return matchesCarrier(info, slot, new String[]{"898603", "898605", "898611", "8985302", "8985307"},
                new String[]{"46003", "46005", "46011", "46012", "20404", "45502"});
    }

    public static boolean isChinaUnicom(SubscriptionInfo info, int slot) {
        return matchesCarrier(info, slot, new String[]{"898601", "898606", "898609"},
                new String[]{"46001", "46006", "46009"});
    }

    @Override
    public String getCountryCode(@NonNull Context context) {
        String code = "";
        if (!TextUtils.isEmpty(code)) {
            LogUtil.i(TAG, String.format("getCountryCode from BuildConfig: %s", code));
            return code;
        }

        // The regionmark system property is used only when RTLocale recognizes it. An empty or
        // unrecognized value falls through to the fixed default "CN".
        String regionMark = SystemProp.getProp("regionmark");
        if (!TextUtils.isEmpty(regionMark)) {
            if (RTLocale.contains(regionMark)) {
                LogUtil.i(TAG, String.format("getCountryCode: %s", regionMark));
                return regionMark;
            }
        }

        String defaultCode = "CN";
        LogUtil.i(TAG, String.format("getCountryCode: default code --> %s", defaultCode));
        return defaultCode;
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public String getOperatorName(@NonNull Context context, int slot) {
        // Without READ_PHONE_STATE the subscription lookup is skipped. The name comes from
        // TelephonyUtil, or, if that is empty, from a generic label: sim_one for slot 0 and
        // sim_two for any other slot.
        if (ContextCompat.checkSelfPermission(RoamingManager.context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.e(TAG, "getOperatorNameBySlot READ_PHONE_STATE is PERMISSION_DENIED");
            String name = TelephonyUtil.getOperatorName(context, slot);
            if (!TextUtils.isEmpty(name)) {
                return name;
            } else {
                return slot == 0
                        ? context.getString(R.string.sim_one) : context.getString(R.string.sim_two);
            }
        }

        SubscriptionManager subscriptionManager = (SubscriptionManager)
                context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        SubscriptionInfo subscriptionInfo = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slot);
        // With no active subscription in this slot, the same fallback is used as when the
        // permission is missing.
        if (subscriptionInfo == null) {
            LogUtil.e(TAG, "getOperatorNameBySlot subscriptionInfo == null");
            String name = TelephonyUtil.getOperatorName(context, slot);
            if (!TextUtils.isEmpty(name)) {
                return name;
            } else {
                return slot == 0
                        ? context.getString(R.string.sim_one) : context.getString(R.string.sim_two);
            }
        }

        //  检查当前运营商名称，名称里面有没有空格
        //  如果 name不为空 && nameSource是SubscriptionManager.NAME_SOURCE_USER_INPUT==2的话就直接显示运营商
        String name = subscriptionInfo.getDisplayName().toString();
        LogUtil.i(TAG, "getDisplayName name is: " + name);
        int nameSource;
        try {
            // getDisplayNameSource is called by reflection. If the call fails, nameSource becomes
            // 3, which is not 2, so the user-input branch below is skipped and carrier matching
            // decides the name.
            Class<?> cl = Class.forName("android.telephony.SubscriptionInfo");
            Method method = cl.getDeclaredMethod("getDisplayNameSource");
            nameSource = (int) method.invoke(subscriptionInfo);
        } catch (Throwable ex) {
            LogUtil.e(TAG, "getNameSource: " + ex);
            nameSource = 3;
        }
        LogUtil.i(TAG, "getOperatorNameBySlot nameSource: " + nameSource);
        // Spaces are removed only for the emptiness test, so a name of "  " does not count as user
        // input. A name that passes is returned with its spaces kept. The carrier checks run in
        // order and the first match wins. With no match, the subscription's own display name is
        // returned.
        if (!TextUtils.isEmpty(name.replace(" ", ""))&& nameSource == 2) {
            LogUtil.i(TAG, "getOperatorNameBySlot name is NAME_SOURCE_USER_INPUT");
            return name;
        } else if (isCmcc(subscriptionInfo, slot)) {
            LogUtil.i(TAG, "getOperatorNameBySlot name is CMCC");
            name = context.getString(R.string.china_mobile);
        } else if (isChinaTelecom(subscriptionInfo, slot)) {
            LogUtil.i(TAG, "getOperatorNameBySlot name is CT");
            name = context.getString(R.string.china_telecom);
        } else if (isChinaUnicom(subscriptionInfo, slot)) {
            LogUtil.i(TAG, "getOperatorNameBySlot name is CU");
            name = context.getString(R.string.china_unicom);
        } else if(isCarrierBroadnet(subscriptionInfo, slot)) {
            LogUtil.i(TAG, "getOperatorNameBySlot name is CB");
            name = context.getString(R.string.china_broadnet);
        }
        return name;
    }

    @Override
    public String getUDID(@NonNull Context context) {
        String udid = "";
        try {
            // Any exception from the controller is logged and the empty string is returned. The
            // log masks the id with CommonUtil.desensitizeStr.
            udid = RoamingManager.getFendeVexController().getUDID();
        } catch (Exception e) {
            LogUtil.e(TAG, "SlotUtil: ", e);
        }
        LogUtil.i(TAG, " UDID " + CommonUtil.desensitizeStr(udid));
        return udid;
    }

    @Override
    public boolean isBigScreen(@NonNull Context context) {
        // Both screen checks return false on devices that fail UiUtil.isHonorFoldable.
        return UiUtil.isLargeScreenMode(context);
    }

    @Override
    public boolean isFoldableDevice(@NonNull Context context) {
        return UiUtil.isHonorFoldable(context);
    }
}
