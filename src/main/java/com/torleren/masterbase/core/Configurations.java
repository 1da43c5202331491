/*
 * Process-wide static settings used by the rest of the engine: remote identity and credentials,
 * feature flags, delays and timeouts in milliseconds, retry limits, and data and time allowances
 * for each mode. Nothing guards these fields. Callers must assign agentId, serverType, redteaToken
 * and redteaChannelKey before MasterConsole is built, because its constructor reads them once.
 */
package com.torleren.masterbase.core;

import com.torleren.masterbase.remote.model.enums.ServerType;

public class Configurations {

    public static int agentId;

    public static ServerType serverType;

    public static String redteaToken;

    public static String redteaChannelKey;

    public static String wechatKey;

    public static boolean canEnableAnotherWhenHasEnabledOrder = false;

    public static boolean needRevertPilotState = false;

    public static boolean needRevertEnablingOrder = false;

    public static boolean needRealTimeCheckCardStateAfterEnabled = false;

    public static boolean needDynamicRegisterSimDisableReceiver = true;

    public static boolean isSupportedPilotUpdate = false;

    public static int TASK_DELAY = 5 * 1000;

    public static int SCAN_NETWORK_DELAY = 5 * 1000;

    /**
     * 4 * 60 * 1000 = 240000 ms, four minutes; the free pilot variant below allows six.
     */
    public static int FENDEVEX_ENABLED_TIMEOUT = 4 * 60 * 1000;

    public static int FENDEVEX_PILOT_ENABLED_TIMEOUT = 4 * 60 * 1000;

    public static int FENDEVEX_FREE_PILOT_ENABLED_TIMEOUT = 6 * 60 * 1000;

    public static int RETRY_TASK_MAX_COUNT = 3;

    public static String LOCATIONS_FILE_NAME = "locations.json";

    // Enable success levels
    public static final int LEVEL_VIRTUAL_IMSI_LOADED = 1;
    public static final int LEVEL_DATA_REGISTERED = 2;
    public static final int LEVEL_PING_NETWORK = 3;
    /**
     * Defaults to the highest of the three levels, 3.
     */
    public static int enableSuccLevel = LEVEL_PING_NETWORK;

    public static String sa = "";

    // Free Mode
    public static int FREE_USE_DATA = 20;
    public static int FREE_USE_TIME = 20 * 60 * 1000;

    // Pilot Mode
    public static int PILOT_USE_DATA = 10;
    public static int PILOT_USE_TIME = 10 * 60 * 1000;

    // Pilot Order
    public static int PILOT_ORDER_USE_DATA = 5;
    public static int PILOT_ORDER_USE_TIME = 4 * 60 * 1000;

    // Directed
    public static int directedPilot;

    // Disable delay
    public static long disableDelay;


    /**
     * Private so the class is never instantiated; every member is static.
     */
    private Configurations() {
    }
}
