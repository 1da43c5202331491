/*
 * Downloads a profile for a calling app and installs it on the device. download resolves the
 * caller's package name and signature, then calls requestProfile to post a signed request and
 * decrypt the returned profile. It then parses the profile, checks the caller's privilege against
 * it, and may delete the profile tied to an earlier order number. Finally it adds the new profile
 * and stores notification settings under the new order number. Results are integer codes, 0 for
 * success, and the orderNo array carries a value both in and out.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;

import com.google.common.base.Optional;
import com.torleren.lpa.common.bean.BoundProfilePackageInfo;
import com.torleren.lpa.common.enums.ProfileEnc;
import com.torleren.lpa.lpd.DownloadProfileResponse;
import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.IccId;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.PackageUtil;
import com.torleren.virtual.fendevex.client.GlobalEngine;
import com.torleren.virtual.fendevex.client.VendorService;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;
import com.torleren.virtual.fendevex.client.remote.model.NotificationEnableModel;

import java.util.Locale;

import org.json.JSONObject;

import app.activation.ActivationCode;
import app.net.CipherUtil;
import app.net.DeviceUtil;
import app.net.HttpUtil2;
import app.profile2.ProfileManager;
import app.server.ServerUrls;
import privilege.PrivilegeChecker;
import smdp.request.SignedRequest;

public class ProfileDownloader {
    private static final String TAG = "LocalProfileDownload";

    public Context context;
    public ProfileManager profileManager;
    public PrivilegeChecker privilegeChecker;

    public ProfileDownloader(Context context, ProfileManager profileManager,
                             PrivilegeChecker privilegeChecker) {
        this.context = context;
        this.profileManager = profileManager;
        this.privilegeChecker = privilegeChecker;
    }

    /**
     * Returns 0 on success, -5 when the caller's package can't be resolved or no usable response
     * arrives, -11 when the server reports failure, -6 when the profile can't be parsed, -8 when
     * the privilege check fails, -1 when the old profile can't be deleted, and -7 when the new
     * profile can't be added.
     */
    public int download(ActivationCode code, int callingUid, String notificationConfig, String[] orderNo) {
        LogUtil.i(TAG, "Download profile");

        String callingPackageNames = PackageUtil.getOneOfPackageNamesByUid(context, callingUid);
        if (callingPackageNames == null) {
            LogUtil.e(TAG, "Calling package name with is null");
            return -5;
        }

        String callingPackageName;
        callingPackageName = callingPackageNames;
        // The caller's signature is sent with the request and later fills in the profile's
        // signature when the server leaves it empty.
        String signature = PackageUtil.getSignature(this.context, callingPackageName);
        DownloadProfileResponse profileResponse = requestProfile(code, signature, callingPackageName, notificationConfig);

        // A null response means the request body couldn't be built, the reply couldn't be parsed,
        // or decryption gave nothing; an unsuccessful but parsed response is handled separately
        // below.
        if (profileResponse == null) {
            LogUtil.e(TAG, "Download profile failed");
            return -5;
        }
        if (!profileResponse.isSuccessful()) {
            LogUtil.e(TAG, "Download profile failed, code:" + profileResponse.getRetCode());
            return -11;
        }

        String profile = profileResponse.getProfile();
        if (!TextUtils.isEmpty(code.getSmdpAddress())) {
            if (code.getSmdpAddress().contains("staging")) {
                LogUtil.i(TAG, "Download profile response --> " + profile);

            }
        }


        // decode profile
        BoundProfilePackageInfo profilePackage =
                GsonUtil.fromJson(profile, BoundProfilePackageInfo.class);
        // By this point the profile string is already the decrypted plaintext from requestProfile.
        if (profilePackage == null) {
            LogUtil.e(TAG, "Decode profile failed");
            return -6;
        }
        profilePackage.setActivationCode(code);


        // check privileges
        if (!privilegeChecker.matches(callingUid,
                profilePackage.getPackageName(), profilePackage.getSignature())) {
            LogUtil.e(TAG, "No carrier privilege");
            return -8;
        }


        // update profile information
        if (TextUtils.isEmpty(profilePackage.getSignature())) {
            profilePackage.setSignature(signature);
        }
        if (TextUtils.isEmpty(profilePackage.getPackageName())) {
            profilePackage.setPackageName(callingPackageName);
        }


        // replace the old profile when the activation code changes
        if (!TextUtils.isEmpty(orderNo[0])) {
            String sim = profileManager.lookupProfileValue(orderNo[0]);
            LogUtil.i(TAG, String.format("downloadProfile with change AC, orderNo: %s, old sim: %s", orderNo[0], sim));
            boolean b = profileManager.deleteProfile(IccId.of(sim));
            LogUtil.i(TAG, "downloadProfile with change AC, delete old profile: " + b);
            profilePackage.setOrderNo(orderNo[0]);
            if (!b) {
                return -1;
            }
        }


        // insert profile to device
        Optional<ProfileInfo> profileInfo = profileManager.addProfile(profilePackage);
        if (!profileInfo.isPresent()) {
            LogUtil.e(TAG, "Insert profile failed");
            return -7;
        }


        // update notification
        orderNo[0] = profileInfo.get().getOrderNo();
        NotificationEnableModel notificationEnableModel =
                GsonUtil.fromJson(notificationConfig, NotificationEnableModel.class);
        // If notificationConfig doesn't parse, no notification settings are stored, but the
        // download still returns 0.
        if (notificationEnableModel != null) {
            notificationEnableModel.setOrderNo(profileInfo.get().getOrderNo());
            notificationEnableModel.setEnabledPackage(profileInfo.get().getPackageName());

            GlobalEngine.getInstance().getDeviceStore().setOpenCosExtraJson(
                    profileInfo.get().getOrderNo(), GsonUtil.toGson(notificationEnableModel));
        }
        return 0;
    }

    /**
     * Builds a signed JSON request, posts it, and on a successful reply replaces the encrypted
     * profile with its decrypted form. Returns null on any build, transport-parse or decryption
     * failure, and returns unsuccessful responses unchanged so the caller can read their code.
     */
    public final DownloadProfileResponse requestProfile(ActivationCode code, String cp, String callingPackageName, String notificationConfig) {
        SignedRequest request = null;
        try {
            VendorService vendorService = GlobalEngine.getInstance().getVendorService();
            boolean isSupportKi = vendorService.isSupportKi();

            String rsaPublicKeyEnc = null;
            ProfileEnc profileEnc = null;
            String keyId;

            JSONObject jsonBody = new JSONObject();

            // With vendor key support, the request asks for TEE encryption and sends the Base64
            // RSA public key. Otherwise it uses RKB mode and sends no key.
            if (isSupportKi) {
                profileEnc = ProfileEnc.TEE;
                rsaPublicKeyEnc = CommonUtil.byte2Base64(vendorService.getRsaPublicKey());
                keyId = GlobalEngine.pilotTeeHonor;
            } else {
                profileEnc = ProfileEnc.RKB;
                keyId = GlobalEngine.pilotRkb;
            }

            // org.json's put with a null value removes the name, so the key field is left out in
            // RKB mode, and appSign is left out when no signature is known.
            jsonBody.put("matchingId", code.getMatchingId())
                    .put("uid0", DeviceUtil.getClientId(context))
                    .put("uid1", DeviceUtil.getAndroidId(context))
                    .put("appSign", cp != null ? cp.toUpperCase(Locale.CHINA) : null)
                    .put("appPackageName", callingPackageName)
                    .put("appVersionName", PackageUtil.getVersionName(context, callingPackageName))
                    .put("encryptionMode", profileEnc.getValue())
                    .put("keyId", keyId)
                    .put("extra", notificationConfig)
                    .put("key", rsaPublicKeyEnc);

            request = new SignedRequest(ServerUrls.buildUrl(code.getSmdpAddress(), "/v2/oc/app/profile/download"), jsonBody);
        } catch (Exception e) {
            LogUtil.e(TAG, "Request body exception: " + e.getMessage());
        }

        if (request == null) {
            return null;
        }

        String json = HttpUtil2.post(request);

        DownloadProfileResponse response = GsonUtil.fromJson(json, DownloadProfileResponse.class);
        if (response == null || !response.isSuccessful()) {
            return response;
        }

        String encodeProfile = response.getProfile();

        String decodeProfile = "";
        try {
            // The session key belongs to this same SignedRequest, so the reply must be decrypted
            // with the request object that produced it.
            decodeProfile = CipherUtil.decryptString(request.getSessionKey(), encodeProfile);
        } catch (Exception e) {
            LogUtil.e(TAG, "RSA privateDecrypt exception: " + e.getMessage());
        }
        // A decryption exception leaves decodeProfile empty, which is reported as null, the same
        // as a missing response.
        if (TextUtils.isEmpty(decodeProfile)) {
            return null;
        }
        response.setProfile(decodeProfile);

        return response;
    }
}
