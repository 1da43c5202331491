/*
 * Declares operations on stored profiles, mostly keyed by ICCID: querying with a ProfileFilter,
 * lookup, space reservation, delete, enable, and reading or writing a status and an expiration
 * time.
 */
package app.profile2;

import androidx.annotation.NonNull;

import com.google.common.base.Optional;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;

import java.util.List;

public interface ProfileRepository {

    /**
     * Implementations must return a list, empty if nothing matches, never null.
     */
    @NonNull
    List<ProfileInfo> queryProfiles(ProfileFilter profileFilter);

    boolean reserveSpace(String toDeleteIccid, long timeoutDeleteTime);

    Optional<ProfileInfo> findProfile(String auditDataIccid);

    boolean deleteProfile(String auditDataIccid);

    boolean enableProfile(ProfileInfo enableProfile);

    boolean updateStatus(String iccid, long state);

    String queryStatus(String iccid);

    boolean updateExpirationTime(String iccid, long expirationTime);

    String resolveIccid(String iccid);

}
