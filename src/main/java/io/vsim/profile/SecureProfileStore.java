/*
 * Stores profiles whose secrets are kept in the KeyEncryptor from the RKB backend, saving only the
 * encryptor's returned bytes in the shared ProfileDatabase. insertProfile sends each raw secret
 * (the network primary envelope's data and the secondary bundle's primary and quaternary data) to
 * keyEncryptor.insert, writes the returned bytes into a copy of the profile, and replaces the row
 * for the normalized ICCID. deleteProfile deletes up to those three entries from the encryptor and
 * then removes the row. Keys inserted before a failure are rolled back, and after a successful
 * replace the keys of an overwritten secure-storage profile are released.
 */
package io.vsim.profile;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.inject.assistedinject.Assisted;
import com.google.protobuf.ByteString;

import io.vsim.secureelement.KeyStoreException;
import io.vsim.secureelement.RkbBackend;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import seapi.KeyEncryptor;

public class SecureProfileStore implements ProfileStore {
    public static final String TAG = ProfileStore.class.getSimpleName();
    public final ProfileDatabase database;
    public final KeyEncryptor keyEncryptor;

    public interface SecureProfileStoreFactory {
        SecureProfileStore create(RkbBackend backend, ProfileDatabase database);
    }

    @Inject
    public SecureProfileStore(@Assisted RkbBackend backend, @Assisted ProfileDatabase database) {
        this.database = database;
        // Only the key store is kept; the backend itself is not retained.
        this.keyEncryptor = backend.getKeyStore();
    }

    @Override
    public Optional<Profile> findProfile(String iccid) {
        return database.findProfile(iccid);
    }

    @Override
    public boolean deleteProfile(String iccid) throws ProfileStoreException {
        // An unknown or unreadable ICCID returns false without touching the key store.
        Optional<Profile> profile = findProfile(iccid);
        if (!profile.isPresent()) {
            return false;
        }

        try {
            if (profile.get().hasNetwork()) {
                ProfileContainer container = profile.get().getNetwork();
                if (container.hasPrimary()) {
                    SecretEnvelope secret = container.getPrimary();
                    // A primary without secret data throws IllegalStateException, which is not
                    // caught below, so no row is deleted.
                    Preconditions.checkState(secret.hasSecretData());
                    // The stored data holds the bytes returned by keyEncryptor.insert, which is
                    // what delete takes.
                    keyEncryptor.delete(secret.getSecretData().getData().toByteArray());
                }

                if (container.hasSecondary()) {
                    SecretBundle secretBundle = container.getSecondary();
                    Preconditions.checkState(secretBundle.hasPrimary());
                    keyEncryptor.delete(secretBundle.getPrimary().getData().toByteArray());
                    Preconditions.checkState(secretBundle.hasQuaternary());
                    keyEncryptor.delete(secretBundle.getQuaternary().getData().toByteArray());

                }
            }
        } catch (KeyStoreException e) {
            // On a key deletion failure the row stays, and keys deleted before the failure are not
            // restored.
            Log.e(TAG, "Exception encountered during key deletion", e);
            throw new ProfileStoreException(e);
        }

        String key = IccidFormat.normalize(iccid);
        SQLiteDatabase db = database.getWritableDatabase();
        // True only if a row was removed; the keys are already deleted even when this returns
        // false.
        int rows = db.delete(ProfileDatabase.TABLE, "iccid = ?", new String[] {key});
        database.close();

        return rows > 0;
    }

    @Override
    public String insertProfile(Profile profile) throws ProfileStoreException {
        // The ICCID comes from the device name; null after normalizing means it is not a valid
        // ICCID.
        String key = IccidFormat.normalize(profile.getDevice().getName());
        if (key == null) {
            String message = "Unable to insert profile without a valid ICCID";
            Log.e(TAG, message);
            throw new ProfileStoreException(message);
        }

        Profile.ProfileBuilder profileBuilder = profile.toBuilder();
        // Records every key created so far, so a later failure can delete them.
        List<byte[]> insertedKeys = new ArrayList<>();
        try {

            if (profileBuilder.hasNetwork()) {
                ProfileContainer.Builder containerBuilder =
                        profileBuilder.getNetwork().toBuilder();
                if (containerBuilder.hasPrimary()) {
                    SecretEnvelope.Builder envelopeBuilder =
                            containerBuilder.getPrimary().toBuilder();
                    // Inside the try, so a failed check also triggers rollback and is rethrown as
                    // ProfileStoreException.
                    Preconditions.checkArgument(envelopeBuilder.hasSecretData());
                    SecretData secretData = envelopeBuilder.getSecretData();
                    byte[] encrypted = keyEncryptor.insert(secretData.getData().toByteArray());
                    insertedKeys.add(encrypted);
                    // Replaces the raw secret with the encryptor's bytes while keeping the
                    // secret's other fields.
                    envelopeBuilder.setSecretData(
                            secretData.toBuilder().setData(ByteString.copyFrom(encrypted)));
                    containerBuilder.setPrimary(envelopeBuilder);

                }

                if (containerBuilder.hasSecondary()) {
                    SecretBundle.SecretBundleBuilder secretBundleBuilder =
                            containerBuilder.getSecondary().toBuilder();
                    Preconditions.checkArgument(secretBundleBuilder.hasPrimary());
                    SecretData secretData = secretBundleBuilder.getPrimary();
                    byte[] encrypted = keyEncryptor.insert(secretData.getData().toByteArray());
                    insertedKeys.add(encrypted);
                    secretBundleBuilder.setPrimary(
                            secretData.toBuilder()
                                    .setData(ByteString.copyFrom(encrypted)));

                    // Checked only after the bundle primary is inserted; a missing quaternary
                    // rolls that key back through the catch.
                    Preconditions.checkArgument(secretBundleBuilder.hasQuaternary());
                    SecretData secretData2 = secretBundleBuilder.getQuaternary();
                    byte[] encrypted2 =
                            keyEncryptor.insert(secretData2.getData().toByteArray());
                    insertedKeys.add(encrypted2);
                    secretBundleBuilder.setQuaternary(secretData2.toBuilder()
                                    .setData(ByteString.copyFrom(encrypted2)));

                    containerBuilder.setSecondary(secretBundleBuilder);
                }

                profileBuilder.setNetwork(containerBuilder);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception encountered during profile insertion", e);
            for (byte[] inserted : insertedKeys) {
                try {
                    keyEncryptor.delete(inserted);
                } catch (KeyStoreException deleteError) {
                    Log.e(TAG, "Exception encountered during key deletion", deleteError);
                }
            }
            throw new ProfileStoreException(e);
        }

        Profile rkbProfile = profileBuilder.build();
        ContentValues values = new ContentValues();
        values.put(ProfileDatabase.COLUMN_ICCID, key);
        values.put(ProfileDatabase.COLUMN_PROFILE, rkbProfile.toByteArray());
        // Read before the replace so the keys of the row about to be overwritten can be released
        // afterwards.
        Optional<Profile> previous = findProfile(key);
        SQLiteDatabase db = database.getWritableDatabase();
        // replace overwrites any row with the same ICCID primary key and returns -1 on failure.
        long id = db.replace(ProfileDatabase.TABLE, null, values);
        database.close();

        if (id == -1) {
            String message = "Unable to insert profile into database";
            Log.e(TAG, message);
            throw new ProfileStoreException(message);
        }

        // The table is shared with SecureProfileStore2; a fallback row holds TEE key ids.
        if (previous.isPresent() && CompositeProfileStore.usesSecureStorage(previous.get())) {
            // Old keys are deleted only after the new row is written; a failure here is logged and
            // the insert still succeeds.
            try {
                deleteStoredKeys(keyEncryptor, previous.get());
            } catch (KeyStoreException e) {
                Log.e(TAG, "Exception encountered during key deletion", e);
            }
        }

        return key;
    }

    /**
     * Unlike deleteProfile, each missing secret is skipped instead of failing a check, so a
     * partial profile releases whatever keys it has.
     */
    static void deleteStoredKeys(KeyEncryptor keyEncryptor, Profile profile)
            throws KeyStoreException {
        if (!profile.hasNetwork()) {
            return;
        }
        ProfileContainer container = profile.getNetwork();
        if (container.hasPrimary() && container.getPrimary().hasSecretData()) {
            keyEncryptor.delete(container.getPrimary().getSecretData().getData().toByteArray());
        }
        if (container.hasSecondary()) {
            SecretBundle secretBundle = container.getSecondary();
            if (secretBundle.hasPrimary()) {
                keyEncryptor.delete(secretBundle.getPrimary().getData().toByteArray());
            }
            if (secretBundle.hasQuaternary()) {
                keyEncryptor.delete(secretBundle.getQuaternary().getData().toByteArray());
            }
        }
    }
}
