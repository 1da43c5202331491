/*
 * Stores profiles in the profile table of a SQLite database and keeps their secret material in the
 * key store taken from a TEE backend. Inserting runs each secret through transformSecret, which
 * hands it to the key store and saves the blob the store returns in place of the raw secret.
 * Deleting hands those blobs back to the store before removing the row. Lookups go straight to the
 * database, and each write closes the database right after its statement.
 */
package io.vsim.profile;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.inject.assistedinject.Assisted;
import com.google.protobuf.ByteString;

import io.vsim.secureelement.KeyStoreException;
import io.vsim.secureelement.TeeBackend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import seapi.KeyEncryptor;

public class SecureProfileStore2 implements ProfileStore {

    /**
     * The log tag is the interface's simple name, ProfileStore.
     */
    public static final String TAG = ProfileStore.class.getSimpleName();

    public final KeyEncryptor keyStore;
    public final ProfileDatabase profileDatabase;
    /**
     * Passed to delete in place of a key blob to make the key store drop its keys. Used by
     * insertProfile and transformSecret.
     */
    public final byte[] keyDeleteCommand = new byte[] {(byte) 0xf0, (byte) 0xf0, (byte) 0xf0,
            (byte) 0xf0};
    /**
     * The first four bytes of an 8-byte insert reply that send transformSecret down its
     * reset-and-retry path.
     */
    public final byte[] keyPrefixMarker = new byte[] {(byte) 0xff, (byte) 0xff, (byte) 0x00,
            (byte) 0x0c};

    @Inject
    public SecureProfileStore2(@Assisted TeeBackend teeBackend,
            @Assisted ProfileDatabase profileDatabase) {
        // Only the key store is kept from the backend.
        this.keyStore = teeBackend.getKeyStore();
        this.profileDatabase = profileDatabase;
    }

    @Override
    public Optional<Profile> findProfile(String iccid) {
        return profileDatabase.findProfile(iccid);
    }

    /**
     * Returns false when nothing is stored for the iccid. Key blobs are deleted first: if the key
     * store fails, the row is kept and the error is rethrown as ProfileStoreException. A missing
     * secret fails checkState with IllegalStateException, which is not caught here.
     */
    @Override
    public boolean deleteProfile(String iccid) throws ProfileStoreException {
        final Optional<Profile> profileOptional = findProfile(iccid);
        if (!profileOptional.isPresent()) {
            return false;
        }

        final Profile profile = profileOptional.get();
        try {
            if (profile.hasNetwork()) {
                final ProfileContainer container = profile.getNetwork();
                if (container.hasPrimary()) {
                    final SecretEnvelope envelope = container.getPrimary();
                    // The envelope must hold its secret data, which insertProfile also requires
                    // when storing it.
                    Preconditions.checkState(envelope.hasSecretData());
                    // The stored bytes are the blob insert returned at insert time, so the key
                    // store gets back its own output.
                    keyStore.delete(envelope.getSecretData().getData().toByteArray());
                }
                if (container.hasSecondary()) {
                    final SecretBundle bundle = container.getSecondary();
                    // Both the primary and quaternary blobs of the bundle must be present,
                    // matching the two secrets insertProfile stores.
                    Preconditions.checkState(bundle.hasPrimary());
                    keyStore.delete(bundle.getPrimary().getData().toByteArray());

                    Preconditions.checkState(bundle.hasQuaternary());
                    keyStore.delete(bundle.getQuaternary().getData().toByteArray());
                }
            }
        } catch (KeyStoreException e) {
            Log.e(TAG, "Exception encountered during key deletion", e);
            throw new ProfileStoreException(e);
        }

        final SQLiteDatabase db = profileDatabase.getWritableDatabase();
        // True only if at least one row was removed.
        int rows = db.delete("profile", "iccid = ?", new String[] {iccid});
        profileDatabase.close();
        return rows > 0;
    }

    /**
     * Returns the normalized ICCID under which the profile was stored.
     */
    @Override
    public String insertProfile(Profile profile) throws ProfileStoreException {
        // The ICCID comes from the device name; a null from normalize means it can't be used, and
        // nothing has changed yet when this throws.
        final String iccid = IccidFormat.normalize(profile.getDevice().getName());
        if (iccid == null) {
            Log.e(TAG, "Unable to insert profile without a valid ICCID");
            throw new ProfileStoreException("Unable to insert profile without a valid ICCID");
        }

        // With no stored profiles left, have the key store drop its keys
        final SQLiteDatabase db = profileDatabase.getReadableDatabase();
        final Cursor cursor = db.query("profile", null, null, null, null, null, null);

        cursor.getCount();
        // moveToFirst fails only on an empty result, so keys are dropped only when no profile is
        // stored; a failure here is logged and insertion goes on.
        if (!cursor.moveToFirst()) {
            try {
                keyStore.delete(keyDeleteCommand);
            } catch (KeyStoreException e) {
                Log.e(TAG, "Exception encountered during key deletion", e);
            }
        }
        cursor.close();
        profileDatabase.close();

        Profile.ProfileBuilder builder = profile.toBuilder();
        // Collects each blob the key store returned, so a later failure can delete them again.
        List<byte[]> insertedKeys = new ArrayList<>();
        try {
            if (builder.hasNetwork()) {
                ProfileContainer.Builder containerBuilder = builder.getNetwork().toBuilder();
                if (containerBuilder.hasPrimary()) {
                    SecretEnvelope.Builder envelopeBuilder =
                            containerBuilder.getPrimary().toBuilder();
                    // checkArgument throws IllegalArgumentException, which the catch below handles
                    // like a key store error, rolling back.
                    Preconditions.checkArgument(envelopeBuilder.hasSecretData());
                    SecretData secretData = envelopeBuilder.getSecretData();
                    byte[] encrypted = transformSecret(secretData.getData().toByteArray());
                    ByteString data = ByteString.copyFrom(encrypted);
                    insertedKeys.add(encrypted);
                    envelopeBuilder.setSecretData(secretData.toBuilder().setData(data));
                    containerBuilder.setPrimary(envelopeBuilder);
                }
                if (containerBuilder.hasSecondary()) {
                    SecretBundle.SecretBundleBuilder bundleBuilder =
                            containerBuilder.getSecondary().toBuilder();
                    Preconditions.checkArgument(bundleBuilder.hasPrimary());
                    SecretData primaryData = bundleBuilder.getPrimary();
                    byte[] encrypted = transformSecret(primaryData.getData().toByteArray());
                    ByteString data = ByteString.copyFrom(encrypted);
                    insertedKeys.add(encrypted);
                    bundleBuilder.setPrimary(primaryData.toBuilder().setData(data));
                    Preconditions.checkArgument(bundleBuilder.hasQuaternary());
                    SecretData quaternaryData = bundleBuilder.getQuaternary();
                    encrypted = transformSecret(quaternaryData.getData().toByteArray());
                    data = ByteString.copyFrom(encrypted);
                    insertedKeys.add(encrypted);
                    bundleBuilder.setQuaternary(quaternaryData.toBuilder().setData(data));
                    containerBuilder.setSecondary(bundleBuilder);
                }
                builder.setNetwork(containerBuilder);
            }
        } catch (Exception e) {
            // Any failure deletes the blobs inserted so far, logging but not stopping on delete
            // errors, and nothing is written to the database.
            Log.e(TAG, "Exception encountered during profile insertion", e);
            for (byte[] inserted : insertedKeys) {
                try {
                    keyStore.delete(inserted);
                } catch (KeyStoreException deleteError) {
                    Log.e(TAG, "Exception encountered during key deletion", deleteError);
                }
            }
            throw new ProfileStoreException(e);
        }

        final Profile newProfile = builder.build();
        final ContentValues values = new ContentValues();
        values.put("iccid", iccid);
        values.put("profile", newProfile.toByteArray());
        // Looked up after transformSecret, so if a reset there cleared the table, no previous
        // profile is found.
        final Optional<Profile> previous = findProfile(iccid);
        // replace returns the new row ID, or -1 on error.
        long id = profileDatabase.getWritableDatabase().replace(
                "profile", null, values);
        profileDatabase.close();
        if (id == -1) {
            Log.e(TAG, "Unable to insert profile into database");
            throw new ProfileStoreException("Unable to insert profile into database");
        }
        // Once the new row is written, the previous profile is passed to
        // SecureProfileStore.deleteStoredKeys unless CompositeProfileStore.usesSecureStorage
        // returns true for it; failures there are only logged, so the insert still returns the
        // ICCID.
        if (previous.isPresent() && !CompositeProfileStore.usesSecureStorage(previous.get())) {
            try {
                SecureProfileStore.deleteStoredKeys(keyStore, previous.get());
            } catch (KeyStoreException e) {
                Log.e(TAG, "Exception encountered during key deletion", e);
            }
        }
        return iccid;
    }

    /**
     * Returns the key store's reply for the secret. Example: a 16-byte reply is returned at once.
     * An 8-byte reply whose first four bytes equal keyPrefixMarker makes it drop all keys and, if
     * that succeeds, delete every profile row, then insert again only if some row was deleted. In
     * every other case the first reply is returned unchanged.
     */
    public final byte[] transformSecret(byte[] data) throws KeyStoreException {
        byte[] secret = keyStore.insert(data);
        if (secret != null && secret.length == 8) {
            // An 8-byte reply starting with the marker: reset and retry once
            byte[] marker = Arrays.copyOfRange(secret, 0, 4);
            if (Arrays.equals(marker, keyPrefixMarker)) {
                // Try to delete the tee backend keys
                if (keyStore.delete(keyDeleteCommand)) {
                    // Now delete all the profile records on success
                    int rows = profileDatabase.getWritableDatabase().delete(
                            "profile", null, null);
                    profileDatabase.close();

                    // If any records were deleted, try the key store again
                    if (rows > 0) {
                        secret = keyStore.insert(data);
                    }
                }
            }
        }

        return secret;
    }

    public interface ProfileStoreFactory {

        SecureProfileStore2 create(TeeBackend teeBackend, ProfileDatabase profileDatabase);
    }
}
