/*
 * Asks the server at a profile's dp address whether an app, identified by package name and
 * signature, may use that profile. It posts a signed JSON request carrying device identifiers, the
 * ICCID and the joined IMSIs, then reads checkResult from the JSON reply. It returns 0 when the
 * server confirms. It returns -1 for a null profile, a missing address or a negative result. It
 * returns 1 when the request could not be built or the reply could not be parsed.
 */
package profilecheck;

import android.content.Context;

import com.torleren.lpa.common.bean.CheckProfileResponse;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;

import java.util.Locale;

import org.json.JSONObject;

import app.net.DeviceUtil;
import app.net.HttpUtil2;

import app.fendevex.ApnInfoCodec;

import smdp.request.SignedRequest;

import app.server.ServerUrls;

public class CheckProfileManager {

    public Context context;

    public CheckProfileManager(Context context) {
        this.context = context;
    }

    public int checkProfile(ProfileInfo profileInfo, String sign, String packageName) {
        int code = -1;
        if (null == profileInfo) {
            return code;
        }
        LogUtil.i("CheckProfileManager", "checkProfile");

        // A profile without a server address cannot be checked, so this is treated like a
        // rejection (-1), not as a request failure.
        String dpServer = profileInfo.getDpAddress();
        if (dpServer == null) {
            LogUtil.e("CheckProfileManager", "checkProfile exception: dpServer == null");
            return code;
        }
        SignedRequest signedRequest = null;
        try {
            // The signature is upper-cased with a fixed locale, so the case mapping does not
            // depend on the device locale. A null sign is put as null, which makes JSONObject drop
            // the appSign key.
            signedRequest = new SignedRequest(ServerUrls.buildUrl(dpServer, "/v2/oc/app/profile/checkProfile"),
                    new JSONObject()
                            .put("uid0", DeviceUtil.getClientId(context))
                            .put("uid1", DeviceUtil.getAndroidId(context))
                            .put("appSign", sign == null ? null : sign.toUpperCase(Locale.CHINA))
                            .put("appPackageName", packageName)
                            .put("iccid", profileInfo.getIccid())
                            .put("imsi", ApnInfoCodec.joinKeys(profileInfo.getImsis())));
        } catch (Exception e) {
            LogUtil.e("CheckProfileManager", "checkProfile new Request exception: " + e.getMessage());
        }
        if (signedRequest == null) {
            LogUtil.e("CheckProfileManager", "checkProfile fail: re quest == null");
            // Code 1 marks a failure to build the request, apart from the -1 used for bad input or
            // a rejected check.
            return 1;
        }
        String responseBody = HttpUtil2.post(signedRequest);
        CheckProfileResponse profileResponse = GsonUtil.fromJson(responseBody, CheckProfileResponse.class);
        if (profileResponse == null) {
            LogUtil.e("CheckProfileManager", "checkProfile fail: response == null");
            return 1;
        }
        LogUtil.i("CheckProfileManager", "checkProfile result: " + profileResponse.isCheckResult());

        // Only a true checkResult gives 0; a false one falls back to -1.
        return profileResponse.isCheckResult() ? 0 : code;
    }

}
