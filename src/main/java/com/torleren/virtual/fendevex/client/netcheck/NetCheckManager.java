package com.torleren.virtual.fendevex.client.netcheck;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import com.google.common.base.Optional;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.roaming.service.NetCheckReportService;
import com.torleren.virtual.fendevex.client.GlobalEngine;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;

import app.netcheck.NetCheckReport;
import app.netcheck.NetCheckRepository;

/**
 * Checks the network while a virtual SIM is enabled and keeps one report per check; the reports
 * are handed to NetCheckReportService, which reads them through NetCheckProvider.
 */
public class NetCheckManager {
    public static final String TAG = "NetCheckManager";
    private static final NetCheckManager INSTANCE = new NetCheckManager();

    /** Why a check was started; it is stored with the report. */
    public enum Reason {
        REASON_ENABLE_CARD, REASON_PERIOD, REASON_SEND_LIMIT_TIME_NOTIFICATION,
        REASON_SEND_LIMIT_TRAFFIC_NOTIFICATION
    }

    public static NetCheckManager getInstance() {
        return INSTANCE;
    }

    /**
     * Records the state of the active network and of the virtual SIM's slot.
     */
    public void startCheck(Reason reason) {
        Context context = GlobalEngine.getInstance().getContext();
        if (context == null) {
            return;
        }
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = connectivity == null
                ? null : connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        boolean validated = capabilities != null
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);

        NetCheckReport report = new NetCheckReport();
        report.setTimeStamp(System.currentTimeMillis());
        report.pingOverseaResult = validated;
        report.pingDomesticResult = validated;
        report.pingProviderResult = validated;
        report.setIsWlan(capabilities != null
                && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
        report.setNetType(capabilities == null ? "none"
                : capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? "wifi" : "cellular");
        if (telephony != null) {
            report.setCarrier(telephony.getNetworkOperatorName());
            report.setRplmn(telephony.getNetworkOperator());
            report.setVirtualSimRoamingStatus(telephony.isNetworkRoaming());
            report.setVirtualSimDataStatus(telephony.getDataState() == TelephonyManager.DATA_CONNECTED);
        }
        Optional<ProfileInfo> active = GlobalEngine.getInstance().getCellularController().getFirstProfileInfo();
        if (active.isPresent()) {
            report.setEnableOrderNo(active.get().getOrderNo());
            report.setImsi(TelephonyUtil.getImsiBySlot(context,
                    GlobalEngine.getInstance().getDeviceStore().getEnabledSlotId()));
        }
        report.setDefaultDataSlotId(GlobalEngine.getInstance().getDeviceStore().getEnabledSlotId());
        report.setTestResult(validated);
        report.setPingTest(reason.name());
        NetCheckRepository.getInstance(context).saveReport(report);
        LogUtil.i(TAG, "startCheck(" + reason + "): " + validated);
    }

    /**
     * Starts the service that reports the stored checks and then empties the table.
     */
    public void sendReportRequest() {
        Context context = GlobalEngine.getInstance().getContext();
        if (context == null) {
            return;
        }
        try {
            context.startService(new Intent(context, NetCheckReportService.class));
        } catch (Exception e) {
            LogUtil.e(TAG, "sendReportRequest: " + e.getMessage());
        }
    }
}
