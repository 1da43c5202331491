/*
 * Keeps a read-only PLMN database in the app's databases directory and looks up per-country
 * profile rows in it. Construction compares the device copy's SQLite user version with the version
 * AssetUtil reports for the bundled plmn.db. It asks AssetUtil to copy the asset when the device
 * copy is missing, older or unreadable. Each lookup opens the file read-only, reads the matching
 * rows into PlmnProfile objects and closes it again, so no connection is held between calls.
 */
package app.pilot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.google.common.base.Optional;
import com.torleren.masterbase.lite.util.LogUtil;

import app.fendevex.AssetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PilotPlmnManager {

    public static final String PLMN_TAG = "c";

    private final static boolean LOAD_PILOT = true;

    /**
     * Fixed at construction to /data/data/<package>/databases/plmn.db; every open checks this
     * path.
     */
    public final String dbPath;

    public PilotPlmnManager(Context context) {
        LogUtil.i(PLMN_TAG,
                String.format("PilotPlmnManager() LOAD_PILOT = %b", LOAD_PILOT));

        String dbFileName = "plmn.db";
        String dbDir = "/data/data/" + context.getPackageName() + "/databases/";
        dbPath = dbDir + dbFileName;

        AssetUtil assetUtil = new AssetUtil(context);

        // If the file exists but cannot be opened, nothing is copied, and lookups will keep
        // finding no database.
        if (new File(dbPath).exists()) { //存在plmn.db
            Optional<SQLiteDatabase> databaseOptional = openDatabase();
            if (databaseOptional.isPresent()) {
                try {
                    int cacheVersion = databaseOptional.get().getVersion();
                    int dbVersion = assetUtil.readAssetVersion(dbFileName, 11);
                    LogUtil.i(PLMN_TAG,
                            String.format("PilotPlmnManager() cacheVersion: %d, dbVersion: %d", cacheVersion, dbVersion));
                    // Only a strictly older device copy is replaced; an equal version keeps the
                    // existing file.
                    if (cacheVersion < dbVersion) {
                        assetUtil.copyFileOnThread2(dbFileName, dbFileName, dbDir);
                    }
                } catch (SQLiteException e) {
                    LogUtil.e(PLMN_TAG,
                            "PilotImsiManager()", e);
                    assetUtil.copyFileOnThread2(dbFileName, dbFileName, dbDir);
                }
                closeDatabase(databaseOptional.get());
            }
        } else {
            assetUtil.copyFileOnThread2(dbFileName, dbFileName, dbDir);
        }
    }

    public final void closeDatabase(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    @SuppressLint("Range")
    public final List<PlmnProfile> readPlmnProfiles(Cursor cursor) {
        if (cursor == null) {
            LogUtil.e(PLMN_TAG, "cursor is null");
            return new ArrayList<>(0);
        }
        List<PlmnProfile> all = new ArrayList<>(cursor.getCount());
        try {
            if (cursor.moveToFirst()) {
                do {
                    all.add(PlmnProfile.create(
                            cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("mcc")),
                            cursor.getString(cursor.getColumnIndex("profile"))));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtil.e(PLMN_TAG, "Find plmn error");
        } finally {
            cursor.close();
        }
        return all;
    }

    /**
     * Returns absent when the database cannot be opened or no row matches; when several rows share
     * the mcc, only the first in cursor order is used.
     */
    public Optional<PlmnProfile> findPlmnProfile(String mcc) {
        Optional<SQLiteDatabase> databaseOptional = openDatabase();
        if (!databaseOptional.isPresent()) {
            LogUtil.e(PLMN_TAG, "No available DB found");
            return Optional.absent();
        }
        // String.valueOf turns a null mcc into the text "null", which is then matched as an
        // ordinary value.
        Cursor cursor = databaseOptional.get().query(
                "plmn_profile",
                null,
                "mcc = ?",
                new String[]{String.valueOf(mcc)},
                null,
                null,
                null);

        List<PlmnProfile> profiles = readPlmnProfiles(cursor);

        closeDatabase(databaseOptional.get());

        if (profiles.isEmpty()) {
            LogUtil.e(PLMN_TAG, "No available Plmn found");
            return Optional.absent();
        }

        return Optional.of(profiles.get(0));
    }

    /**
     * Returns absent when the file is missing or opening throws; the caller owns the returned
     * connection and must close it.
     */
    public final Optional<SQLiteDatabase> openDatabase() {
        if (new File(dbPath).exists()) {
            SQLiteDatabase db = null;
            try {
                db = SQLiteDatabase.openDatabase(dbPath, null,
                        SQLiteDatabase.OPEN_READONLY);
            } catch (Exception e) {
                LogUtil.e(PLMN_TAG, "getReadableDatabase: " + e.getMessage());
            }
            return Optional.fromNullable(db);
        }
        return Optional.absent();
    }

}
