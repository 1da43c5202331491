/*
 * Routes profile writes and deletions to one of two stores while reads go straight to the
 * database. The constructor builds one ProfileDatabase and hands that same instance to the secure
 * store (on getRkbBackend) and the fallback store (on getTeeBackend), so all three work on one
 * table. usesSecureStorage picks the route from the type of the profile's network primary secret.
 * For REFERENCE secrets it also reads the global EnvironmentConfig.environment, so the same
 * profile can be routed differently if that global changes between insert and delete.
 */
package io.vsim.profile;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import io.vsim.secureelement.Environment;

import javax.inject.Inject;
import javax.inject.Singleton;

import seapi.EnvironmentConfig;
import seapi.SeBackendProvider;

/**
 * Delegates to the secure or the fallback store depending on the profile's secret type.
 */
@Singleton
public class CompositeProfileStore implements ProfileStore {
    public Optional<ProfileDatabase> databaseStore;
    public Optional<? extends ProfileStore> secureStore;
    public Optional<? extends ProfileStore> fallbackStore;

    @Inject
    public CompositeProfileStore(ProfileDatabase.ProfileDatabaseFactory databaseFactory,
            SecureProfileStore.SecureProfileStoreFactory securefactory,
            SecureProfileStore2.ProfileStoreFactory fallbackfactory,
            SeBackendProvider seBackendProvider) {
        // The database must be created before the two stores, since both constructors receive
        // databaseStore.get().
        databaseStore = Optional.of(databaseFactory.create());
        secureStore = Optional.of(securefactory.create(seBackendProvider.getRkbBackend(),
                databaseStore.get()));
        fallbackStore = Optional.of(
                fallbackfactory.create(seBackendProvider.getTeeBackend(), databaseStore.get()));
    }

    /**
     * Walks network, then primary, then secret data, and returns false at the first missing level,
     * so a profile with no network or no primary secret goes to the fallback store. Example: type
     * REFERENCE gives true only when the environment is RKB; RKB_ENCRYPTION gives true in any
     * environment; any other type gives false.
     */
    public static boolean usesSecureStorage(Profile profile) {
        if (!profile.hasNetwork()) {
            return false;
        }

        ProfileContainer network = profile.getNetwork();

        if (!network.hasPrimary()) {
            return false;
        }

        SecretEnvelope secret = network.getPrimary();

        if (!secret.hasSecretData()) {
            return false;
        }

        SecretData data = secret.getSecretData();
        if (data == null) {
            return false;
        }

        if (data.getType() == SecretData.DataType.REFERENCE
                && EnvironmentConfig.environment == Environment.RKB) {
            return true;
        }

        return data.getType() == SecretData.DataType.RKB_ENCRYPTION;
    }

    @Override
    public Optional<Profile> findProfile(String iccid) {
        Preconditions.checkArgument(databaseStore.isPresent());
        return databaseStore.get().findProfile(iccid);
    }

    @Override
    public boolean deleteProfile(String iccid) throws ProfileStoreException {
        // The stored profile is needed to pick the store; an unknown ICCID fails here with
        // IllegalArgumentException rather than returning false.
        Optional<Profile> profile = findProfile(iccid);
        Preconditions.checkArgument(profile.isPresent());

        ProfileStore profileStore;
        if (CompositeProfileStore.usesSecureStorage(profile.get())) {
            profileStore = getSecureStore();
        } else {
            profileStore = getFallbackStore();
        }

        return profileStore.deleteProfile(iccid);
    }

    @Override
    public String insertProfile(Profile profile) throws ProfileStoreException {

        ProfileStore profileStore;
        // Insert routes by the incoming profile, not by any row already stored under the same
        // ICCID.
        if (CompositeProfileStore.usesSecureStorage(profile)) {
            profileStore = getSecureStore();
        } else {
            profileStore = getFallbackStore();
        }
        return profileStore.insertProfile(profile);
    }

    /**
     * Throws IllegalArgumentException if the Optional is absent; the constructor fills it, but the
     * field is public and not final.
     */
    public final ProfileStore getSecureStore() {
        Preconditions.checkArgument(secureStore.isPresent());
        return secureStore.get();
    }

    public final ProfileStore getFallbackStore() {
        Preconditions.checkArgument(fallbackStore.isPresent());
        return fallbackStore.get();
    }
}
