/*
 * Makes an APN the preferred one through the vendor service. It looks the APN up by name and
 * numeric operator code, inserts it when the lookup gives a negative id, and then sets the found
 * or new id as preferred. It also holds telephony content-provider URIs.
 */
package app.fendevex;

import android.net.Uri;

import com.hihonor.android.softsim.ApnOperation;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.virtual.fendevex.client.GlobalEngine;
import com.torleren.virtual.fendevex.client.VendorService;

public class ApnUtil {
    public static final String TAG = "a";

    /**
     * Content URIs of the telephony provider's carriers table, its preferred-APN entry and the SIM
     * info table.
     */
    public static final Uri APN_URI = Uri.parse("content://telephony/carriers");
    public static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    public static final Uri SIM_INFO_URI = Uri.parse("content://telephony/siminfo");

    public static boolean configureApn(int slotId, String apn, String numeric) {
        VendorService vendorService = GlobalEngine.getInstance().getVendorService();

        // 判断APN是否存在
        int apnId = vendorService.operateNetwork(ApnOperation.LOOK_UP_APN, apn, numeric, -1);
        // A negative id means the lookup found nothing; the insert receives that same negative id
        // and must return a non-negative id for the next step to run.
        if (apnId < 0) {
            // 插入apn
            apnId = vendorService.operateNetwork(ApnOperation.INSERT_APN, apn, numeric, apnId);
        }

        boolean configResult = false;
        if (apnId >= 0) {
            // 设置apn
            int updateResult = vendorService.operateNetwork(ApnOperation.SET_PREFERRED_APN, apn, numeric, apnId);
            // Success only when the set call returns exactly 1; slotId appears only in the log
            // line.
            configResult = updateResult == 1;
        }
        LogUtil.i(TAG, String.format("configureApn(apn: %s, slotId: %d) returns %b", apn, slotId, configResult));
        return configResult;
    }
}
