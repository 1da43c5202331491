/*
 * Installs profiles into a card-side profile store and keeps matching ProfileInfo records in a
 * repository. addProfile converts a bound package into a Profile and hands it to saveProfile,
 * which inserts it into the card store and then writes a default record. If that record cannot be
 * written, the card entry is deleted again. addProfile then overlays business and quota fields and
 * writes the record a second time. Lookups are ProfileFilter queries against the repository, and
 * the Context supplies this app's package name and signature.
 */
package app.profile2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.activation.ActivationCode;
import io.vsim.profile.ProfileStore;
import app.fendevex.TimeUtil2;

import com.google.common.base.Optional;
import com.google.protobuf.InvalidProtocolBufferException;
import com.torleren.lpa.common.bean.BoundProfilePackageInfo;
import com.torleren.masterbase.lite.util.IccId;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.PackageUtil;
import com.torleren.virtual.fendevex.client.profile.ApnInfo;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;

import esim.encoding.ProfileConverter;

import io.vsim.profile.Profile;
import io.vsim.profile.ProfileInfo2;

import java.util.ArrayList;
import java.util.List;

public class ProfileManager {
    /**
     * Card-side store. insertProfile returns the ICCID string that deleteProfile later takes to
     * remove the same entry.
     */
    public final ProfileStore cardManager;
    /**
     * Repository of ProfileInfo records; enableProfile is what both saveProfile and storeProfile
     * use to persist a record.
     */
    public final ProfileRepository profileStore;
    /**
     * Not used by this class beyond its getter.
     */
    public final ProfileRecycler appConfig;
    public final Context context;

    public ProfileManager(Context context, ProfileStore cardManager,
                          ProfileRepository profileStore,
                          ProfileRecycler appConfig) {
        this.cardManager = cardManager;
        this.profileStore = profileStore;
        this.appConfig = appConfig;
        this.context = context;
    }

    @NonNull
    public Optional<ProfileInfo> addProfile(BoundProfilePackageInfo boundProfilePackageInfo) {
        Profile cardProfile = ProfileConverter.toProfile(boundProfilePackageInfo);
        if (null == cardProfile) {
            LogUtil.e("ProfileManager", "Unable to add profile because the card profile is null");
            return Optional.absent();
        }
        ArrayList<ApnInfo> arrayList = new ArrayList<>(1);
        // Exactly one APN entry, pairing the package's APN with its RPLMN.
        arrayList.add(new ApnInfo(boundProfilePackageInfo.getApn(), boundProfilePackageInfo.getRplmn()));
        Optional<ProfileInfo> profileInfoOptional = saveProfile(cardProfile, false, arrayList, boundProfilePackageInfo.getPackageName(), boundProfilePackageInfo.getSignature());
        if (profileInfoOptional.isPresent()) {
            // 修改业务信息
            ProfileInfo profileInfo = profileInfoOptional.get();
            // Replaces the start time of 0 that saveProfile sets for non-pilot profiles with the
            // package's own start time.
            profileInfo.setOverrideStartTime(true);
            profileInfo.setStartTime(boundProfilePackageInfo.getStartTime());
            ActivationCode ac = boundProfilePackageInfo.getActivationCode();
            profileInfo.setDpAddress(ac.getSmdpAddress());
            // For bizType 2 the matching id comes from the package itself; for any other value it
            // comes from the activation code.
            String matchingId = boundProfilePackageInfo.getBizType() == 2
                    ? boundProfilePackageInfo.getMatchingId() : ac.getMatchingId();
            profileInfo.setMatchingId(matchingId);
            profileInfo.setExpirationTime(boundProfilePackageInfo.getExpirationTime());
            profileInfo.setBizType(boundProfilePackageInfo.getBizType());
            profileInfo.setOrderNo(boundProfilePackageInfo.getOrderNo());
            profileInfo.setSimDisplayName(boundProfilePackageInfo.getSimDisplayName());

            // 更新流量信息
            long dataVolume = boundProfilePackageInfo.getDataVolume();
            // Data volume is in megabytes, so 5 becomes 5242880 bytes. Any volume above 0 gives
            // plan type 2, while 0 or a negative value gives plan type 1.
            profileInfo.setQuota(megabytesToBytes(dataVolume));
            profileInfo.setPlanType(dataVolume > 0L ? 2 : 1);

            storeProfile(profileInfo);
            return Optional.of(profileInfo);
        }
        return profileInfoOptional;
    }

    public Optional<ProfileInfo> saveProfile(Profile cardProfile, boolean isPilot,
                                            ArrayList<ApnInfo> arrayList, String packageName, String signature) {
        // Null or empty package name or signature returns absent before the card store is touched.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(signature)) {
            return Optional.absent();
        }

        try {
            // If the insert yields no ICCID, nothing is written to the repository and the method
            // falls through to absent.
            IccId addedProfileResult = IccId.of(cardManager.insertProfile(cardProfile));
            if (addedProfileResult.isPresent()) {
                ProfileInfo profileInfo = new ProfileInfo();
                profileInfo.setIccid(addedProfileResult.get());
                profileInfo.setIsPilot(isPilot);
                // Pilot profiles start now; others start at 0 until a caller overrides it. An
                // expiration of -1 is the default here.
                profileInfo.setStartTime(isPilot ? TimeUtil2.getNowMillis() : 0L);
                profileInfo.setExpirationTime(-1L);
                profileInfo.setApns(arrayList);
                profileInfo.setWeight(1f);
                profileInfo.setPackageName(packageName);
                profileInfo.setSignature(signature);
                // Collects up to three identifiers in this order: the location ICCID, the account
                // name, then the account email. Empty values are skipped, so the list can be
                // shorter or empty.
                ArrayList<String> id = new ArrayList<>(3);
                if (cardProfile.hasLocation()) {
                    ProfileInfo2 location = cardProfile.getLocation();
                    String iccid = location.getIccid();
                    if (!TextUtils.isEmpty(iccid)) {
                        id.add(iccid);
                    }
                    profileInfo.setRat(location.getRat());
                }

                if (cardProfile.hasAccount()) {
                    String imsi = cardProfile.getAccount().getName();
                    if (!TextUtils.isEmpty(imsi)) {
                        id.add(imsi);
                    }

                    String msisdn = cardProfile.getAccount().getEmail();
                    if (!TextUtils.isEmpty(msisdn)) {
                        id.add(msisdn);
                    }
                }

                profileInfo.setImsis(id);

                // Rolls back the card insert so the card store and the repository stay in step
                // when the record cannot be persisted.
                if (!profileStore.enableProfile(profileInfo)) {
                    LogUtil.e("ProfileManager", "Unable to store added profile");
                    cardManager.deleteProfile(addedProfileResult.get());
                    return Optional.absent();
                }
                return Optional.of(profileInfo);
            }
        } catch (Exception e) {
            LogUtil.e("ProfileManager", "add profile failed: " + e.getMessage());
        }
        return Optional.absent();
    }

    public Optional<ProfileInfo> addEncodedProfile(byte[] cardProfile, boolean isPilot,
                                                   ArrayList<ApnInfo> arrayList,
                                                   String packageName, String signature) {
        // Null or unparsable bytes return absent without reaching the card store.
        Optional<Profile> profile = parseCardProfile(cardProfile);
        if (!profile.isPresent()) {
            return Optional.absent();
        }
        return saveProfile(profile.get(), isPilot, arrayList, packageName, signature);
    }

    public boolean deleteProfile(IccId iccId) {
        try {
            // An absent ICCID is treated as success with nothing deleted. The card entry is
            // removed first, so an exception there skips the repository delete and returns false.
            if (iccId.isPresent()) {
                String iccid = iccId.get();
                cardManager.deleteProfile(iccid);
                profileStore.deleteProfile(iccid);
            }
            return true;
        } catch (Exception e) {
            LogUtil.e("ProfileManager", "Unable to delete profile", e);
            return false;
        }
    }

    /**
     * Passes the ICCID straight to the repository's queryStatus.
     */
    public String lookupProfileValue(String iccid) {
        return profileStore.queryStatus(iccid);
    }

    public ProfileRepository getProfileStore() {
        return profileStore;
    }

    public ProfileRecycler getAppConfig() {
        return appConfig;
    }

    public ProfileStore getCardManager() {
        return cardManager;
    }

    public Optional<Profile> parseCardProfile(byte[] inputData) {
        if (null == inputData) {
            return Optional.absent();
        }

        Profile profile;
        try {
            // Invalid protobuf bytes are logged and become absent through fromNullable.
            profile = Profile.parseFrom(inputData);
        } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
            LogUtil.e("ProfileManager", "Unable to make card profile");
            profile = null;
        }
        return Optional.fromNullable(profile);
    }

    public final long megabytesToBytes(long megabytes) {
        // Negative values pass through unchanged, so -1 stays -1 rather than being scaled; others
        // are multiplied by 2^20.
        if (megabytes < 0) return megabytes;
        return megabytes * 1048576L;
    }


    public Optional<ProfileInfo> findProfile(String iccid, String packageName, String signature) {
        // Returns only the first match, in whatever order the repository returns results.
        List<ProfileInfo> profileInfos = queryProfiles(new ProfileFilter(iccid, packageName, signature));
        if (!profileInfos.isEmpty()) {
            return Optional.fromNullable(profileInfos.get(0));
        }
        return Optional.absent();
    }

    public Optional<ProfileInfo> findProfileByActivationCode(ActivationCode activationCode) {
        // Same first-match rule as findProfile, but the filter is built from the activation code.
        List<ProfileInfo> profileInfos = queryProfiles(new ProfileFilter(activationCode));
        if (!profileInfos.isEmpty()) {
            return Optional.fromNullable(profileInfos.get(0));
        }
        return Optional.absent();
    }

    public List<ProfileInfo> queryProfiles(ProfileFilter filter) {
        return profileStore.queryProfiles(filter);
    }

    public Optional<ProfileInfo> findProfileForThisApp(String iccid) {
        // Restricts the lookup to records saved under this app's own package name and the
        // signature PackageUtil reports for it.
        String packageName = context.getPackageName();
        String signature = PackageUtil.getSignature(context, packageName);
        return findProfile(iccid, packageName, signature);
    }

    public boolean storeProfile(ProfileInfo profileInfo) {
        // Returns the repository's success flag; addProfile ignores it for its second write.
        return profileStore.enableProfile(profileInfo);
    }
}
