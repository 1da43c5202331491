/*
 * Gathers telemetry for a virtual SIM across three phases (enable, in use and disable) and
 * forwards it to HonorHAUtil. A process-wide singleton owns one mutable status holder per phase.
 * Callers take a holder from the singleton, fill it through chained setters, then call the
 * matching report method, which reads that holder's values at that moment. The report methods
 * never reset anything, so values carry over to later reports until a setter overwrites them or
 * the holder's clear() runs. The holders are shared by every caller and have no locking, so
 * writers on different threads can mix their values in one report.
 */
package com.torleren.masterbase.remote.util;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Singleton that owns the three status holders and turns their current contents into report calls;
 * it does no reporting until one of its report methods is called.
 */
public class VSimUseReportManager {

    public static final String TAG = "VSimUseReportManager";
    /**
     * Volatile so the double-checked locking in getInstance works: without it, another thread
     * could see a non-null reference to an object that is not fully built yet.
     */
    private static volatile VSimUseReportManager sInstance;
    /**
     * Always the application context, so this process-lifetime singleton never keeps an Activity
     * or Service alive.
     */
    private final Context context;
    /**
     * The three holders are created once per process and never replaced, so every getter hands out
     * the same object and values written through it persist across reports.
     */
    private final VSimEnableStatus vSimEnableStatus;
    private final VSimUsingStatus vSimUsingStatus;
    private final VSimDisableStatus vSimDisableStatus;

    /**
     * Private so that getInstance is the only way to create the manager.
     */
    private VSimUseReportManager(@NonNull Context context) {
        // Taken from the caller's context, so the caller may pass any context without tying the
        // singleton to its lifetime.
        this.context = context.getApplicationContext();
        this.vSimEnableStatus = new VSimEnableStatus();
        this.vSimUsingStatus = new VSimUsingStatus();
        this.vSimDisableStatus = new VSimDisableStatus();
    }

    /**
     * Creates the singleton on first use with double-checked locking. The context only matters on
     * the first call; on later calls the argument is ignored and the existing instance is
     * returned.
     */
    public static VSimUseReportManager getInstance(@NonNull Context context) {
        // Unlocked fast path: once the instance exists, callers skip the monitor entirely.
        if (sInstance == null) {
            synchronized (VSimUseReportManager.class) {
                // Second check under the lock, so two threads that both saw null in the first
                // check cannot each build an instance.
                if (sInstance == null) {
                    sInstance = new VSimUseReportManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the live shared holder, not a copy; setters called on it change what
     * reportOrderUseNetCheck sends next.
     */
    public VSimUsingStatus getSimUsingStatus() {
        return this.vSimUsingStatus;
    }

    /**
     * Returns the live shared holder that reportOrderDisableResult reads.
     */
    public VSimDisableStatus getVSimDisableStatus() {
        return this.vSimDisableStatus;
    }

    /**
     * Returns the live shared holder read by the enable, enabling, pilot and attach reports.
     */
    public VSimEnableStatus getVSimEnableStatus() {
        return this.vSimEnableStatus;
    }

    /**
     * Sends the disable holder's fields in a fixed positional order. suspendType is not reset by
     * VSimDisableStatus.clear(), so it keeps whatever value a caller last set, even across cleared
     * sessions.
     */
    public void reportOrderDisableResult() {
        HonorHAUtil.reportOrderDisableResult(this.context,
                vSimDisableStatus.getEnableOrderNo(),
                vSimDisableStatus.getMcc(),
                vSimDisableStatus.getLocationName(),
                vSimDisableStatus.getEnableDataPlanId(),
                vSimDisableStatus.getEnableDataPlanName(),
                vSimDisableStatus.getSuspendType(),
                vSimDisableStatus.getSuspendResult(),
                vSimDisableStatus.getDisableCardFailedReason(),
                vSimDisableStatus.getSim1Status(),
                vSimDisableStatus.getSim2Status(),
                vSimDisableStatus.getSim1RoamingStatus(),
                vSimDisableStatus.getSim2RoamingStatus(),
                vSimDisableStatus.getDefaultDataSlotId());
    }

    /**
     * Sends the outcome of an enable attempt. The elapsed time argument is enableCardResultTime
     * minus enableCardTime only when a result time has been recorded (above 0); otherwise -1 is
     * sent. For example, start 1000 and result 4500 give 3500, while a holder fresh from clear()
     * gives -1.
     */
    public void reportOrderEnableResult() {
        // Read once into a local and passed through unchanged; it is expected to hold one of the
        // VSimEnableStatus result constants or the empty string after clear().
        String result = vSimEnableStatus.getEnableCardResult();
        HonorHAUtil.reportOrderEnableResult(this.context,
                vSimEnableStatus.getEnableOrderNo(),
                vSimEnableStatus.getMcc(),
                vSimEnableStatus.getLocationName(),
                vSimEnableStatus.getLocationId(),
                vSimEnableStatus.getEnableDataPlanId(),
                vSimEnableStatus.getEnableDataPlanName(),
                vSimEnableStatus.getActivateType(),
                vSimEnableStatus.isFirst(),
                result,
                vSimEnableStatus.getEnableCardFailedReason(),
                vSimEnableStatus.getEnableCardResultTime() > 0 ?
                        vSimEnableStatus.getEnableCardResultTime() - vSimEnableStatus.getEnableCardTime() : -1,
                vSimEnableStatus.getNetType(),
                vSimEnableStatus.getCarrier(),
                vSimEnableStatus.getSim1Status(),
                vSimEnableStatus.getSim2Status(),
                vSimEnableStatus.getSim1RoamingStatus(),
                vSimEnableStatus.getSim2RoamingStatus(),
                vSimEnableStatus.getDefaultDataSlotId(),
                vSimEnableStatus.getVSimRoamingStatus(),
                vSimEnableStatus.getVSimDataStatus(),
                vSimEnableStatus.getDefaultDataSlotIdAfterEnabled(),
                vSimEnableStatus.getEnableSlotId());
    }

    /**
     * Reports an intermediate enabling step. enablingType codes 0 to 3 become detail names, and
     * code 4 is sent as a separate boolean flag. For example, code 2 sends "DATA_ENABLED" with the
     * flag false, and code 4 sends "" with the flag true. The final argument is loadedTime minus
     * enableCardTime with no guard: loaded 5200 and start 1000 send 4200, but a loadedTime still 0
     * after clear() sends a negative value.
     */
    public void reportOrderEnablingResult() {
        // Maps the enabling step to its detail name
        String enablingType = "";
        // No default branch, so code 4 or any value outside 0 to 3 leaves the empty string.
        // clear() sets enablingType to 0, so a freshly cleared holder reports "SIM_UNLOADED".
        switch (this.vSimEnableStatus.getEnablingType()) {
            case 0:
                enablingType = VSimEnableStatus.RESULT_FAIL_DETAIL_UNLOADED;
                break;
            case 1:
                enablingType = VSimEnableStatus.RESULT_FAIL_DETAIL_DEFAULT_DATA_SUBID;
                break;
            case 2:
                enablingType = VSimEnableStatus.RESULT_FAIL_DETAIL_DATA_ENABLED;
                break;
            case 3:
                enablingType = VSimEnableStatus.RESULT_FAIL_DETAIL_ROAMING_ENABLED;
                break;
        }
        // Argument order must match the HonorHAUtil signature exactly; many neighbouring arguments
        // share a type, so a swap would still compile.
        HonorHAUtil.reportOrderEnablingResult(this.context,
                vSimEnableStatus.getEnableOrderNo(),
                vSimEnableStatus.getActivateType(),
                vSimEnableStatus.isFirst(),
                vSimEnableStatus.getEnablingType() == 4,
                enablingType,
                vSimEnableStatus.getSim1Status(),
                vSimEnableStatus.getSim2Status(),
                vSimEnableStatus.getSim1RoamingStatus(),
                vSimEnableStatus.getSim2RoamingStatus(),
                vSimEnableStatus.getDefaultDataSlotId(),
                vSimEnableStatus.getVSimRoamingStatus(),
                vSimEnableStatus.getVSimDataStatus(),
                vSimEnableStatus.getDefaultDataSlotIdAfterEnabled(),
                vSimEnableStatus.getEnableSlotId(),
                vSimEnableStatus.getLoadedTime() - vSimEnableStatus.getEnableCardTime());
    }

    /**
     * Sends the in-use network check. VSimUsingStatus has no clear(), so any field not set since
     * the last report repeats its old value, and a field never set stays null, false or 0.
     */
    public void reportOrderUseNetCheck() {
        HonorHAUtil.reportOrderUseNetCheck(this.context,
                vSimUsingStatus.getEnableOrderNo(),
                vSimUsingStatus.getImsi(),
                vSimUsingStatus.isWlan(),
                vSimUsingStatus.getNetType(),
                vSimUsingStatus.getCarrier(),
                vSimUsingStatus.getRPlmn(),
                vSimUsingStatus.isVSimRoamingStatus(),
                vSimUsingStatus.isVSimDataStatus(),
                vSimUsingStatus.getDefaultDataSlotId(),
                vSimUsingStatus.getSimDbm(),
                vSimUsingStatus.getSimAsuLevel(),
                vSimUsingStatus.getSimRssnr(),
                vSimUsingStatus.isTestResult(),
                vSimUsingStatus.getPingTest());
    }

    /**
     * Pilot variant of the enable report. It sends the free order result in place of the order
     * number, location and plan fields, and uses the same duration rule: a result time of 0 sends
     * -1, otherwise result time minus start time.
     */
    public void reportPilotEnableResult() {
        HonorHAUtil.reportPilotEnableResult(this.context,
                vSimEnableStatus.getFreeOrderResult(),
                vSimEnableStatus.getMcc(),
                vSimEnableStatus.getEnableCardResult(),
                vSimEnableStatus.getEnableCardFailedReason(),
                vSimEnableStatus.getEnableCardResultTime() > 0 ?
                        vSimEnableStatus.getEnableCardResultTime() - vSimEnableStatus.getEnableCardTime() : -1,
                vSimEnableStatus.getNetType(),
                vSimEnableStatus.getCarrier(),
                vSimEnableStatus.getSim1Status(),
                vSimEnableStatus.getSim2Status(),
                vSimEnableStatus.getSim1RoamingStatus(),
                vSimEnableStatus.getSim2RoamingStatus(),
                vSimEnableStatus.getDefaultDataSlotId(),
                vSimEnableStatus.getVSimRoamingStatus(),
                vSimEnableStatus.getVSimDataStatus(),
                vSimEnableStatus.getDefaultDataSlotIdAfterEnabled(),
                vSimEnableStatus.getEnableSlotId());
    }

    /**
     * Reports the network attach after the SIM loads. dataCallSetupTime is sent twice: once as
     * stored, and once as the gap from loadedTime. For example, loaded 2000 and setup 6500 send
     * 6500 and 4500. Neither value is guarded, so an unset setup time of 0 gives a negative gap.
     */
    public void reportVsimAttachNetworkResult() {
        HonorHAUtil.reportVsimAttachNetworkResult(this.context,
                vSimEnableStatus.getEnableOrderNo(),
                vSimEnableStatus.getLocationName(),
                vSimEnableStatus.getLocationId(),
                vSimEnableStatus.getEnableDataPlanId(),
                vSimEnableStatus.getEnableDataPlanName(),
                vSimEnableStatus.getActivateType(),
                vSimEnableStatus.getEnableImsi(),
                vSimEnableStatus.getRegistrationRplmn(),
                vSimEnableStatus.getEnableSlotId(),
                vSimEnableStatus.getEnableCardResult(),
                vSimEnableStatus.getPsInServiceTime(),
                vSimEnableStatus.getCsInServiceTime(),
                vSimEnableStatus.getLteInServiceTime(),
                vSimEnableStatus.getDataCallSetupTime(),
                vSimEnableStatus.getDataCallSetupTime() - vSimEnableStatus.getLoadedTime(),
                vSimEnableStatus.getRejectErrorCode(),
                vSimEnableStatus.getRegistrationState(),
                vSimEnableStatus.getRejectCause(),
                vSimEnableStatus.getNetType(),
                vSimEnableStatus.getCarrier(),
                vSimEnableStatus.getVSimRoamingStatus(),
                vSimEnableStatus.getVSimDataStatus(),
                vSimEnableStatus.isWlan(),
                vSimEnableStatus.getPingTest(),
                vSimEnableStatus.getRetryCount());
    }

    /**
     * Mutable snapshot of radio and network state while the virtual SIM is in use, filled by
     * chained setters and read by reportOrderUseNetCheck. It has no reset method, so callers
     * overwrite fields one by one.
     */
    public static class VSimUsingStatus {

        private String enableOrderNo;

        private String imsi;
        private boolean isWlan;
        private String netType;
        private String carrier;
        /**
         * Exposed through getRPlmn and setRPlmn even though the field name carries a leading "v".
         */
        private String vRPlmn;
        private boolean vSimRoamingStatus;
        private boolean vSimDataStatus;
        private int defaultDataSlotId;
        /**
         * The signal metrics are kept as strings and passed through as they are; nothing here
         * parses or checks their range.
         */
        private String simDbm;
        private String simAsuLevel;
        private String simRssnr;
        /**
         * Outcome flag sent with the net check, alongside the free-form pingTest text.
         */
        private boolean testResult;
        private String pingTest;

        public String getCarrier() {
            return this.carrier;
        }

        public int getDefaultDataSlotId() {
            return this.defaultDataSlotId;
        }

        public String getEnableOrderNo() {
            return this.enableOrderNo;
        }

        public String getImsi() {
            return this.imsi;
        }

        public String getNetType() {
            return this.netType;
        }

        public String getPingTest() {
            return this.pingTest;
        }

        public String getRPlmn() {
            return this.vRPlmn;
        }

        public String getSimAsuLevel() {
            return this.simAsuLevel;
        }

        public String getSimDbm() {
            return this.simDbm;
        }

        public String getSimRssnr() {
            return this.simRssnr;
        }

        public boolean isTestResult() {
            return this.testResult;
        }

        public boolean isVSimDataStatus() {
            return this.vSimDataStatus;
        }

        public boolean isVSimRoamingStatus() {
            return this.vSimRoamingStatus;
        }

        public boolean isWlan() {
            return this.isWlan;
        }

        /**
         * Every setter returns this so calls can be chained.
         */
        public VSimUsingStatus setCarrier(String carrier) {
            this.carrier = carrier;
            return this;
        }

        public VSimUsingStatus setDefaultDataSlotId(int defaultDataSlotId) {
            this.defaultDataSlotId = defaultDataSlotId;
            return this;
        }

        public VSimUsingStatus setEnableOrderNo(String enableOrderNo) {
            this.enableOrderNo = enableOrderNo;
            return this;
        }

        public VSimUsingStatus setImsi(String imsi) {
            this.imsi = imsi;
            return this;
        }

        public VSimUsingStatus setNetType(String netType) {
            this.netType = netType;
            return this;
        }

        public VSimUsingStatus setPingTest(String pingTest) {
            this.pingTest = pingTest;
            return this;
        }

        public VSimUsingStatus setRPlmn(String rPlmn) {
            this.vRPlmn = rPlmn;
            return this;
        }

        public VSimUsingStatus setSimAsuLevel(String simAsuLevel) {
            this.simAsuLevel = simAsuLevel;
            return this;
        }

        public VSimUsingStatus setSimDbm(String simDbm) {
            this.simDbm = simDbm;
            return this;
        }

        public VSimUsingStatus setSimRssnr(String simRssnr) {
            this.simRssnr = simRssnr;
            return this;
        }

        public VSimUsingStatus setTestResult(boolean testResult) {
            this.testResult = testResult;
            return this;
        }

        public VSimUsingStatus setVSimDataStatus(boolean vSimDataStatus) {
            this.vSimDataStatus = vSimDataStatus;
            return this;
        }

        public VSimUsingStatus setVSimRoamingStatus(boolean vSimRoamingStatus) {
            this.vSimRoamingStatus = vSimRoamingStatus;
            return this;
        }

        public VSimUsingStatus setWlan(boolean wlan) {
            this.isWlan = wlan;
            return this;
        }

        /**
         * Lists every field in declaration order; string fields are single-quoted and an unset
         * string prints as 'null'.
         */
        @Override
        public String toString() {
            return "VSimUsingStatus{enableOrderNo='" + this.enableOrderNo + '\'' +
                    ", imsi='" + this.imsi + '\'' +
                    ", isWlan=" + this.isWlan +
                    ", netType='" + this.netType + '\'' +
                    ", carrier='" + this.carrier + '\'' +
                    ", vRPlmn='" + this.vRPlmn + '\'' +
                    ", vSimRoamingStatus=" + this.vSimRoamingStatus +
                    ", vSimDataStatus=" + this.vSimDataStatus +
                    ", defaultDataSlotId=" + this.defaultDataSlotId +
                    ", simDbm='" + this.simDbm + '\'' +
                    ", simAsuLevel='" + this.simAsuLevel + '\'' +
                    ", simRssnr='" + this.simRssnr + '\'' +
                    ", testResult=" + this.testResult +
                    ", pingTest='" + this.pingTest + '\'' +
                    '}';
        }
    }

    /**
     * Holds the state of one enable attempt, from the request through SIM loading to network
     * attach. Five report methods of the manager read it, each taking a different subset of
     * fields. It also defines the result and failure code strings that callers store in its result
     * and reason fields.
     */
    public static class VSimEnableStatus {

        /**
         * RESULT_SUCCESS and the RESULT_FAIL_* codes below are plain strings with no behaviour
         * here; they mean something only to whoever compares the reported values.
         */
        public static final String RESULT_SUCCESS = "SUCCESS";

        public static final String RESULT_FAIL_ACTIVATION_ON_OTHER_DEVICES = "ACTIVATION_ON_OTHER_DEVICES";
        public static final String RESULT_FAIL = "FAIL";
        public static final String RESULT_FAIL_TIME_OUT = "TIME_OUT";
        public static final String RESULT_FAIL_NO_PROFILE = "NO_PROFILE";
        public static final String RESULT_FAIL_EVENT_FAIL = "EVENT_FAIL";
        public static final String RESULT_FAIL_IN_AIRPLANE = "IN_AIRPLANE";
        public static final String RESULT_FAIL_IN_CALLING = "IN_CALLING";
        /**
         * The four DETAIL codes are the names reportOrderEnablingResult picks for enablingType 0
         * to 3, in declaration order.
         */
        public static final String RESULT_FAIL_DETAIL_UNLOADED = "SIM_UNLOADED";
        public static final String RESULT_FAIL_DETAIL_DEFAULT_DATA_SUBID = "DEFAULT_DATA_SUBID";
        public static final String RESULT_FAIL_DETAIL_DATA_ENABLED = "DATA_ENABLED";
        public static final String RESULT_FAIL_DETAIL_ROAMING_ENABLED = "ROAMING_ENABLED";

        /**
         * Pilot-flow codes, sent through the same result and reason string fields as the regular
         * codes.
         */
        public static final String RESULT_FAIL_PILOT_SAVE_PROFILE_TO_COS = "PILOT_SAVE_PROFILE_TO_COS";
        public static final String RESULT_FAIL_PILOT_ENABLE_FREE_ORDER = "PILOT_ENABLE_FREE_ORDER";
        public static final String RESULT_FAIL_PILOT_GET_FREE_ORDER = "PILOT_GET_FREE_ORDER_FAIL_";
        public static final String RESULT_FAIL_PILOT_HAVE_ORDER = "PILOT_GET_FREE_HAVE_ORDER";
        public static final String RESULT_FAIL_PILOT_GET_ORDERS = "PILOT_GET_ORDERS";
        public static final String RESULT_FAIL_PILOT_NO_ORDER = "PILOT_NO_ORDER";
        public static final String RESULT_FAIL_PILOT_GET_ORDERS_AFTER_GET_FREE_ORDER_FAIL = "PILOT_GET_ORDERS_AFTER_GET_FREE_ORDER_FAIL";
        public static final String RESULT_FAIL_PILOT_REGISTER = "PILOT_REGISTER";
        public static final String RESULT_FAIL_PILOT_GET_PROFILE_FAIL = "PILOT_GET_PROFILE_FAIL";
        public static final String RESULT_FAIL_PILOT_MCC_NULL = "PILOT_MCC_NULL";
        public static final String RESULT_FAIL_PILOT_FREE_ORDER_MAX = "PILOT_FREE_ORDER_MAX";
        public static final String RESULT_FAIL_PILOT_NO_FREE_ORDER = "PILOT_NO_FREE_ORDER";
        public static final String RESULT_FAIL_KYC_FAILED = "KYC_FAILED";

        private String enableOrderNo;
        private String locationName;
        private int locationId;
        private int enableDataPlanId;
        private String enableDataPlanName;
        private String activateType;
        private boolean isFirst;

        private String mcc;
        /**
         * Baseline timestamp for the derived durations: the enable report and the pilot report
         * subtract it from enableCardResultTime, and the enabling report subtracts it from
         * loadedTime.
         */
        private long enableCardTime;
        private String enableImsi;
        private int enableSlotId;
        private String enableCardResult;
        /**
         * A value of 0 means no result yet; the enable and pilot reports then send -1 in place of
         * a duration.
         */
        private long enableCardResultTime;
        private String enableCardFailedReason;

        private String registrationRplmn;
        /**
         * Ends the enabling duration and starts the attach gap, so it should be set before either
         * of those reports is sent.
         */
        private long loadedTime;
        private long csInServiceTime;
        private long psInServiceTime;
        private long lteInServiceTime;
        private long checkNetworkStartTime;
        /**
         * Sent both as stored and as the gap from loadedTime in the attach report.
         */
        private long dataCallSetupTime;
        private String rejectErrorCode;
        /**
         * Integer registration and reject codes are passed through as received; nothing here
         * interprets them.
         */
        private int registrationState;
        private int rejectCause;
        private String netType;
        private String carrier;
        private boolean vSimRoamingStatus;

        private boolean sim1Status;
        private boolean sim2Status;
        private boolean sim1RoamingStatus;
        private boolean sim2RoamingStatus;
        private boolean vSimDataStatus;

        /**
         * Data slot before enabling; the enable, pilot and enabling reports send it next to
         * defaultDataSlotIdAfterEnabled so the two can be compared.
         */
        private int defaultDataSlotId;
        private int defaultDataSlotIdAfterEnabled;

        private String localOrderStatus;
        private String trafficUsedStatus;
        /**
         * The field name starts with "get", so its accessor is getFreeOrderResult() and its setter
         * is setGetFreeOrderResult(); the pilot report sends it as its first value.
         */
        private String getFreeOrderResult;
        /**
         * Step code for reportOrderEnablingResult: 0 to 3 select a DETAIL name, and 4 sets that
         * report's boolean flag.
         */
        private int enablingType;

        /**
         * Starts as "" while the other string fields start as null, so before the first clear()
         * only this string is guaranteed non-null.
         */
        private String pingTest = "";
        private boolean isWlan;

        /**
         * Sent as the last value of the attach report; reset to 0 by clear().
         */
        private int retryCount;

        /**
         * Resets the holder for a new attempt. activateType is not touched, so it keeps its last
         * value. Strings become "", numbers mostly 0 and flags false, with two exceptions: isFirst
         * becomes true and enableSlotId becomes -1. Until the first call, the Java defaults apply
         * instead, so isFirst is false, enableSlotId is 0 and most strings are null.
         */
        public void clear() {
            this.enableOrderNo = "";
            this.locationName = "";
            this.locationId = 0;
            this.enableDataPlanId = 0;
            this.enableDataPlanName = "";
            // Reset to true rather than false, so a cleared holder reports the attempt as a first
            // one until setIsFirst says otherwise.
            this.isFirst = true;
            this.mcc = "";
            this.enableCardTime = 0;
            this.enableImsi = "";
            // -1 marks "no slot chosen"; 0 would be a real slot index.
            this.enableSlotId = -1;
            this.enableCardResult = "";
            // Resetting this to 0 is what makes the enable and pilot reports send -1 until a new
            // result time is set.
            this.enableCardResultTime = 0;
            this.checkNetworkStartTime = 0;
            this.enableCardFailedReason = "";

            this.registrationRplmn = "";
            this.csInServiceTime = 0;
            this.psInServiceTime = 0;
            this.lteInServiceTime = 0;
            this.dataCallSetupTime = 0;
            this.rejectErrorCode = "";
            this.registrationState = 0;
            this.rejectCause = 0;
            this.netType = "";
            this.carrier = "";
            this.vSimRoamingStatus = false;

            this.sim1Status = false;
            this.sim2Status = false;
            this.sim1RoamingStatus = false;
            this.sim2RoamingStatus = false;
            this.vSimDataStatus = false;

            // Reset to 0 here, whereas VSimDisableStatus.clear() resets its defaultDataSlotId to
            // -1.
            this.defaultDataSlotId = 0;
            this.defaultDataSlotIdAfterEnabled = 0;

            this.localOrderStatus = "";
            this.trafficUsedStatus = "";
            this.getFreeOrderResult = "";

            // 0 maps to "SIM_UNLOADED" in reportOrderEnablingResult, so a cleared holder reports
            // that name for the enabling step.
            this.enablingType = 0;
            this.loadedTime = 0;

            this.pingTest = "";
            this.isWlan = false;

            this.retryCount = 0;
        }

        public String getActivateType() {
            return activateType;
        }

        public String getCarrier() {
            return this.carrier;
        }

        public long getCheckNetworkStartTime() {
            return checkNetworkStartTime;
        }

        public long getCsInServiceTime() {
            return this.csInServiceTime;
        }

        public long getDataCallSetupTime() {
            return this.dataCallSetupTime;
        }

        public int getDefaultDataSlotId() {
            return this.defaultDataSlotId;
        }

        public int getDefaultDataSlotIdAfterEnabled() {
            return this.defaultDataSlotIdAfterEnabled;
        }

        public String getEnableCardFailedReason() {
            return this.enableCardFailedReason;
        }

        public String getEnableCardResult() {
            return this.enableCardResult;
        }

        public long getEnableCardResultTime() {
            return this.enableCardResultTime;
        }

        public long getEnableCardTime() {
            return this.enableCardTime;
        }

        public int getEnableDataPlanId() {
            return enableDataPlanId;
        }

        public String getEnableDataPlanName() {
            return enableDataPlanName;
        }

        public String getEnableImsi() {
            return this.enableImsi;
        }

        public String getEnableOrderNo() {
            return this.enableOrderNo;
        }

        public int getEnableSlotId() {
            return this.enableSlotId;
        }

        public int getEnablingType() {
            return enablingType;
        }

        public String getFreeOrderResult() {
            return getFreeOrderResult;
        }

        public long getLoadedTime() {
            return loadedTime;
        }

        public String getLocalOrderStatus() {
            return localOrderStatus;
        }

        public int getLocationId() {
            return locationId;
        }

        public String getLocationName() {
            return locationName;
        }

        public long getLteInServiceTime() {
            return this.lteInServiceTime;
        }

        public String getMcc() {
            return this.mcc;
        }

        public String getNetType() {
            return this.netType;
        }

        public String getPingTest() {
            return pingTest;
        }

        public long getPsInServiceTime() {
            return psInServiceTime;
        }

        public String getRegistrationRplmn() {
            return registrationRplmn;
        }

        public int getRegistrationState() {
            return this.registrationState;
        }

        public int getRejectCause() {
            return this.rejectCause;
        }

        public String getRejectErrorCode() {
            return this.rejectErrorCode;
        }

        public int getRetryCount() {
            return retryCount;
        }

        /**
         * The boolean accessors use the get prefix except isFirst() and isWlan(), so look for both
         * forms.
         */
        public boolean getSim1RoamingStatus() {
            return sim1RoamingStatus;
        }

        public boolean getSim1Status() {
            return sim1Status;
        }

        public boolean getSim2RoamingStatus() {
            return sim2RoamingStatus;
        }

        public boolean getSim2Status() {
            return sim2Status;
        }

        public String getTrafficUsedStatus() {
            return trafficUsedStatus;
        }

        public boolean getVSimDataStatus() {
            return this.vSimDataStatus;
        }

        public boolean getVSimRoamingStatus() {
            return this.vSimRoamingStatus;
        }

        public boolean isFirst() {
            return this.isFirst;
        }

        public boolean isWlan() {
            return isWlan;
        }

        /**
         * Every setter stores its argument unchanged and returns this for chaining; none of them
         * validates or copies.
         */
        public VSimEnableStatus setActivateType(String activateType) {
            this.activateType = activateType;
            return this;
        }

        public VSimEnableStatus setCarrier(String carrier) {
            this.carrier = carrier;
            return this;
        }

        public VSimEnableStatus setCheckNetworkStartTime(long checkNetworkStartTime) {
            this.checkNetworkStartTime = checkNetworkStartTime;
            return this;
        }

        public VSimEnableStatus setCsInServiceTime(long csInServiceTime) {
            this.csInServiceTime = csInServiceTime;
            return this;
        }

        public VSimEnableStatus setDataCallSetupTime(long dataCallSetupTime) {
            this.dataCallSetupTime = dataCallSetupTime;
            return this;
        }

        public VSimEnableStatus setDefaultDataSlotId(int defaultDataSlotId) {
            this.defaultDataSlotId = defaultDataSlotId;
            return this;
        }

        public VSimEnableStatus setDefaultDataSlotIdAfterEnabled(int defaultDataSlotIdAfterEnabled) {
            this.defaultDataSlotIdAfterEnabled = defaultDataSlotIdAfterEnabled;
            return this;
        }

        public VSimEnableStatus setEnableCardFailedReason(String enableCardFailedReason) {
            this.enableCardFailedReason = enableCardFailedReason;
            return this;
        }

        public VSimEnableStatus setEnableCardResult(String enableCardResult) {
            this.enableCardResult = enableCardResult;
            return this;
        }

        public VSimEnableStatus setEnableCardResultTime(long enableCardResultTime) {
            this.enableCardResultTime = enableCardResultTime;
            return this;
        }

        public VSimEnableStatus setEnableCardTime(long enableCardTime) {
            this.enableCardTime = enableCardTime;
            return this;
        }

        public VSimEnableStatus setEnableDataPlanId(int enableDataPlanId) {
            this.enableDataPlanId = enableDataPlanId;
            return this;
        }

        public VSimEnableStatus setEnableDataPlanName(String enableDataPlanName) {
            this.enableDataPlanName = enableDataPlanName;
            return this;
        }

        public VSimEnableStatus setEnableImsi(String enableImsi) {
            this.enableImsi = enableImsi;
            return this;
        }

        public VSimEnableStatus setEnableOrderNo(String enableOrderNo) {
            this.enableOrderNo = enableOrderNo;
            return this;
        }

        public VSimEnableStatus setEnableSlotId(int enableSlotId) {
            this.enableSlotId = enableSlotId;
            return this;
        }

        public VSimEnableStatus setEnablingType(int enablingType) {
            this.enablingType = enablingType;
            return this;
        }

        public VSimEnableStatus setGetFreeOrderResult(String getFreeOrderResult) {
            this.getFreeOrderResult = getFreeOrderResult;
            return this;
        }

        /**
         * The only setter here whose name keeps the "Is" prefix of its field.
         */
        public VSimEnableStatus setIsFirst(boolean isFirst) {
            this.isFirst = isFirst;
            return this;
        }

        public VSimEnableStatus setLoadedTime(long loadedTime) {
            this.loadedTime = loadedTime;
            return this;
        }

        public VSimEnableStatus setLocalOrderStatus(String localOrderStatus) {
            this.localOrderStatus = localOrderStatus;
            return this;
        }

        public VSimEnableStatus setLocationId(int locationId) {
            this.locationId = locationId;
            return this;
        }

        public VSimEnableStatus setLocationName(String locationName) {
            this.locationName = locationName;
            return this;
        }

        public VSimEnableStatus setLteInServiceTime(long lteInServiceTime) {
            this.lteInServiceTime = lteInServiceTime;
            return this;
        }

        public VSimEnableStatus setMcc(String mcc) {
            this.mcc = mcc;
            return this;
        }

        public VSimEnableStatus setNetType(String netType) {
            this.netType = netType;
            return this;
        }

        public VSimEnableStatus setPingTest(String pingTest) {
            this.pingTest = pingTest;
            return this;
        }

        public VSimEnableStatus setPsInServiceTime(long psInServiceTime) {
            this.psInServiceTime = psInServiceTime;
            return this;
        }

        public VSimEnableStatus setRegistrationRplmn(String registrationRplmn) {
            this.registrationRplmn = registrationRplmn;
            return this;
        }

        public VSimEnableStatus setRegistrationState(int registrationState) {
            this.registrationState = registrationState;
            return this;
        }

        public VSimEnableStatus setRejectCause(int rejectCause) {
            this.rejectCause = rejectCause;
            return this;
        }

        public VSimEnableStatus setRejectErrorCode(String rejectErrorCode) {
            this.rejectErrorCode = rejectErrorCode;
            return this;
        }

        public VSimEnableStatus setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public VSimEnableStatus setSim1RoamingStatus(boolean sim1RoamingStatus) {
            this.sim1RoamingStatus = sim1RoamingStatus;
            return this;
        }

        public VSimEnableStatus setSim1Status(boolean sim1Status) {
            this.sim1Status = sim1Status;
            return this;
        }

        public VSimEnableStatus setSim2RoamingStatus(boolean sim2RoamingStatus) {
            this.sim2RoamingStatus = sim2RoamingStatus;
            return this;
        }

        public VSimEnableStatus setSim2Status(boolean sim2Status) {
            this.sim2Status = sim2Status;
            return this;
        }

        public VSimEnableStatus setTrafficUsedStatus(String trafficUsedStatus) {
            this.trafficUsedStatus = trafficUsedStatus;
            return this;
        }

        public VSimEnableStatus setVSimDataStatus(boolean vSimDataStatus) {
            this.vSimDataStatus = vSimDataStatus;
            return this;
        }

        public VSimEnableStatus setVSimRoamingStatus(boolean vSimRoamingStatus) {
            this.vSimRoamingStatus = vSimRoamingStatus;
            return this;
        }

        public VSimEnableStatus setWlan(boolean wlan) {
            isWlan = wlan;
            return this;
        }
    }

    /**
     * Holds the state of one disable attempt for reportOrderDisableResult, with its own small set
     * of result codes and a clear() for reuse between attempts.
     */
    public static class VSimDisableStatus {

        /**
         * Same string values as the matching VSimEnableStatus constants, but declared separately,
         * so each class can change its own without affecting the other.
         */
        public static final String RESULT_SUCCESS = "SUCCESS";
        public static final String RESULT_FAIL = "FAIL";
        public static final String RESULT_FAIL_EVENT_FAIL = "EVENT_FAIL";

        private String enableOrderNo;

        private String mcc;
        private String locationName;
        private int enableDataPlanId;
        private String enableDataPlanName;
        /**
         * Not reset by clear(), so it keeps its last value across cleared attempts.
         */
        private String suspendType;
        private String suspendResult;
        private String disableCardFailedReason;

        private boolean sim1Status;
        private boolean sim2Status;
        private boolean sim1RoamingStatus;
        private boolean sim2RoamingStatus;
        private int defaultDataSlotId;


        /**
         * Resets for the next disable attempt: strings become "", flags false and the plan id 0.
         * suspendType is not reset, and defaultDataSlotId becomes -1 instead of the 0 used by the
         * enable holder.
         */
        public void clear() {
            this.enableOrderNo = "";

            this.mcc = "";
            this.locationName = "";
            this.enableDataPlanId = 0;
            this.enableDataPlanName = "";
            this.suspendResult = "";
            this.disableCardFailedReason = "";

            this.sim1Status = false;
            this.sim2Status = false;
            this.sim1RoamingStatus = false;
            this.sim2RoamingStatus = false;

            // -1 marks "no default data slot", so it cannot be mistaken for slot 0.
            this.defaultDataSlotId = -1;
        }

        public int getDefaultDataSlotId() {
            return this.defaultDataSlotId;
        }

        public String getDisableCardFailedReason() {
            return this.disableCardFailedReason;
        }

        public int getEnableDataPlanId() {
            return this.enableDataPlanId;
        }

        public String getEnableDataPlanName() {
            return this.enableDataPlanName;
        }

        public String getEnableOrderNo() {
            return this.enableOrderNo;
        }

        public String getLocationName() {
            return this.locationName;
        }

        public String getMcc() {
            return this.mcc;
        }

        public boolean getSim1RoamingStatus() {
            return this.sim1RoamingStatus;
        }

        public boolean getSim1Status() {
            return this.sim1Status;
        }

        public boolean getSim2RoamingStatus() {
            return this.sim2RoamingStatus;
        }

        public boolean getSim2Status() {
            return this.sim2Status;
        }

        public String getSuspendResult() {
            return this.suspendResult;
        }

        public String getSuspendType() {
            return this.suspendType;
        }

        /**
         * Setters store values unchanged and return this so a disable snapshot can be built in one
         * chained expression before the report is sent.
         */
        public VSimDisableStatus setDefaultDataSlotId(int defaultDataSlotId) {
            this.defaultDataSlotId = defaultDataSlotId;
            return this;
        }

        public VSimDisableStatus setDisableCardFailedReason(String disableCardFailedReason) {
            this.disableCardFailedReason = disableCardFailedReason;
            return this;
        }

        public VSimDisableStatus setEnableDataPlanId(int enableDataPlanId) {
            this.enableDataPlanId = enableDataPlanId;
            return this;
        }

        public VSimDisableStatus setEnableDataPlanName(String enableDataPlanName) {
            this.enableDataPlanName = enableDataPlanName;
            return this;
        }

        public VSimDisableStatus setEnableOrderNo(String enableOrderNo) {
            this.enableOrderNo = enableOrderNo;
            return this;
        }

        public VSimDisableStatus setLocationName(String locationName) {
            this.locationName = locationName;
            return this;
        }

        public VSimDisableStatus setMcc(String mcc) {
            this.mcc = mcc;
            return this;
        }

        public VSimDisableStatus setSim1RoamingStatus(boolean sim1RoamingStatus) {
            this.sim1RoamingStatus = sim1RoamingStatus;
            return this;
        }

        public VSimDisableStatus setSim1Status(boolean sim1Status) {
            this.sim1Status = sim1Status;
            return this;
        }

        public VSimDisableStatus setSim2RoamingStatus(boolean sim2RoamingStatus) {
            this.sim2RoamingStatus = sim2RoamingStatus;
            return this;
        }

        public VSimDisableStatus setSim2Status(boolean sim2Status) {
            this.sim2Status = sim2Status;
            return this;
        }

        public VSimDisableStatus setSuspendResult(String suspendResult) {
            this.suspendResult = suspendResult;
            return this;
        }

        public VSimDisableStatus setSuspendType(String suspendType) {
            this.suspendType = suspendType;
            return this;
        }
    }
}
