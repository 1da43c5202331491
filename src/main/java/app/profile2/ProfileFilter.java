/*
 * Holds the criteria passed to ProfileRepository.queryProfiles: an ICCID, an app package name and
 * signature, or an activation code. Each constructor turns a null string into an empty string, but
 * only for the fields it sets. Fields a constructor does not touch stay null.
 */
package app.profile2;

import androidx.annotation.NonNull;

import app.activation.ActivationCode;

public class ProfileFilter {

    public String iccid;
    public String packageName;
    public String signature;
    public ActivationCode profile;

    /**
     * this(null, null) resolves to the two-String constructor, so packageName and signature become
     * empty strings while iccid stays null.
     */
    public ProfileFilter(ActivationCode profile) {
        this(null, null);
        this.profile = profile;
    }

    /**
     * Only iccid is set here; packageName and signature stay null.
     */
    public ProfileFilter(String iccid) {
        this.iccid = iccid == null ? "" : iccid;
    }

    public ProfileFilter(String iccid, String packageName, String signature) {
        this(packageName, signature);
        this.iccid = iccid == null ? "" : iccid;
    }

    public ProfileFilter(String packageName, String signature) {
        this.signature = signature == null ? "" : signature;
        this.packageName = packageName == null ? "" : packageName;
    }

    public ActivationCode getProfile() {
        return profile;
    }

    public String getIccid() {
        return iccid;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSignature() {
        return signature;
    }

    @NonNull
    @Override
    public String toString() {
        // The profile field is not included in this text.
        return "ProfileFilter{" +
                "iccid='" + iccid + '\'' +
                ", packageName='" + packageName + '\'' +
                ", signature='" + signature + '\'' +
                '}';
    }
}
