/*
 * Reads and changes per-SIM telephony state on Android: subscription ids, ICCID, IMSI, phone
 * number, operator names, MCC, network type, data and roaming switches, preferred network type and
 * signal strength, often through reflection on hidden platform methods. Slot-based methods usually
 * map the slot to a subscription id with getSubId and then query a TelephonyManager bound to that
 * id through createForSubscriptionId. Most failures are logged and turned into a default such as
 * "", -1, 0 or false rather than thrown. The static mccLevel, set by checkMccLevel, decides
 * whether MCC and operator lookups read live telephony or a value stored in device settings.
 * Reflected Method objects are kept in static fields after their first successful lookup.
 */
package com.torleren.masterbase.lite.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Message;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthLte;
import android.telephony.NetworkRegistrationInfo;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.common.base.Optional;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public class TelephonyUtil {
    public static final String LOG_TAG = "TelephonyUtil";

    /**
     * Default MCC source: live telephony queries. Any mccLevel value other than LEVEL_MCC_ADB also
     * selects this path.
     */
    public static final int LEVEL_MCC_TELEPHONY = 1;
    // get mcc from ADB
    private static final int LEVEL_MCC_ADB = 2;

    /**
     * Values compared against the raw int from NetworkRegistrationInfo#getRegistrationState in
     * getRegistrationState; they only choose the log label, and the raw value is returned
     * unchanged.
     */
    public static final int REGISTRATION_STATE_NOT_REGISTERED_OR_SEARCHING = 0;
    public static final int REGISTRATION_STATE_HOME = 1;
    public static final int REGISTRATION_STATE_NOT_REGISTERED_SEARCHING = 2;
    public static final int REGISTRATION_STATE_DENIED = 3;
    public static final int REGISTRATION_STATE_UNKNOWN = 4;
    public static final int REGISTRATION_STATE_ROAMING = 5;
    public static final int REGISTRATION_STATE_EMERGENCY = 6;
    /**
     * Labels returned by getNetWorkTypeStr for the generation of the current data network type.
     */
    private static final String NETWORK_TYPE_2G = "2G";
    private static final String NETWORK_TYPE_3G = "3G";
    private static final String NETWORK_TYPE_4G = "4G";

    private static final String NETWORK_TYPE_5G = "5G";
    /**
     * Caller-facing network type choices accepted by setPreferredNetworkType; each maps to one
     * legacy mode below and one allowed-types value for Android 13 and later.
     */
    private static final int RAT_1 = 1;
    private static final int RAT_2 = 2;
    private static final int RAT_3 = 3;
    private static final int RAT_4 = 4;
    /**
     * Legacy preferred-network mode ints passed to the reflected
     * TelephonyManager#setPreferredNetworkType below Android 13.
     */
    private static final int NETWORK_MODE_WCDMA_PREF = 0;
    private static final int NETWORK_MODE_GSM_ONLY = 1;
    private static final int NETWORK_MODE_LTE_GSM_WCDMA = 9;
    private static final int NETWORK_MODE_NR_LTE_GSM_WCDMA = 26;

    /**
     * Shared across all callers for the life of the process; it changes only in checkMccLevel, so
     * that method must run before MCC lookups for a settings override to take effect.
     */
    private static int mccLevel = LEVEL_MCC_TELEPHONY;

    /**
     * Each cached field stays null until its first successful getMethod or getDeclaredMethod call.
     * If the lookup throws, it stays null and is looked up again on the next call.
     */
    private static Method hasIccCard;
    private static Method getSubscriberId;
    private static Method getNetworkOperatorForPhone;
    private static Method getOperatorAlphaShortRaw;
    private static Method getNrState;
    private static Method getPhoneNumber;
    private static Method getSimOperatorNameForPhone;

    private static Method isMultiSimEnabled;
    private static Method getCallState;

    private TelephonyUtil() {
    }

    /**
     * Invokes TelephonyManager#isMultiSimEnabled through reflection and treats the result as true
     * when its string form contains "true". A null context, a null result or any reflection
     * failure gives false.
     */
    public static boolean isMultiSimEnabled(Context context) {
        if (context == null) {
            return false;
        }

        Object object;
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (isMultiSimEnabled == null) {
                isMultiSimEnabled = TelephonyManager.class.getMethod("isMultiSimEnabled");
                isMultiSimEnabled.setAccessible(true);
            }
            object = isMultiSimEnabled.invoke(telephonyManager);
            LogUtil.i(LOG_TAG, "isMultiSimEnabled: " + object);
            if (object != null) {
                return object.toString().contains("true");
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "isMultiSImEnabled", e);
        }
        return false;
    }

    /**
     * Loops over every active modem slot, maps each slot to a subscription id and asks the
     * reflected getCallState(int) for that id. Any non-zero state counts as a call, so the first
     * such slot returns true. The calling identity is cleared first and restored in finally, so
     * the queries run as this process even when reached from an incoming binder call.
     */
    public static boolean isInCalling(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        long originalId = Binder.clearCallingIdentity();
        try {
            if (getCallState == null) {
                getCallState = TelephonyManager.class.getMethod("getCallState", int.class);
                getCallState.setAccessible(true);
            }
            int modemCount = telephonyManager.getActiveModemCount();
            for (int slot = 0; slot < modemCount; slot++) {
                int subId = getSubId(slot);
                boolean inCall = (int) getCallState.invoke(telephonyManager, subId) != 0;
                LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "isInCalling(%1d): %2b", slot, inCall));
                if (inCall) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "isInCalling(): ", e);
            return false;
        } finally {
            Binder.restoreCallingIdentity(originalId);
        }
    }

    /**
     * Same as the three-argument form with returnMccMnc false, so a value of three or more
     * characters is cut to its first three.
     */
    public static String getCurrentMccByTest(Context context, int slot) {
        return getCurrentMccByTest(context, slot, false);
    }

    /**
     * Reads a comma-separated per-slot value from a global setting. With two entries, for example
     * "46001,310260", slot 1 gives "310260", which becomes "310" unless returnMccMnc is true. One
     * entry, as in "46001" or "46001,", fills slot 0 and leaves slot 1 empty, because String.split
     * drops trailing empty strings. Other entry counts, a null setting, slot -1 or an out-of-range
     * slot (caught as an exception) all give "". Values that start with "000" are never truncated.
     */
    public static String getCurrentMccByTest(Context context, int slot, boolean returnMccMnc) {
        String mnc = "";
        String mccProp = "";
        try {
            mccProp = SystemProp.getSettingsGlobal(context,"redtea_mcc");
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "SystemProperties mcc", e);
        }

        // A null setting returns "" here, before split is reached. An empty string still continues
        // and yields a one-entry array.
        if (mccProp == null) {
            return "";
        }
        String[] split = mccProp.split(",");
        if (slot == -1) {
            LogUtil.e(LOG_TAG, "getCurrentMccByProp error , slot == -1 ");
            return "";
        }

        try {
            if (split.length == 2) {
                mnc = split[slot].trim(); // 删除两端空格
                LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getCurrentMccByProp(%1d): %2s",
                        slot, CommonUtil.desensitizeStr("")));
                if (!TextUtils.isEmpty(mnc) && mnc.length() >= 3 && !mnc.startsWith("000") && !returnMccMnc) {
                    mnc = mnc.substring(0, 3);
                }
            } else if (split.length == 1) {

                String mcc = split[0].trim();
                String[] mccList = mccProp.startsWith(",") ? new String[]{"", mcc}
                        : new String[]{mcc, ""};
                mnc = mccList[slot].trim();
                LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getCurrentMccByProp(%1d): %2s",
                        slot, CommonUtil.desensitizeStr(mnc)));
                if (!TextUtils.isEmpty(mnc) && mnc.length() >= 3 && !mnc.startsWith("000") && !returnMccMnc) {
                    mnc = mnc.substring(0, 3);
                }
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getCurrentMccByProp IndexOutOfBoundsException");
            return "";
        }

        return mnc;
    }
    
    /**
     * Stores the system setting's int into the shared mccLevel, falling back to
     * LEVEL_MCC_TELEPHONY when the setting is absent. The new level applies to every later MCC and
     * operator lookup in this class.
     */
    public static void checkMccLevel(Context context) {
        if (context == null) {
            return;
        }
        int level = SystemProp.getSettingsSystemInt(context, "redtea_mcc_lev", LEVEL_MCC_TELEPHONY);
        LogUtil.i(LOG_TAG, "mccTest: " + level);
        mccLevel = level;
    }

    /**
     * Returns the active modem count, or 0 when the context or TelephonyManager is missing.
     */
    public static int getSlotNum(Context context) {
        if (context == null) {
            return 0;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return 0;
        }

        int number = telephonyManager.getActiveModemCount();
        LogUtil.i(LOG_TAG, "getSlotNum: " + number);
        return number;
    }

    /**
     * Maps the slot to a subscription id, binds a TelephonyManager to it and invokes
     * getSubscriberId through reflection. The result is "" for a null context, an invalid slot, a
     * null result or any Throwable. Only a desensitized form is written to the log.
     */
    @SuppressLint("MissingPermission")
    public static String getImsiBySlot(Context context, int slotId) {
        String ret = "";
        if (context != null && ValidationUtil.isValidSlot(slotId)) {
            Context appContext = context.getApplicationContext();
            int subid = getSubId(slotId);
            Object result = null;
            try {
                TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager = telephonyManager.createForSubscriptionId(subid);
                if (getSubscriberId == null) {
                    getSubscriberId = TelephonyManager.class.getMethod("getSubscriberId");
                    getSubscriberId.setAccessible(true);
                }
                result = getSubscriberId.invoke(telephonyManager);

                if (result != null) {
                    ret = result.toString();
                }

            } catch (Throwable e) {
                LogUtil.e(LOG_TAG, "getImsiBySlot", e);
            }
            LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getImsiBySlot(%1d): %2s",
                    slotId, CommonUtil.desensitizeStr(ret)));
        }
        return ret;
    }

    /**
     * Reads the "gsm.sim.operator.alpha" system property, which holds one comma-separated name per
     * slot. Only an exactly two-entry value is indexed: "A,B" with slot 1 gives "B". A value such
     * as "A," splits to one entry, so it is logged and gives "". A slot outside 0..1 throws inside
     * the try and also yields "".
     */
    public static String getOperatorName(int slotId) {
        String operatorName = "";
        try {
            String temp = SystemProp.getProp("gsm.sim.operator.alpha");
            if (temp == null || temp.length() == 0) {
                return operatorName;
            }
            String[] operators = temp.split(",");
            if (operators.length == 2) {
                operatorName = operators[slotId];
            } else {
                LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getOperatorFail, Slot: %d, Name:%s", slotId, temp));
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getOperatorName", e);
        }
        LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getOperatorSlot(%1d): %2s",
                slotId, operatorName));
        return operatorName;
    }

    /**
     * Asks the reflected hasIccCard(int) with the slot index itself rather than a subscription id.
     * It returns false for a null context, an invalid slot, a null result or a reflection failure.
     */
    public static boolean hasIccCard(Context context, int slotId) {
        if (context == null) {
            return false;
        }

        if (!ValidationUtil.isValidSlot(slotId)) {
            return false;
        }

        Context appContext = context.getApplicationContext();

        Object result = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (hasIccCard == null) {
                hasIccCard = TelephonyManager.class.getMethod("hasIccCard", int.class);
                hasIccCard.setAccessible(true);
            }
            result = hasIccCard.invoke(telephonyManager, slotId);
            LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "hasIccCard(%1d): %2s",
                    slotId, result));
            if (result != null) {
                return result.toString().contains("true");
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "hadIccCard", e);
        }
        return false;
    }

    /**
     * Counts SIM presence in slots 0 and 1 only, so the result is 0, 1 or 2 whatever the modem
     * count is.
     */
    public static int getEnabledSimCount(Context context) {
        int enabledSimCount = 0;
        boolean hasSim1 = hasIccCard(context, 0);
        boolean hasSim2 = hasIccCard(context, 1);
        if (hasSim1 && hasSim2) {
            enabledSimCount = 2;
        } else if (hasSim1 || hasSim2) {
            enabledSimCount = 1;
        }

        LogUtil.i(LOG_TAG, "getEnabledSimCount: " + enabledSimCount);
        return enabledSimCount;
    }

    /**
     * Looks up the hidden getPreferredNetworkType(int) on each call rather than caching it. It
     * returns -1 for a null manager, and on failure keeps -1, since mode is only assigned after a
     * successful invoke.
     */
    @SuppressLint("DiscouragedPrivateApi")
    public static int getPreferredNetworkType(TelephonyManager telephonyManager, int subId) {
        if (telephonyManager == null) {
            return -1;
        }

        int mode = -1;
        try {
            Method method = TelephonyManager.class.getDeclaredMethod("getPreferredNetworkType", int.class);

            mode = (int) method.invoke(telephonyManager, subId);

        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getPreferredNetworkType", e);
        }

        LogUtil.i(LOG_TAG, String.format("getPreferredNetworkType(subId: %s) returns %s", subId, mode));
        return mode;
    }

    /**
     * Translates a RAT_* choice into a platform setting. On Android 13 and later it calls
     * setAllowedNetworkTypesForReason with the USER reason and the newType value. Below that it
     * invokes the hidden setPreferredNetworkType with the legacy mode. The outcome is only logged,
     * because the method returns nothing.
     */
    @SuppressLint("MissingPermission")
    public static void setPreferredNetworkType(Context context, int subId, int networkType) {
        if (context == null) {
            return;
        }

        // A networkType of 0 passes this check and reaches the default branch.
        if (!ValidationUtil.isValidSubId(subId) || networkType < 0) {
            return;
        }

        int type;
        int newType;
        switch (networkType) {
            case RAT_1:
                type = NETWORK_MODE_GSM_ONLY;
                newType = 32771;
                break;

            case RAT_2:
                type = NETWORK_MODE_WCDMA_PREF;
                newType = 50055;
                break;

            case RAT_3:
                type = NETWORK_MODE_LTE_GSM_WCDMA;
                newType = 316295;
                break;

            case RAT_4:
                type = NETWORK_MODE_NR_LTE_GSM_WCDMA;
                newType = 840583;
                break;

            // Unlisted values fall back to the LTE/GSM/WCDMA legacy mode, but newType -1 means
            // nothing is set on Android 13 and later.
            default:
                type = NETWORK_MODE_LTE_GSM_WCDMA;
                newType = -1;
        }


        Context appContext = context.getApplicationContext();
        boolean result = false;
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);

        // Bound to the target subscription so the before-and-after reads and the Android 13+ call
        // act on that subscription.
        TelephonyManager localTelManager = telephonyManager.createForSubscriptionId(subId);

        // Logged both before and after the change, so the log shows whether the mode actually
        // moved.
        LogUtil.i(LOG_TAG, "getPreferredNetworkType before: " + getPreferredNetworkType(localTelManager, subId));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // android 13+
            if (newType > -1) {
                try {
                    localTelManager.setAllowedNetworkTypesForReason(TelephonyManager.ALLOWED_NETWORK_TYPES_REASON_USER, newType);
                    result = true;
                } catch (Exception e) {
                    LogUtil.e(LOG_TAG, "setAllowedNetworkTypesForReason", e);
                }
            }

        } else {

            try {
                Method method = TelephonyManager.class.getDeclaredMethod("setPreferredNetworkType", int.class, int.class);
                Object object = method.invoke(telephonyManager, subId, type);
                result = (boolean) object;
            } catch (Exception e) {
                LogUtil.e(LOG_TAG, "setPreferredNetworkType", e);
            }
        }

        LogUtil.i(LOG_TAG, "getPreferredNetworkType after: " + getPreferredNetworkType(localTelManager, subId));

        // The log shows the legacy mode int even on Android 13+, where newType was the value
        // applied.
        LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "setPreferredNetworkType(subId: %d, networkType: %d) returns %b",
                subId, type, result));
    }

    /**
     * Negative ids return before any call. Otherwise it invokes the hidden
     * SubscriptionManager#setDefaultDataSubId with the calling identity cleared, and restores that
     * identity in finally even when reflection throws.
     */
    public static void setDefaultDataSubId(Context context, int subId) {
        LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "setDefaultDataId(subId: %1d)", subId));
        if (subId < 0) {
            return;
        }

        long originalId = Binder.clearCallingIdentity();

        try {
            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            Method method = SubscriptionManager.class.getDeclaredMethod("setDefaultDataSubId", int.class);
            method.invoke(subscriptionManager, subId);

        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "setDefaultDataId", e);
        } finally {
            Binder.restoreCallingIdentity(originalId);
        }
    }

    /**
     * Returns SubscriptionManager's default data subscription id, or -1 if that call throws.
     */
    public static int getDefaultDataSubId() {
        int subId = -1;
        try {
            subId = SubscriptionManager.getDefaultDataSubscriptionId();
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getDefaultDataSubId", e);
        }

        LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getDefaultDataSubId: %d", subId));
        return subId;
    }

    /**
     * Tries the active SubscriptionInfo for the slot first. If that gives an empty ICCID, it falls
     * back to the reflected getSimSerialNumber(int) keyed by the slot's subscription id, with the
     * calling identity cleared. Exceptions in the fallback are ignored, leaving the earlier value
     * in place. Anything that fails ValidationUtil.isValidIccid becomes "". A valid value is
     * passed through IccId.of before it is returned.
     */
    @SuppressLint("MissingPermission")
    public static String getIccid(Context context, int slot) {
        String iccid = "";
        if (context == null || !ValidationUtil.isValidSlot(slot)) {
            LogUtil.e(LOG_TAG, "getIccidBySlot: !isValidSlot");
            return iccid;
        }

        Context appContext = context.getApplicationContext();
        SubscriptionManager subscriptionManager =
                (SubscriptionManager) appContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        if (subscriptionManager != null) {
            try {
                SubscriptionInfo subscriptionInfo =
                        subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slot);
                if (subscriptionInfo != null) {
                    iccid = subscriptionInfo.getIccId();
                } else {
                    LogUtil.e(LOG_TAG, "subscriptionInfo == null");
                }
            } catch (Exception e) {
                LogUtil.e(LOG_TAG, "getIccId: " + e.getMessage());
            }
        }

        // Also reached when SubscriptionManager is unavailable or threw, because iccid is still ""
        // at this point.
        if (TextUtils.isEmpty(iccid)) {
            LogUtil.i(LOG_TAG, "getIccidBySlot: getActiveSubscriptionInfoForSimSlotIndex return null");
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            long originalId = Binder.clearCallingIdentity();
            try {
                final Method method = TelephonyManager.class.getMethod("getSimSerialNumber", int.class);
                iccid = (String) method.invoke(telephonyManager, getSubId(slot));
            } catch (Exception e) {
            } finally {
                Binder.restoreCallingIdentity(originalId);
            }
        }

        LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getIccid(%1d): %2s",
                slot, CommonUtil.desensitizeStr(iccid)));
        if (!ValidationUtil.isValidIccid(iccid)) {
            LogUtil.i(LOG_TAG, "getIccid: !isValidIccid");
            return "";
        }
        return IccId.of(iccid).get();
    }

    /**
     * Maps a SIM slot to its subscription id, or -1 for an invalid slot or a failure. API 34+ uses
     * the public static getSubscriptionId. Earlier versions reflect the hidden static
     * getSubId(int), which returns an int array, and take element 0.
     */
    public static int getSubId(int slot) {
        if (!ValidationUtil.isValidSlot(slot)) {
            return -1;
        }

        int subId = -1;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                subId = android.telephony.SubscriptionManager.getSubscriptionId(slot);
            } else {
                Class<?> subscriptionManager = Class.forName("android.telephony.SubscriptionManager");
                // get subIds
                Method subIds = subscriptionManager.getDeclaredMethod("getSubId", int.class);
                // The Class object is passed as the receiver, but for a static method
                // Method#invoke ignores the receiver.
                Object subId1 = subIds.invoke(subscriptionManager, slot);
                int[] subIdList = (int[]) subId1;
                // A null or empty array leaves subId at -1, which callers treat as invalid.
                if (subIdList != null && subIdList.length > 0) {
                    subId = subIdList[0];
                    LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getSubId(%1d): %2d",
                            slot, subId));
                }
            }

        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getSubId", e);
        }

        return subId;
    }

    /**
     * Inverse of getSubId via SubscriptionManager.getSlotIndex. An invalid subId or an exception
     * gives -1.
     */
    public static int getSlotId(int subId) {
        if (!ValidationUtil.isValidSubId(subId)) {
            return -1;
        }

        int slotId = -1;
        try {
            slotId = SubscriptionManager.getSlotIndex(subId);
            LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getSlotId(%1d): %2d", subId, slotId));
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getSlotId", e);
        }
        return slotId;
    }

    /**
     * Prefers the raw short alpha name from the subscription's ServiceState, read through the
     * reflected getOperatorAlphaShortRaw. When that is empty or fails, it uses
     * TelephonyManager#getNetworkOperatorName. A null ServiceState makes the reflective invoke
     * throw, so it also takes the fallback path.
     */
    @SuppressLint("MissingPermission")
    public static String getNetWorkOperatorName(Context context, int slot) {
        String result = "";
        if (context == null || !ValidationUtil.isValidSlot(slot)) {
            return result;
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        int sId = getSubId(slot);
        telephonyManager = telephonyManager.createForSubscriptionId(sId);

        Object object = null;
        try {
            ServiceState serviceState = telephonyManager.getServiceState();

            if (getOperatorAlphaShortRaw == null) {
                getOperatorAlphaShortRaw = ServiceState.class.getMethod("getOperatorAlphaShortRaw");
                getOperatorAlphaShortRaw.setAccessible(true);
            }
            object = getOperatorAlphaShortRaw.invoke(serviceState);


            if (object != null) {
                result = object.toString();
            }
        } catch (Throwable e) {
            LogUtil.e(LOG_TAG, String.format(Locale.ENGLISH, "getOperatorAlphaShortRaw(%1d): %2s",
                    slot, e));
        }

        if (!TextUtils.isEmpty(result)) {
            LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getOperatorAlphaShortRaw(%1d): %2s",
                    slot, result));
            return result;
        } else {
            try {
                result = telephonyManager.getNetworkOperatorName();
                LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getNetworkOperatorName(%1d): %2s",
                        slot, result));
            } catch (Throwable e) {
                LogUtil.e(LOG_TAG, String.format(Locale.ENGLISH, "getNetworkOperatorName(%1d): %2s",
                        slot, e));
            }
        }
        return result;
    }

    // first valid MCC from the network operators of slots 0 and 1, then from their network country ISO
    public static String getCurrentMcc(Context context) {
        String mcc = getCurrentMcc(context, 0, true);
        if (MccUtil.isValidMcc(mcc)) {
            return mcc;
        }
        String mcc2 = getCurrentMcc(context, 1, true);
        if (MccUtil.isValidMcc(mcc2)) {
            return mcc2;
        }
        String isoMcc = getNetworkCountryIso(context, 0);
        if (MccUtil.isValidMcc(isoMcc)) {
            return isoMcc;
        }
        String isoMcc2 = getNetworkCountryIso(context, 1);
        if (MccUtil.isValidMcc(isoMcc2)) {
            return isoMcc2;
        }
        return "";
    }

    /**
     * The single-slot lookup with country-ISO fallback enabled.
     */
    public static String getCurrentMcc(Context context, int slotId) {
        return getCurrentMcc(context, slotId, false);
    }

    /**
     * In settings mode it returns getCurrentMccByTest for the slot and ignores returnMccMnc.
     * Otherwise it takes the first three characters of the slot's network operator: "310260" gives
     * "310", while values shorter than three characters or starting with "000" give "". When that
     * yields nothing and returnMccMnc is false, it falls back to getNetworkCountryIso. In this
     * method the flag only turns off that fallback; the result is still at most three characters.
     */
    public static String getCurrentMcc(Context context, int slotId, boolean returnMccMnc) {
        if (context == null) {
            return "";
        }

        if (!ValidationUtil.isValidSlot(slotId)) {
            return "";
        }
        Context appContext = context.getApplicationContext();

        String mcc = "";
        if (mccLevel == LEVEL_MCC_ADB) {

            mcc = getCurrentMccByTest(appContext, slotId);

            LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getCurrentMccTest(%1d): %2s",
                    slotId, mcc));

            return mcc;
        }

        try {
            String operator = getNetworkOperator(appContext, slotId);
            if (!TextUtils.isEmpty(operator) && operator.length() >= 3 && !operator.startsWith("000")) {
                mcc = operator.substring(0, 3);
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getNetworkOperatorForPhone", e);
        }

        if (!returnMccMnc && TextUtils.isEmpty(mcc)) {
            mcc = getNetworkCountryIso(appContext, slotId);
        }

        LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getCurrentMcc(%1d): %2s",
                slotId, (!TextUtils.isEmpty(mcc)) ? CommonUtil.desensitizeStr(mcc) : mcc));

        return mcc;
    }

    /**
     * Reflectively calls ServiceState#getNetworkRegistrationInfo(domain, 1) and returns the result
     * only if it really is a NetworkRegistrationInfo. A null ServiceState, any other result type
     * or any Throwable gives null.
     */
    public static NetworkRegistrationInfo getNetworkRegistrationInfo(ServiceState serviceState
            , int domain) {
        if (serviceState == null) {
            return null;
        }

        Object object = null;
        try {
            Method method =
                    ServiceState.class.getMethod("getNetworkRegistrationInfo", int.class, int.class);

            // transport type 1: WWAN
            object = method.invoke(serviceState, domain, 1);
            if (object instanceof NetworkRegistrationInfo) {
                return (NetworkRegistrationInfo) object;
            }
        } catch (Throwable e) {
            LogUtil.e(LOG_TAG, "getNetworkRegistrationInfo", e);
        }

        return null;
    }

    /**
     * Reads the data network type of the slot's subscription, with NETWORK_TYPE_UNKNOWN if that
     * fails. An LTE result is checked again below against the ServiceState NR state.
     */
    @SuppressLint("MissingPermission")
    public static int getNetWorkType(Context context, int slot) {
        TelephonyManager telManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int type = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        int sId = -1;
        try {
            sId = getSubId(slot);
            telManager = telManager.createForSubscriptionId(sId);
            type = telManager.getDataNetworkType();

        } catch (Throwable e) {
            LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getNetWorkType(%1d): %2s",
                    slot, e));
        }

        // 对 问题手机，尝试强制读取 nrState ，根据state 调整是否 5G
        if (type == TelephonyManager.NETWORK_TYPE_LTE) {
            try {
                ServiceState serviceState = telManager.getServiceState();
                if (getNrState == null) {
                    getNrState = serviceState.getClass().getDeclaredMethod("getNrState");
                    getNrState.setAccessible(true);
                }
                Object object = getNrState.invoke(serviceState);
                LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getNrState(%1d):%2s",
                        slot, object));
                // An NR state of 2 or 3 upgrades the LTE result to NETWORK_TYPE_NR. Any other
                // value, or a failure, keeps LTE.
                if (object != null && ((((int) object) == 2) || (((int) object) == 3))) {
                    type = TelephonyManager.NETWORK_TYPE_NR;
                }

            } catch (Throwable e) {
                LogUtil.e(LOG_TAG, "getNetWorkType 2: " + e);
            }
        }

        LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getNetWorkType(%1d): %2d",
                slot, type));
        return type;
    }

    /**
     * Maps the data network type to "2G", "3G", "4G" or "5G". Types not listed here, including
     * NETWORK_TYPE_UNKNOWN, give "".
     */
    public static String getNetWorkTypeStr(Context context, int slot) {
        String netWorkTypeStr = "";
        int type = getNetWorkType(context, slot);
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                netWorkTypeStr = NETWORK_TYPE_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                netWorkTypeStr = NETWORK_TYPE_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                netWorkTypeStr = NETWORK_TYPE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                netWorkTypeStr = NETWORK_TYPE_4G;
                break;
            case TelephonyManager.NETWORK_TYPE_NR:
                netWorkTypeStr = NETWORK_TYPE_5G;
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                netWorkTypeStr = NETWORK_TYPE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                netWorkTypeStr = NETWORK_TYPE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                netWorkTypeStr = NETWORK_TYPE_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                netWorkTypeStr = NETWORK_TYPE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                netWorkTypeStr = NETWORK_TYPE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                netWorkTypeStr = NETWORK_TYPE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                netWorkTypeStr = NETWORK_TYPE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                netWorkTypeStr = NETWORK_TYPE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                netWorkTypeStr = NETWORK_TYPE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                netWorkTypeStr = NETWORK_TYPE_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                netWorkTypeStr = NETWORK_TYPE_2G;
                break;
        }
        return netWorkTypeStr;
    }

    /**
     * Same mapping as getNetWorkTypeStr, except that an unlisted type returns its number as text:
     * NETWORK_TYPE_UNKNOWN (0) gives "0". The initial "3G" is overwritten on every path because
     * the switch has a default.
     */
    public static String getNetWorkTypeStr2(Context context, int slot) {
        String netWorkTypeStr = "3G";
        int type = getNetWorkType(context, slot);
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                netWorkTypeStr = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                netWorkTypeStr = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                netWorkTypeStr = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                netWorkTypeStr = "4G";
                break;
            case TelephonyManager.NETWORK_TYPE_NR:
                netWorkTypeStr = "5G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                netWorkTypeStr = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                netWorkTypeStr = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                netWorkTypeStr = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                netWorkTypeStr = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                netWorkTypeStr = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                netWorkTypeStr = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                netWorkTypeStr = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                netWorkTypeStr = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                netWorkTypeStr = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                netWorkTypeStr = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                netWorkTypeStr = "2G";
                break;
            default:
                netWorkTypeStr = Integer.toString(type);
                break;
        }
        return netWorkTypeStr;
    }

    /**
     * Returns the MCC+MNC operator string for the slot, or "" for a null context or an invalid
     * slot. In settings mode it is the untruncated getCurrentMccByTest value. Otherwise it is the
     * reflected getNetworkOperatorForPhone(int), called with the slot index, with a null result or
     * a failure giving "". getCurrentMcc reads the first three characters of this value.
     */
    public static String getNetworkOperator(Context context, int slot) {
        String networkOperator = "";
        if (context == null) {
            return networkOperator;
        }

        if (!ValidationUtil.isValidSlot(slot)) {
            return networkOperator;
        }
        Context mContext = context.getApplicationContext();

        if (mccLevel == LEVEL_MCC_ADB) {
            networkOperator = getCurrentMccByTest(context, slot, true);
            LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getNetworkOperatorTest(%1d): %2s",
                    slot, networkOperator));
            return networkOperator;
        }

        try {
            TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (getNetworkOperatorForPhone == null) {
                getNetworkOperatorForPhone = TelephonyManager.class.getMethod("getNetworkOperatorForPhone", int.class);
                getNetworkOperatorForPhone.setAccessible(true);
            }

            Object operator = getNetworkOperatorForPhone.invoke(manager, slot);
            if (operator == null) {
                return networkOperator;
            }

            networkOperator = (String) operator;
            LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getNetworkOperator(%1d): %2s",
                    slot, (!TextUtils.isEmpty(networkOperator)) ? CommonUtil.desensitizeStr(networkOperator) : ""));

        } catch (Throwable e) {
            LogUtil.e(LOG_TAG, "getNetworkOperator", e);
        }

        return networkOperator;
    }

    /**
     * Turns the slot's network country ISO into an MCC through MccUtil.getMccByISO. In settings
     * mode it returns the truncated settings value instead. When the looked-up value holds several
     * comma-separated entries, only the first is kept. An absent mapping or any exception gives
     * "".
     */
    public static String getNetworkCountryIso(Context context, int slot) {
        String networkCountryIso = "";
        if (context == null) {
            return networkCountryIso;
        }

        if (!ValidationUtil.isValidSlot(slot)) {
            return networkCountryIso;
        }
        
        Context mContext = context.getApplicationContext();

        if (mccLevel == LEVEL_MCC_ADB) {
            networkCountryIso = getCurrentMccByTest(context, slot);
            LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getNetworkCountryIsoTest(%1d): %2s",
                    slot, networkCountryIso));
            return networkCountryIso;
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String mcc = telephonyManager.getNetworkCountryIso(slot);

            Optional<String> operator = MccUtil.getMccByISO(mcc);
            if (operator.isPresent()) {
                networkCountryIso = operator.get().split(",")[0];
            }

        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getNetworkCountryIso", e);
        }

        LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getNetworkCountryIso(%1d): %2s",
                slot, (!TextUtils.isEmpty(networkCountryIso)) ? CommonUtil.desensitizeStr(networkCountryIso) : networkCountryIso));
        return networkCountryIso;
    }

    /**
     * Resolves the slot to a subscription id and asks a TelephonyManager bound to it whether
     * mobile data is on. A null context, an invalid slot or subId, or an exception gives false.
     */
    @SuppressLint("MissingPermission")
    public static boolean getDataEnabled(Context context, int slotId) {
        boolean enable = false;

        if (context == null || !ValidationUtil.isValidSlot(slotId)) {
            return enable;
        }

        int subId = getSubId(slotId);
        if (!ValidationUtil.isValidSubId(subId)) {
            return enable;
        }

        TelephonyManager manager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        manager = manager.createForSubscriptionId(subId);
        try {
            enable = manager.isDataEnabled();
        } catch (Exception error) {
            LogUtil.e(LOG_TAG, "getDataEnabled", error);
        }

        LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getDataEnabled(slotId: %1d, subId: %2d): return %3b", slotId, subId, enable));
        return enable;
    }

    /**
     * Unlike getDataEnabled, this takes a subscription id directly, not a slot. Invalid ids return
     * without any change.
     */
    @SuppressLint("MissingPermission")
    public static void setDataEnabled(Context context, int subId, boolean enable) {
        if (context == null || !ValidationUtil.isValidSubId(subId)) {
            return;
        }

        TelephonyManager manager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        manager = manager.createForSubscriptionId(subId);
        try {
            manager.setDataEnabled(enable);
        } catch (Exception error) {
            LogUtil.e(LOG_TAG, "getDataEnabled", error);
        }

        LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "setDataEnabled(subId: %1d, enable: %2b)", subId, enable));
    }

    /**
     * Slot-based like getDataEnabled: the slot becomes a subId, and a TelephonyManager bound to it
     * reports whether data roaming is on. Any Throwable gives false.
     */
    @SuppressLint("MissingPermission")
    public static boolean getDataRoamingEnabled(Context context, int slotId) {
        if (context == null || !ValidationUtil.isValidSlot(slotId)) {
            return false;
        }

        int subId = getSubId(slotId);
        if (!ValidationUtil.isValidSubId(subId)) {
            return false;
        }

        Context appContext = context.getApplicationContext();

        boolean enable = false;
        try {
            TelephonyManager manager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            manager = manager.createForSubscriptionId(subId);

            enable = manager.isDataRoamingEnabled();
        } catch (Throwable error) {
            LogUtil.e(LOG_TAG, "getDataRoamingEnabled", error);
        }

        LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getDataRoamingEnabled(slotId: %1d, subId: %2d): return %3b", slotId, subId, enable));
        return enable;
    }

    /**
     * Invokes the hidden setDataRoamingEnabled(boolean) on the default TelephonyManager, which is
     * not bound to any subscription. The subId in the log is read from getDefaultDataSubId, since
     * none is passed in.
     */
    public static void setDataRoamingEnabled(Context context, boolean enable) {
        if (context == null) {
            return;
        }

        Context appContext = context.getApplicationContext();

        try {
            TelephonyManager manager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);

            // 反射获取 android.telephony.TelephonyManager#setDataRoamingEnabled() 方法
            Method method = TelephonyManager.class.getDeclaredMethod("setDataRoamingEnabled", boolean.class);
            method.invoke(manager, enable);
        } catch (Throwable error) {
            LogUtil.e(LOG_TAG, "setDataRoamingEnabled", error);
        }

        LogUtil.i(LOG_TAG, String.format(
                Locale.ENGLISH,
                "setDataRoamingEnabled(subId: %1d, enable: %2b)",
                getDefaultDataSubId(),
                enable
        ));
    }

    /**
     * Needs READ_PHONE_NUMBERS and returns "" without it. On Android 13+ it first asks
     * SubscriptionManager#getPhoneNumber(subId). If that gives nothing, or on older versions, it
     * uses the reflected TelephonyManager#getLine1Number(subId). The log gets only a desensitized
     * number.
     */
    public static String getPhoneNumber(Context context, int slotId) {
        if (!ValidationUtil.isValidSlot(slotId) || context == null) {
            return "";
        }

        Context appContext = context.getApplicationContext();

        // Check permission, must do
        if (appContext.checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.d(LOG_TAG, "getPhoneNumber: PERMISSION_DENIED");
            return "";
        }

        int subId = getSubId(slotId);

        String phoneNumber = "";

        // get from SubscriptionManager first
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                SubscriptionManager subscriptionManager =
                        (SubscriptionManager) appContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);

                if (getPhoneNumber == null) {
                    getPhoneNumber = SubscriptionManager.class.getMethod("getPhoneNumber", int.class);
                    getPhoneNumber.setAccessible(true);
                }

                Object object = getPhoneNumber.invoke(subscriptionManager, subId);

                if (object != null) {
                    phoneNumber = object.toString();
                }
            }
        } catch (Throwable error) {
            LogUtil.e(LOG_TAG, "getPhoneNumber", error);
        }

        if (TextUtils.isEmpty(phoneNumber)) {
            LogUtil.i(LOG_TAG, "SubscriptionManager#getPhoneNumber is empty");

            try {
                TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);

                Method method = TelephonyManager.class.getMethod("getLine1Number", int.class);
                Object object = method.invoke(telephonyManager, subId);

                if (object != null) {
                    phoneNumber = object.toString();
                }
            } catch (Throwable error) {
                LogUtil.e(LOG_TAG, "getPhoneNumber", error);
            }
        }

        LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getPhoneNumber(%1d): %2s",
                slotId, CommonUtil.desensitizeStr(phoneNumber)));
        return phoneNumber;
    }

    /**
     * Reflectively calls getSimOperatorNameForPhone with the slot index. Any non-null result is
     * returned as is, even if empty. A null result, an exception or a null context falls back to
     * the system-property lookup in getOperatorName(int).
     */
    public static String getOperatorName(Context context, int slotId) {
        if (!ValidationUtil.isValidSlot(slotId)) {
            return "";
        }

        if (context == null) {
            return getOperatorName(slotId);
        }

        Context appContext = context.getApplicationContext();

        try {
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);

            if (getSimOperatorNameForPhone == null) {
                getSimOperatorNameForPhone = TelephonyManager.class.getDeclaredMethod("getSimOperatorNameForPhone", int.class);
                getSimOperatorNameForPhone.setAccessible(true);
            }
            Object object = getSimOperatorNameForPhone.invoke(telephonyManager, slotId);
            LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getSimOperatorNameForPhone(%1d): %2s", slotId, object));
            if (object != null) {
                return object.toString();
            }
        } catch (Exception error) {
            LogUtil.e(LOG_TAG, "getOperatorName", error);
        }

        return getOperatorName(slotId);
    }

    /**
     * Reads the raw registration state through reflection and returns it unchanged, even when it
     * matches none of the REGISTRATION_STATE_* constants. Only the logged label defaults to
     * "UNKNOWN" in that case. A null info or a failure returns REGISTRATION_STATE_UNKNOWN (4), and
     * the failure's text replaces the label.
     */
    @SuppressLint("MissingPermission")
    public static int getRegistrationState(NetworkRegistrationInfo info) {
        if (info == null) {
            return REGISTRATION_STATE_UNKNOWN;
        }

        String identify;
        int state;
        try {
            Method getRegistrationState = NetworkRegistrationInfo.class.getDeclaredMethod("getRegistrationState");
            Object object = getRegistrationState.invoke(info);
            state = (int) object;
            switch (state) {
                case REGISTRATION_STATE_NOT_REGISTERED_OR_SEARCHING:
                    identify = "NOT_REGISTERED_OR_SEARCHING";
                    break;
                case REGISTRATION_STATE_HOME:
                    identify = "HOME";
                    break;
                case REGISTRATION_STATE_NOT_REGISTERED_SEARCHING:
                    identify = "NOT_REGISTERED_SEARCHING";
                    break;
                case REGISTRATION_STATE_DENIED:
                    identify = "DENIED";
                    break;
                case REGISTRATION_STATE_ROAMING:
                    identify = "ROAMING";
                    break;
                case REGISTRATION_STATE_EMERGENCY:
                    identify = "EMERGENCY";
                    break;
                case REGISTRATION_STATE_UNKNOWN:
                default:
                    identify = "UNKNOWN";
                    break;
            }
        } catch (Throwable e) {
            state = REGISTRATION_STATE_UNKNOWN;
            identify = String.valueOf(e);
        }

        LogUtil.e(LOG_TAG, "getRegistrationState: " + identify);
        return state;
    }

    /**
     * Reflectively reads the reject cause code. A null info, a null result or any failure gives 0.
     */
    @SuppressLint("MissingPermission")
    public static int getRejectCause(NetworkRegistrationInfo info) {
        if (info == null) {
            return 0;
        }

        int rejectCode;
        try {
            Method getRejectCause = NetworkRegistrationInfo.class.getDeclaredMethod("getRejectCause");
            Object object = getRejectCause.invoke(info);
            rejectCode = (Integer) object;
            LogUtil.e(LOG_TAG, "getRejectCause: " + rejectCode);
        } catch (Throwable e) {
            rejectCode = 0;
            LogUtil.e(LOG_TAG, "getRejectCause: " + e);
        }

        return rejectCode;
    }

    /**
     * Returns a three-element array of {dBm, ASU level, RSSNR} from the first CellSignalStrength
     * the subscription reports. RSSNR is filled only when that entry is LTE. Any element not
     * filled stays null, so an invalid subId or missing signal data returns {null, null, null}.
     */
    public static String[] getSimSignal(Context context, int subId) {
        String[] signal = new String[3];
        if (context == null || !ValidationUtil.isValidSubId(subId)) {
            return signal;
        }

        Context appContext = context.getApplicationContext();

        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager = telephonyManager.createForSubscriptionId(subId);

        try {
            SignalStrength signalStrength = telephonyManager.getSignalStrength();
            if (signalStrength == null) {
                return signal;
            }

            List<CellSignalStrength> signalStrengthList = signalStrength.getCellSignalStrengths();

            if (signalStrengthList != null && !signalStrengthList.isEmpty()) {
                CellSignalStrength cellSignalStrength = signalStrengthList.get(0);

                signal[0] = String.valueOf(cellSignalStrength.getDbm());
                signal[1] = String.valueOf(cellSignalStrength.getAsuLevel());
                if (cellSignalStrength instanceof CellSignalStrengthLte) {
                    signal[2] = String.valueOf(((CellSignalStrengthLte) cellSignalStrength).getRssnr());
                }
            }
        } catch (Exception error) {
            LogUtil.e(LOG_TAG, "getSimSignal", error);
        }
        return signal;
    }

    /**
     * Sets a brand-name override on the subscription through setOperatorBrandOverride. The
     * platform's boolean result is returned, or false for an invalid subId or an exception.
     */
    public static boolean setOperatorBrandName(Context context, int subId, String brandName) {
        if (!ValidationUtil.isValidSubId(subId)) {
            return false;
        }

        TelephonyManager manager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        manager = manager.createForSubscriptionId(subId);
        boolean result = false;
        try {
            result = manager.setOperatorBrandOverride(brandName);
        } catch (Exception error) {
            LogUtil.e(LOG_TAG, "setOperatorBrandName", error);
        }

        LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "setOperatorBrandName(subId: %1d, name: %2s): return %3b", subId, brandName, result));

        return result;
    }

    /**
     * Loads a vendor telephony manager class by name and gets its singleton from the static
     * getDefault. It then calls setDefault4GSlotId(slot, null) and setUserPrefDataSlotId(slot) in
     * that order. If the first call throws, the second is skipped and the failure is only logged.
     */
    public static void setDefault4GSlotId(int curSlot) {
        try {
            // getDefault
            Class<?> hwManager = Class.forName("com.hihonor.android.telephony.HwTelephonyManager");

            Method getDefault = hwManager.getMethod("getDefault");
            Object object = getDefault.invoke(null);

            /* setDefault4GSlotId */
            LogUtil.i(LOG_TAG, "setDefault4GSlotId");
            Method setDefault4GSlotId = hwManager.getDeclaredMethod("setDefault4GSlotId", int.class, Message.class);
            setDefault4GSlotId.invoke(object, curSlot, null);

            /* setUserPrefDataSlotId */
            LogUtil.i(LOG_TAG, "setUserPrefDataSlotId");
            Method setUserPrefDataSlotId = hwManager.getDeclaredMethod("setUserPrefDataSlotId", int.class);
            setUserPrefDataSlotId.invoke(object, curSlot);

        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "setDefault4GSlotId", e);
        }
    }

    /**
     * Reads getDefault4GSlotId from the same vendor singleton. If the class is absent or any call
     * fails, it returns -1.
     */
    public static int getDefault4GSlotId() {
        int curSlot = -1;
        try {

            // getDefault
            Class<?> hwManager = Class.forName("com.hihonor.android.telephony.HwTelephonyManager");

            Method getDefault = hwManager.getMethod("getDefault");
            Object object = getDefault.invoke(null);

            /* getDefault4GSlotId */
            Method getDefault4GSlotId = hwManager.getDeclaredMethod("getDefault4GSlotId");
            Object object2 = getDefault4GSlotId.invoke(object);

            curSlot = (int) object2;

            LogUtil.i(LOG_TAG, "setDefaultDataId: " + curSlot);

        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "setDefault4GSlotId", e);
        }
        return curSlot;
    }

    /**
     * Chains getDefaultDataSubId and getSlotId. It gives -1 when there is no default data
     * subscription, because getSlotId rejects invalid ids.
     */
    public static int getDefaultDataSlotId() {
        int subId = getDefaultDataSubId();
        int slotId = getSlotId(subId);
        LogUtil.i(LOG_TAG, String.format(Locale.ENGLISH, "getDefaultDataSlotId: %1d", slotId));
        return slotId;
    }

    /**
     * Removes spaces from ServiceState#toString and reports NR when the text contains an NR-state
     * or NR-available marker. Otherwise the type passed in is returned unchanged, including when
     * ServiceState is null or an error is thrown.
     */
    private static int adjustNetworkType(TelephonyManager telephonyManager, int type) {
        try {
            ServiceState serviceState = telephonyManager.getServiceState();
            if (serviceState == null) {
                return type;
            }

            String serviceStateStr = serviceState.toString().replace(" ", "");
            LogUtil.i(LOG_TAG, "adjustNetworkType serviceState: " + serviceStateStr);
            if (TextUtils.isEmpty(serviceStateStr)) {
                return type;
            }

            if (serviceStateStr.contains("nrState=NOT_RESTRICTED") || serviceStateStr.contains("nrState=CONNECTED") || serviceStateStr.contains("isNrAvailable=true")) {
                type = TelephonyManager.NETWORK_TYPE_NR;
            }
        } catch (Throwable e) {
            LogUtil.e(LOG_TAG, "adjustNetworkType: " + e);
        }
        return type;
    }
}
