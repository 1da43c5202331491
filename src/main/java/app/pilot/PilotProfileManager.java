/*
 * Manages the pilot database, a SQLite file named pilot.db in the app's databases directory, which
 * is read to pick a pilot profile at random. Construction picks a source file under
 * GlobalEngine.pilotRkb whose name gets a random two-digit suffix. It asks AssetUtil to copy that
 * file as pilot.db when the device copy is missing, is older than the asset version, or its
 * version cannot be read. Each public operation opens its own connection and closes it before
 * returning, so inserts, clears and selects never share a connection.
 */
package app.pilot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.google.common.base.Optional;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.virtual.fendevex.client.GlobalEngine;
import com.torleren.virtual.fendevex.client.profile.ApnInfo;

import app.fendevex.ApnInfoCodec;
import app.fendevex.AssetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PilotProfileManager {

    public static final String PILOT_TAG = "e";

    private final static boolean LOAD_PILOT = true;

    /**
     * Derived from the parent of getFilesDir plus /databases/pilot.db; every open checks this
     * path.
     */
    public final String dbPath;

    /**
     * Expands to INSERT INTO pilot_profile ( profile, apn ) VALUES, to which tuples from
     * PilotProfile.toSqlValues are appended.
     */
    public static final String INSERT_PREFIX =
            String.format("INSERT INTO %s ( %s, %s ) VALUES ", "pilot_profile", "profile", "apn");

    public PilotProfileManager(Context context) {
        LogUtil.i(PILOT_TAG,
                String.format("PilotImsiManager() LOAD_PILOT = %b", LOAD_PILOT));

        String dbDir = getDbDirectory(context);
        dbPath = dbDir + "pilot.db";

        AssetUtil assetUtil = new AssetUtil(context);

        // Chosen anew on each construction, so a copy may come from a different suffixed source
        // than the previous one.
        String dbFileName = getDbName(context);

        if (new File(dbPath).exists()) { //存在pilot.db
            Optional<SQLiteDatabase> databaseOptional = openReadableDatabase();
            if (databaseOptional.isPresent()) {
                try {
                    int cacheVersion = databaseOptional.get().getVersion();
                    int dbVersion = assetUtil.readAssetVersion(dbFileName, 1);
                    LogUtil.i(PILOT_TAG,
                            String.format("PilotProfileManager() cacheVersion: %d, assetVersion: %d", cacheVersion, dbVersion));
                    // Only a newer asset version triggers a copy, and this check runs once, at
                    // construction.
                    if (dbVersion > cacheVersion) {
                        assetUtil.copyFileOnThread2(dbFileName, "pilot.db", dbDir);
                    }
                } catch (Exception e) {
                    LogUtil.e(PILOT_TAG,
                            "PilotImsiManager: " + e.getMessage());
                    assetUtil.copyFileOnThread2(dbFileName, "pilot.db", dbDir);
                } finally {
                    closeDatabase(databaseOptional.get());
                }
            }
        } else {
            assetUtil.copyFileOnThread2(dbFileName, "pilot.db", dbDir);
        }
    }

    public static String getDbDirectory(Context context) {
        return context.getFilesDir().getParent() + "/databases/";
    }

    /**
     * Parses a JSON array of pilot profiles and inserts them. Returns false when parsing gives
     * null or any batch fails. Batches already run stay in the table, because each execSql call
     * uses its own connection and no transaction spans them. An empty list inserts nothing and
     * returns true.
     */
    public boolean addPilotProfiles2(String pilotProfilesStr) {
        LogUtil.i(PILOT_TAG,
                "addPilotProfiles()");
        List<PilotProfile> profiles = GsonUtil.fromJsonList(pilotProfilesStr, PilotProfile[].class);
        if (profiles == null) {
            return false;
        }

        // rows are inserted in batches of 100
        String sql = INSERT_PREFIX;
        // Counts the tuples in the current statement; with 250 profiles the statements hold 100,
        // 100 and 50 rows.
        int offset = 0;
        for (PilotProfile profile : profiles) {
            sql = sql + profile.toSqlValues();

            ++offset;
            // Below 100 a separator is appended; at 100 the statement is run without one and a new
            // statement is started.
            if (offset < 100) {
                sql = sql + ", ";
            } else {
                if (!execSql(sql + ";")) {
                    return false;
                }
                offset = 0;
                sql = INSERT_PREFIX;
            }
        }
        if (offset != 0) {
            // The last partial batch ends with a trailing ", ", which the substring drops before
            // the semicolon is added.
            if (!execSql(sql.substring(0, sql.length() - 2) + ";")) {
                return false;
            }
        }

        return true;
    }

    /**
     * Deletes every row of pilot_profile and returns whether execSql succeeded.
     */
    public boolean clearPilotProfiles() {
        boolean result = execSql("delete from pilot_profile");
        LogUtil.i(PILOT_TAG,
                "clearPilotProfile() returns " + result);
        return result;
    }

    public final void closeDatabase(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Opens a read-write connection for each call and closes it in every case. Returns false when
     * the file is missing, cannot be opened, or the statement throws an SQLException.
     */
    public final boolean execSql(String sql) {
        LogUtil.i(PILOT_TAG,
                "execSQL()");
        Optional<SQLiteDatabase> databaseOptional = openWritableDatabase();
        if (!databaseOptional.isPresent()) {
            LogUtil.e(PILOT_TAG, "No available DB found");
            return false;
        }
        try {
            databaseOptional.get().execSQL(sql);
        } catch (SQLException e) {
            LogUtil.e(PILOT_TAG, "Unable to execSQL", e);
            return false;
        } finally {
            closeDatabase(databaseOptional.get());
        }

        return true;
    }

    @SuppressLint("Range")
    public final List<PilotProfile> readPilotProfiles(Cursor cursor) {
        if (cursor == null) {
            LogUtil.e(PILOT_TAG, "cursor is null");
            return new ArrayList<>(0);
        }
        List<PilotProfile> all = new ArrayList<>(cursor.getCount());
        try {
            if (cursor.moveToFirst()) {
                do {
                    String profile = cursor.getString(cursor.getColumnIndex("profile"));
                    String apn = cursor.getString(cursor.getColumnIndex("apn"));
                    ArrayList<ApnInfo> apns = new ArrayList<>();
                    if (!TextUtils.isEmpty(apn)) {
                        apns = ApnInfoCodec.parseApnInfoList(apn);
                    }
                    all.add(new PilotProfile(profile, apns));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtil.e(PILOT_TAG, "Find pilot error", e);
        } finally {
            cursor.close();
        }
        return all;
    }

    public final String getPilotDirectory(Context context) {
        return GlobalEngine.pilotRkb + File.separator;
    }

    public final String getDbName(Context context) {
        String pilotDir = getPilotDirectory(context);
        String dbName = pilotDir + "pilot" + randomDbSuffix() + ".db";
        LogUtil.i(PILOT_TAG, String.format("getDBName() returned: %s", dbName));
        return dbName;
    }

    /**
     * nextInt(20) gives 0 to 19, padded to two digits: 7 becomes _07 and 13 becomes _13, so names
     * run from pilot_00.db to pilot_19.db.
     */
    public final String randomDbSuffix() {
        int rd = new Random(System.currentTimeMillis()).nextInt(20);
        return "_" + (rd < 10 ? "0" + rd : String.valueOf(rd));
    }

    public final Optional<SQLiteDatabase> openReadableDatabase() {
        if (new File(dbPath).exists()) {
            SQLiteDatabase db = null;
            try {
                db = SQLiteDatabase.openDatabase(dbPath, null,
                        SQLiteDatabase.OPEN_READONLY);
            } catch (Exception e) {
                LogUtil.e(PILOT_TAG, "getReadableDatabase: " + e.getMessage());
            }
            return Optional.fromNullable(db);
        }
        return Optional.absent();
    }

    /**
     * Does the same checks as openReadableDatabase but opens read-write; execSql uses it for every
     * statement.
     */
    public final Optional<SQLiteDatabase> openWritableDatabase() {
        if (new File(dbPath).exists()) {
            SQLiteDatabase db = null;
            try {
                db = SQLiteDatabase.openDatabase(dbPath, null,
                        SQLiteDatabase.OPEN_READWRITE);
            } catch (Exception e) {
                LogUtil.e(PILOT_TAG, "getReadableDatabase: " + e.getMessage());
            }
            return Optional.fromNullable(db);
        }
        return Optional.absent();
    }

    /**
     * Returns absent when the database or the pilot_profile table is unavailable or the table has
     * no rows; otherwise it returns the row at an index drawn by nextInt over the row count.
     */
    public Optional<PilotProfile> selectPilotProfile2() {
        LogUtil.i(PILOT_TAG,
                "selectPilotProfile() ");


        Optional<SQLiteDatabase> databaseOptional = openReadableDatabase();
        if (!databaseOptional.isPresent()) {
            LogUtil.e(PILOT_TAG, "No available DB found");
            return Optional.absent();
        }

        Cursor cursor;
        try {
            cursor = databaseOptional.get().query(
                    "pilot_profile",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);
        } catch (SQLiteException e) {
            // A missing table surfaces here as an SQLiteException; the connection is closed before
            // returning.
            LogUtil.e(PILOT_TAG, "No available pilot table found");
            closeDatabase(databaseOptional.get());
            return Optional.absent();
        }

        List<PilotProfile> profiles = readPilotProfiles(cursor);

        closeDatabase(databaseOptional.get());

        if (profiles.isEmpty()) {
            LogUtil.e(PILOT_TAG, "No available Pilot profile found");
            return Optional.absent();
        }

        int index = new Random(System.currentTimeMillis()).nextInt(profiles.size());
        return Optional.of(profiles.get(index));
    }

}
