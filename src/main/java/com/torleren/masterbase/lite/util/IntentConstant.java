/*
 * Holds the string identifiers shared by senders and receivers of the app's broadcast intents:
 * action names, extra keys and the values carried in those extras. Receivers compare them by exact
 * string equality, so each value, not the constant's name, is the contract. Renaming a constant
 * changes nothing, but editing a literal breaks matching with any code that still uses the old
 * text.
 */
package com.torleren.masterbase.lite.util;

public class IntentConstant {
    /**
     * Usage broadcast
     */
    public static final String ACTION_USAGE = "com.torleren.action.USAGE";
    /**
     * Extra keys are short plain words, so they share one namespace with any other extras placed
     * on the same intent.
     */
    public static final String EXTRA_CALLER = "caller";

    /**
     * Profile disable broadcast
     */
    public static final String ACTION_SIM_DISABLE = "com.torleren.action.SIM_DISABLE";

    /**
     * Sim unavailable broadcast
     */
    public static final String ACTION_SIM_UNAVAILABLE = "com.torleren.action.SIM_UNAVAILABLE";
    public static final String EXTRA_SLOT = "slot";
    public static final String EXTRA_DESC = "desc";

    public static final String ACTION_UN_USEFUL_ORDER = "com.torleren.action.UN_USEFUL_ORDER";

    /**
     * Sim end broadcast
     */
    public static final String ACTION_SIM_END = "com.torleren.action.SIM_END";

    public static final String EXTRA_IS_PILOT = "pilot";
    public static final String EXTRA_SIM_UNAVAILABLE_RESTORE = "sim_unavailable";

    public static final String ACTION_CHANGE_PROFILE = "com.torleren.action.CHANGE_PROFILE";
    public static final String EXTRA_CHANGE_PROFILE_NEXT = "change_profile_next";

    public static final String ACTION_NET_CHECK = "com.torleren.action.NET_CHECK";
    public static final String ACTION_NET_CHECK_REPORT_SERVICE = "com.torleren.action.NET_CHECK_REPORT";
    public static final String ACTION_USER_BACKGROUND = "com.torleren.action.USER_BACKGROUND";

    /**
     * DESC_ values are plain uppercase words; DESC_DISABLE_COS carries OTHER, so its name and its
     * value differ.
     */
    public static final String DESC_USE_UP = "USE_UP";
    public static final String DESC_EXPIRE = "EXPIRE";

    public static final String DESC_LIMIT_TIME = "TIME";
    public static final String DESC_LIMIT_QUOTA = "QUOTA";
    public static final String DESC_DISABLE_COS = "OTHER";

    public static final String EXTRA_PING_DOMESTIC = "PING_DOMESTIC";
    public static final String EXTRA_PING_OVERSEA = "PING_OVERSEA";
    public static final String EXTRA_PING_REDTEA = "PING_REDTEA";

    public static final String KEY_VSIM_NOTIFY = "VSIM_NOTIFY";
    public static final String VALUE_VSIM_STATE_IN_SERVICE = "VSIM_STATE_IN_SERVICE";
    public static final String DESC_SIM_UNAVAILABLE_CARD_REMOVED = "SIM_UNAVAILABLE_CARD_REMOVED";
    public static final String DESC_SIM_UNAVAILABLE_ROAMING_FAIL = "SIM_UNAVAILABLE_ROAMING_FAIL";
    /**
     * The value sent is shorter than the constant's name, so match on the value when reading it
     * from an intent.
     */
    public static final String DESC_SIM_UNAVAILABLE_DEFAULT_DATA_SUBID_FAIL = "SIM_UNAVAILABLE_DDS_FAIL";
    /**
     * Keep this value exactly as spelled, because receivers compare the literal text.
     */
    public static final String DESC_SIM_UNAVAILABLE_UNKNOW = "SIM_UNAVAILABLE_UNKNOW";

}
