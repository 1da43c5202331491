package io.vsim.profile;

import com.google.common.base.Optional;

/**
 * Stores profiles keyed by ICCID.
 */
public interface ProfileStore {
    Optional<Profile> findProfile(String iccid);

    boolean deleteProfile(String iccid) throws ProfileStoreException;

    String insertProfile(Profile profile) throws ProfileStoreException;
}
