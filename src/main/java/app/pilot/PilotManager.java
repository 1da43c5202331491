/*
 * Builds a pilot profile and installs it through ProfileManager, optionally adapting it to a
 * mobile country code. A pilot row is drawn at random from PilotProfileManager. When
 * PilotPlmnManager has a row for the code and the pilot's decoded Profile has a location, that
 * location's records, credentials, applications, tags and provider name are swapped for the PLMN's
 * before the Profile is re-encoded. In every other case the pilot bytes are installed as stored.
 * Deletion is passed straight to the same ProfileManager.
 */
package app.pilot;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.common.base.Optional;
import com.google.protobuf.InvalidProtocolBufferException;
import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.lite.util.IccId;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.PackageUtil;
import com.torleren.virtual.fendevex.client.profile.ApnInfo;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;

import app.profile2.ProfileManager;
import io.vsim.profile.Profile;
import io.vsim.profile.ProfileInfo2;

import java.util.ArrayList;

public class PilotManager {

    public Context context;
    /**
     * Both helpers are built in the constructor, which is when they check their on-device
     * databases against the bundled versions.
     */
    public PilotProfileManager profileManager;
    public PilotPlmnManager plmnManager;
    public ProfileManager client;

    public PilotManager(Context context, ProfileManager client) {
        this.context = context;
        this.profileManager = new PilotProfileManager(context);
        this.plmnManager = new PilotPlmnManager(context);
        this.client = client;
    }

    /**
     * Installs a pilot for the given code under this app's own package name and signature.
     */
    public Optional<ProfileInfo> addPilotProfile(String mcc) {
        return addPilotProfileForPlmn(mcc, context.getPackageName(), PackageUtil.getSignature(context));
    }

    /**
     * Returns absent only when no pilot row can be selected; otherwise it returns whatever
     * addEncodedProfile returns, with the pilot's APN list on both paths. An empty or null mcc
     * skips the PLMN lookup.
     */
    public Optional<ProfileInfo> addPilotProfileForPlmn(String mcc, String callingPackage, String callingSignature) {
        LogUtil.i("PilotManager", String.format("add pilot profile, mcc is [%s]",
                CommonUtil.desensitizeStr(mcc)));

        Optional<PilotProfile> pilotProfileOpt = profileManager.selectPilotProfile2();
        if (!pilotProfileOpt.isPresent()) {
            LogUtil.e("PilotManager", "add pilot failed, select null");
            return Optional.absent();
        }
        PilotProfile pilotProfile = pilotProfileOpt.get();
        // The APN list is copied, so the list passed on is separate from the PilotProfile's own
        // list.
        ArrayList<ApnInfo> apnInfos = new ArrayList<>(pilotProfile.getApns());
        if (!TextUtils.isEmpty(mcc)) {
            Optional<PlmnProfile> plmnOpt = plmnManager.findPlmnProfile(mcc);
            if (plmnOpt.isPresent()) {
                try {
                    ProfileInfo2.Builder plmnBuilder = ProfileInfo2.newBuilder().mergeFrom(
                            decodeBase64(plmnOpt.get().getProfile()));

                    // The PLMN string is parsed as a ProfileInfo2 and the pilot string as a full
                    // Profile; if either parse fails, the catch logs it and the unmodified pilot
                    // is installed below.
                    Profile.ProfileBuilder profileBuilder = Profile.parseFrom(decodeBase64(pilotProfile.getProfile())).toBuilder();
                    if (profileBuilder.hasLocation()) {
                        // replace the pilot's location data with the PLMN-specific one
                        ProfileInfo2.Builder locationBuilder = profileBuilder.getLocation().toBuilder();
                        locationBuilder.clearRecords().addAllRecords(plmnBuilder.getRecordsList());
                        locationBuilder.clearCredentials().addAllCredentials(plmnBuilder.getCredentialsList());
                        locationBuilder.clearApplications().addAllApplications(plmnBuilder.getApplicationsList());
                        locationBuilder.clearTags().addAllTags(plmnBuilder.getTagsList());
                        locationBuilder.clearProviderName().setProviderName(plmnBuilder.getProviderName());

                        profileBuilder.setLocation(locationBuilder);

                        // The merged Profile is re-serialized, so this install carries the PLMN
                        // data while the pilot's other fields stay as decoded.
                        return client.addEncodedProfile(profileBuilder.build().toByteArray(), true, apnInfos, callingPackage, callingSignature);
                    }
                } catch (InvalidProtocolBufferException e) {
                    LogUtil.e("PilotManager", "Apply plmn failure", e);
                }
            }
        }
        // Reached when mcc is empty, no PLMN row matches, the Profile has no location, or parsing
        // failed.
        return client.addEncodedProfile(decodeBase64(pilotProfile.getProfile()), true, apnInfos, callingPackage, callingSignature);
    }

    public final byte[] decodeBase64(String value) {
        return Base64.decode(value, Base64.NO_PADDING);
    }

    /**
     * Logs the ICCID, or an empty string when the IccId holds none, then returns the client's
     * result.
     */
    public boolean deletePilotProfile(IccId iccId) {
        LogUtil.i("PilotManager",
                String.format("delete pilot profile: %s", iccId.isPresent() ? iccId.get() : ""));

        return client.deleteProfile(iccId);
    }

    public PilotProfileManager getProfileManager() {
        return profileManager;
    }
}
