/*
 * SQLite helper keeping one table that maps a normalized ICCID to a serialized Profile blob.
 * findProfile normalizes the key with IccidFormat, reads at most one row, closes the cursor and
 * the helper, and then parses the blob; an invalid ICCID, a missing row or an unparsable blob all
 * give absent. Any schema version change, up or down, drops and recreates the table, discarding
 * every stored profile. Writers use TABLE and the column constants directly, so they share this
 * row layout.
 */
package io.vsim.profile;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.common.base.Optional;
import com.google.protobuf.InvalidProtocolBufferException;

import javax.inject.Inject;


/**
 * Android SQLite implementation.
 */
public class ProfileDatabase extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "profile.db";

    public static final String TAG = "l";

    public interface ProfileDatabaseFactory {
        ProfileDatabase create();
    }

    @Inject
    public ProfileDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static final String TABLE = "profile";
    public static final String COLUMN_ICCID = "iccid";
    public static final String COLUMN_PROFILE = "profile";

    /**
     * Yields CREATE TABLE profile (iccid VARCHAR(20) PRIMARY KEY, profile BLOB); the primary key
     * lets a replace overwrite the row for an ICCID.
     */
    public static final String CREATE_TABLE_SQL = String.format(
            "CREATE TABLE %s (" + "%s VARCHAR(20) PRIMARY KEY, " + "%s BLOB)",
            TABLE,
            COLUMN_ICCID,
            COLUMN_PROFILE);

    public static final String DROP_TABLE_SQL = String.format(
            "DROP TABLE IF EXISTS %s", TABLE);

    public final Optional<Profile> findProfile(String iccid) {
        String key = IccidFormat.normalize(iccid);
        if (key == null) {
            return Optional.absent();
        }
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(
                TABLE,
                null,
                "iccid = ?",
                new String[] {key},
                null,
                null,
                null);

        int count = cursor.getCount();
        byte[] profile = null;

        // Only the first row is read; the primary key allows at most one match.
        if (cursor.moveToFirst()) {
            profile = cursor.getBlob(cursor.getColumnIndex(COLUMN_PROFILE));
        }
        cursor.close();
        // Closes the helper's database after every lookup, so the next call reopens it.
        close();

        try {
            if (profile != null) {
                return Optional.of(Profile.parseFrom(profile));
            }
        } catch (InvalidProtocolBufferException e) {
            Log.e(TAG, "Unable to parse from the stored profile", e);
        }
        return Optional.absent();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade wipes stored profiles just as an upgrade does.
        db.execSQL(DROP_TABLE_SQL);
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DROP_TABLE_SQL);
        db.execSQL(CREATE_TABLE_SQL);
    }
}
