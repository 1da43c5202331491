/*
 * Works out and reads the user's real-name verification state. syncHongKongRealName writes a
 * boolean into PrefSettings from the server's real-name list, and isHongKongRealNameVerified later
 * reads that stored flag unless an earlier check already answers true. The plan helpers check for
 * ACTIVE real-name status on one plan or on any plan in a list.
 */
package app.helpers;

import android.text.TextUtils;

import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.remote.model.HonorUserInfoResponse;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.model.RealNameItem;
import com.torleren.roaming.RoamingManager;

import java.util.List;

public class UserInfoStore {

    public static void syncHongKongRealName(HonorUserInfoResponse userInfo) {
        if (userInfo == null) {
            return;
        }

        if (userInfo.getRealNameList() == null || userInfo.getRealNameList().isEmpty()) {
            PrefSettings.get(RoamingManager.context).setHongKongRealNameResult(false);
        } else {
            // The flag ends as true if any item is ACTIVE with location CHINA_HONG_KONG, because
            // the first match writes true and returns. Non-matching items before it write false,
            // and a list with no match leaves the flag false.
            for (RealNameItem item : userInfo.getRealNameList()) {
                if (TextUtils.equals("ACTIVE", item.getStatus())
                        && TextUtils.equals("CHINA_HONG_KONG", item.getRealNameLocation())) {
                    PrefSettings.get(RoamingManager.context).setHongKongRealNameResult(true);
                    return;
                } else {
                    PrefSettings.get(RoamingManager.context).setHongKongRealNameResult(false);
                }
            }
        }
    }

    public static boolean isRealNameActive(PlanModel planModel) {
        if (planModel == null) {
            return false;
        }

        return TextUtils.equals("ACTIVE", planModel.getRealNameStatus());
    }

    /**
     * A null or empty list gives false; otherwise the result is true at the first plan whose
     * real-name status is ACTIVE, and null plans count as inactive.
     */
    public static boolean hasAnyRealNameActive(List<PlanModel> plans) {
        if (plans == null || plans.isEmpty()) {
            return false;
        }

        for (PlanModel plan : plans) {
            if (isRealNameActive(plan)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Answers true without consulting the stored flag when there is no valid user info, or when
     * registration is done and the uid level is 99; only otherwise does the synced preference
     * decide.
     */
    public static boolean isHongKongRealNameVerified() {
        if (!LoginUtil.hasValidUserInfo()) {
            return true;
        }

        if (RoamingManager.hasRegistered2()
                && RoamingManager.getRegisterController().getUidLevel() == 99) {
            return true;
        }

        return PrefSettings.get(RoamingManager.context).getHongKongRealNameResult();
    }
}
