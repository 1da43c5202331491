/*
 * Keeps profile records in one SQLite table keyed by ICCID and serves them through the
 * ProfileRepository methods. Writes build ContentValues from a ProfileInfo. Expiration time,
 * quota, usage and start time are turned into strings and encrypted by the key-store helper, and
 * reads decrypt them back into longs. List fields are joined into one column on write and split
 * again on read. Query and delete filters become a column-to-value map, which buildSelection turns
 * into an AND selection. Schema upgrades add columns step by step up to version 7 and encrypt the
 * numeric values of older rows once.
 */
package app.profile2;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Optional;
import com.google.common.collect.Iterables;
import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.PackageUtil;
import com.torleren.masterbase.lite.util.threadpool.ThreadManager;
import com.torleren.masterbase.lite.util.threadpool.runnable.CommonRunnable;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;

import app.activation.ActivationCode;
import app.fendevex.ApnInfoCodec;
import keystore.KeyStoreHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One injected instance holds both the SQLite helper state and the key-store helper used by every
 * repository call.
 */
@Singleton
public class ProfileDatabase extends SQLiteOpenHelper implements ProfileRepository {

    /**
     * Built from the interface's simple name, so log lines carry that name rather than this
     * class's.
     */
    public static final String TAG = ProfileRepository.class.getSimpleName();

    /**
     * iccid is the primary key, so the replace() in enableProfile overwrites any row with the same
     * ICCID. The four BIGINT columns expiration_time, quota, usage and start_time hold encrypted
     * strings after writes, which SQLite's type affinity allows. There are 22 placeholders after
     * the table name and 22 column names, and they must stay paired in order.
     */
    public static final String CREATE_TABLE_SQL = String.format(
            "CREATE TABLE %s (" +
                    "%s VARCHAR(20) PRIMARY KEY, " +
                    "%s VARCHAR, " +
                    "%s VARCHAR, " +
                    "%s BIT, " +
                    "%s BIGINT, " +
                    "%s INTEGER, " +
                    "%s BIGINT, " +
                    "%s FLOAT, " +
                    "%s BIGINT, " +
                    "%s BIGINT, " +
                    "%s VARCHAR, " +
                    "%s VARCHAR, " +
                    "%s INTEGER, " +
                    "%s INTEGER, " +
                    "%s VARCHAR, " +
                    "%s VARCHAR, " +
                    "%s VARCHAR, " +
                    "%s VARCHAR, " +
                    "%s INTEGER, " +
                    "%s VARCHAR, " +
                    "%s VARCHAR, " +
                    "%s VARCHAR" +
                    ")",
            "profile_info",
            "iccid",
            "imsi",
            "apn",
            "is_pilot",
            "expiration_time",
            "plan_type",
            "quota",
            "weight",
            "usage",
            "start_time",
            "permit_package",
            "forbid_package",
            "rat",
            "pilot_associated_orderId",
            "signature",
            "package_name",
            "dpAddress",
            "matchingId",
            "bizType",
            "orderNo",
            "simDisplayName",
            "spn"
    );

    /**
     * Used by onDowngrade and by upgrades from version 1 or below; both recreate the table
     * straight after, so every row is lost.
     */
    public static final String DROP_TABLE_SQL = String.format("DROP TABLE IF EXISTS %s",
            "profile_info");


    /**
     * Used for key-store setup, for the app signature and for the package name written during
     * migration and pilot setup.
     */
    public final Context context;


    /**
     * 在后台线程中初始化，完成前为 null
     */
    @Nullable
    public KeyStoreHelper dataSource;


    /**
     * Opens "info.db" at schema version 7; SQLiteOpenHelper opens the file lazily on the first
     * getReadableDatabase or getWritableDatabase call. The key-store helper is built on a
     * thread-pool task, so dataSource can still be null right after construction.
     * migrateLegacyRows builds it itself for that reason.
     */
    @Inject
    public ProfileDatabase(Context context) {
        super(context, "info.db", null, 7);
        this.context = context;
        ThreadManager.getInstance()
                .start(new CommonRunnable() {
                    @Override
                    public boolean onRequest() {
                        dataSource = KeyStoreHelper.getInstance(context).init();
                        return true;
                    }
                });
    }

    /**
     * Example: addColumnSql("spn", "VARCHAR") gives "ALTER TABLE profile_info ADD spn VARCHAR".
     * Rows that already exist get NULL in the new column.
     */
    public final String addColumnSql(String columnName, String columnType) {
        return String.format(
                "ALTER TABLE %s ADD %s %s",
                "profile_info",
                columnName,
                columnType
        );

    }


    /**
     * Reads the row the cursor currently points at, so the caller must position it first. Every
     * name looked up here exists in the version 7 schema; getColumnIndex returns -1 for an unknown
     * name, which is the warning the Range suppression hides.
     */
    @SuppressLint("Range")
    @Nullable
    public final ProfileInfo readProfileInfo(Cursor cursor) {
        String iccid = cursor.getString(cursor.getColumnIndex("iccid"));
        String imsi = cursor.getString(cursor.getColumnIndex("imsi"));
        String apn = cursor.getString(cursor.getColumnIndex("apn"));
        // Only a stored 1 counts as true; 0 and NULL (read as 0) both give false.
        boolean isPilot = (cursor.getInt(cursor.getColumnIndex("is_pilot")) == 1);
        int planType = cursor.getInt(cursor.getColumnIndex("plan_type"));

        // The four encrypted columns are decrypted in one call, and the argument order fixes the
        // indices: 0 expiration, 1 quota, 2 usage, 3 start time.
        long[] decrypted = parseLongs(
                cursor.getString(cursor.getColumnIndex("expiration_time")),
                cursor.getString(cursor.getColumnIndex("quota")),
                cursor.getString(cursor.getColumnIndex("usage")),
                cursor.getString(cursor.getColumnIndex("start_time"))
        );
        long expirationTime = decrypted[0];
        long quota = decrypted[1];
        long usage = decrypted[2];
        long startTime = decrypted[3];

        String permitPackage = cursor.getString(cursor.getColumnIndex("permit_package"));
        String forbidPackage = cursor.getString(cursor.getColumnIndex("forbid_package"));
        // A NULL column reads as 0 through getInt, so the boxed value is never null here.
        Integer pilotAssociatedOrderId = cursor.getInt(cursor.getColumnIndex("pilot_associated_orderId"));
        int rat = cursor.getInt(cursor.getColumnIndex("rat"));
        String signature = cursor.getString(cursor.getColumnIndex("signature"));
        String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
        String dpAddress = cursor.getString(cursor.getColumnIndex("dpAddress"));
        String matchingId = cursor.getString(cursor.getColumnIndex("matchingId"));

        int bizType = cursor.getInt(cursor.getColumnIndex("bizType"));


        String orderNo = cursor.getString(cursor.getColumnIndex("orderNo"));

        String simDisplayName = cursor.getString(cursor.getColumnIndex("simDisplayName"));

        String spn = cursor.getString(cursor.getColumnIndex("spn"));

        // Weight is set to 1 whatever the stored column holds.
        ProfileInfo profileInfo = new ProfileInfo()
                .setIccid(iccid)
                .setIsPilot(isPilot)
                .setExpirationTime(expirationTime)
                .setPlanType(planType)
                .setQuota(quota)
                .setWeight((float) 1)
                .setUsage(usage)
                .setStartTime(startTime)

                .setRat(rat)
                .setPilotAssociatedOrderId(pilotAssociatedOrderId)
                .setSignature(signature)
                .setPackageName(packageName)
                .setDpAddress(dpAddress)
                .setMatchingId(matchingId)
                .setBizType(bizType)
                .setOrderNo(orderNo)
                .setSimDisplayName(simDisplayName)
                .setSpn(spn);

        // A null or empty column leaves the list unset; enableProfile stores "" for empty package
        // lists, and that value lands here.
        if (!TextUtils.isEmpty(permitPackage)) {
            profileInfo.setPermitPackages(ApnInfoCodec.splitKeys(permitPackage));
        }
        if (!TextUtils.isEmpty(forbidPackage)) {
            profileInfo.setForbidPackages(ApnInfoCodec.splitKeys(forbidPackage));
        }
        // The counterpart of joinKeys in enableProfile.
        if (!TextUtils.isEmpty(imsi)) {
            profileInfo.setImsis(ApnInfoCodec.splitKeys(imsi));
        }
        // The counterpart of joinApnInfos in enableProfile.
        if (!TextUtils.isEmpty(apn)) {
            profileInfo.setApns(ApnInfoCodec.parseApnInfoList(apn));
        }


        return profileInfo;
    }

    /**
     * Decrypts all inputs in one call and parses each result as a decimal long; the result has the
     * same length as the input. If the helper is not ready or decrypt returns null, every slot
     * stays 0. A decrypted value that is not a number throws NumberFormatException; readProfiles
     * catches it, and rows read before that point are kept.
     */
    @NonNull
    public final long[] parseLongs(@NonNull String... values) {
        long[] results = new long[values.length];
        if (dataSource == null) {
            return results;
        }
        String[] decrypted = dataSource.decrypt(values);
        if (decrypted == null) {
            return results;
        }
        // Bounded by the decrypted length, so if fewer strings come back, the trailing slots keep
        // 0.
        for (int i = 0; i < decrypted.length; ++i) {
            results[i] = Long.parseLong(decrypted[i]);
        }
        return results;
    }

    /**
     * A null where clause removes every row. Exceptions are logged and not rethrown, so callers
     * get no failure signal.
     */
    public void deleteAll() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            int affectedRows = db.delete("profile_info", null, null);
            LogUtil.i(TAG, "deleteAll: " + affectedRows);
        } catch (Exception e) {
            LogUtil.e(TAG, "deleteAll: " + e.getMessage());
        }
    }

    /**
     * @param filter
     * @return True 表示执行成功 (SQLiteDatabase.delete() returns >= 0)
     */
    public boolean deleteProfiles(@NonNull ProfileFilter filter) {
        // Null values in the map are dropped by buildSelection. If nothing is left, the delete is
        // skipped entirely: affectedRows stays -1 and false is returned, because an empty where
        // clause would otherwise remove every row.
        Map<String, Object> conditions = toConditions(filter);
        List<String> whereArgs = new ArrayList<>();
        String whereClause = buildSelection(conditions, whereArgs);
        int affectedRows = -1;
        if (!whereClause.isEmpty()) {
            SQLiteDatabase db = getWritableDatabase();
            affectedRows = db.delete("profile_info", whereClause,
                    whereArgs.toArray(new String[0]));
        }
        LogUtil.i(TAG, "SQLiteDatabase.delete() returns " + affectedRows);
        // True whenever the delete ran, even if no row matched.
        return (affectedRows >= 0);
    }

    /**
     * Each non-null entry becomes "key = ?", the entries are joined with AND, and the value is
     * appended to args as a string in the same order, so placeholders and arguments line up.
     * Example: {iccid: "A", signature: null, package_name: "p"} gives "iccid = ? AND package_name
     * = ?" with args ["A", "p"]; the actual order follows HashMap iteration. If every value is
     * null, the result is an empty string. Keys go into the SQL as they are; here they come only
     * from the fixed names in toConditions.
     */
    @NonNull
    private static String buildSelection(@NonNull Map<String, Object> conditions,
                                         @NonNull List<String> args) {
        StringBuilder selection = new StringBuilder();
        for (Map.Entry<String, Object> entry : conditions.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            selection.append(entry.getKey()).append(" = ?");
            args.add(String.valueOf(entry.getValue()));
        }
        return selection.toString();
    }

    /**
     * Turns each Long into its decimal string, with null becoming "0", then encrypts the batch.
     * Example: (5L, null) becomes ["5", "0"] before encryption. If the helper is null, an array of
     * nulls of the same length is returned. If encrypt returns null, the plain decimal strings are
     * returned.
     */
    @NonNull
    public final String[] toStringValues(@NonNull Long... values) {
        String[] results = new String[values.length];
        if (dataSource == null) {
            return results;
        }
        for (int i = 0; i < values.length; ++i) {
            Long value = values[i];
            if (value == null) {
                results[i] = String.valueOf(0L);
            } else {
                results[i] = String.valueOf(value);
            }
        }
        String[] encrypted = dataSource.encrypt(results);
        if (encrypted == null) {
            return results;
        }
        return encrypted;
    }

    /**
     * Takes ownership of the cursor and closes it in every path. A null cursor, which the callers
     * pass when their query threw, makes moveToFirst throw. That exception is caught and logged,
     * so the result is an empty list. Any other exception mid-loop keeps the profiles read so far.
     */
    @NonNull
    public final List<ProfileInfo> readProfiles(@Nullable Cursor cursor) {
        List<ProfileInfo> profiles = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    ProfileInfo profileInfo = readProfileInfo(cursor);
                    if (profileInfo != null) {
                        profiles.add(profileInfo);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "findAllProfileInfo: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return profiles;
    }

    /**
     * A non-empty ICCID wins: dpAddress and matchingId are then left out even if an activation
     * code is present. Signature and package name are always put, possibly as null, and
     * buildSelection drops nulls. Example: a filter with only an activation code and a package
     * name yields conditions on dpAddress, matchingId and package_name.
     */
    @NonNull
    public final Map<String, Object> toConditions(@NonNull ProfileFilter filter) {
        Map<String, Object> conditions = new HashMap<>();
        ActivationCode code = filter.getProfile();
        if (!TextUtils.isEmpty(filter.getIccid())) {
            conditions.put("iccid", filter.getIccid());
        } else if (code != null) {
            conditions.put("dpAddress", code.getSmdpAddress());
            conditions.put("matchingId", code.getMatchingId());
        }
        conditions.put("signature", filter.getSignature());
        conditions.put("package_name", filter.getPackageName());
        return conditions;
    }

    /**
     * Changes only the columns present in values. It returns the number of rows changed, which is
     * 0 or 1 because iccid is the primary key. It takes the database as a parameter so onUpgrade
     * can pass the instance it was given.
     */
    public final int updateByIccid(
            @NonNull SQLiteDatabase db,
            @NonNull String iccid,
            @NonNull ContentValues values
    ) {
        int affectedRows = db.update("profile_info",
                values, "iccid = ?",
                new String[]{iccid});
        return affectedRows;
    }


    /**
     * 加密已有行的数值列，并补充 signature 和 package_name
     */
    @SuppressLint("Range")
    public final void migrateLegacyRows(SQLiteDatabase db) {

        // Updates are gathered per ICCID first and written only after the cursor is closed, so
        // rows are not changed while the query over them is still open.
        Map<String, ContentValues> bulks = new HashMap<>();
        // This runs inside onUpgrade, possibly before the background init finishes. Setting the
        // field here lets toStringValues encrypt instead of returning nulls.
        if (dataSource == null) {
            dataSource = KeyStoreHelper.getInstance(context).init();
        }
        Cursor cursor = null;
        try {
            cursor = db.query("profile_info",
                    new String[]{"iccid", "signature", "package_name", "expiration_time", "quota", "usage", "start_time"},
                    null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    String iccid = cursor.getString(cursor.getColumnIndex("iccid"));
                    // Rows from before this upgrade hold plain integers in these columns, so
                    // getLong reads them directly before they are re-stored encrypted.
                    long expirationTime = cursor.getLong(cursor.getColumnIndex("expiration_time"));
                    long quota = cursor.getLong(cursor.getColumnIndex("quota"));
                    long usage = cursor.getLong(cursor.getColumnIndex("usage"));
                    long startTime = cursor.getLong(cursor.getColumnIndex("start_time"));

                    ContentValues values = new ContentValues();
                    String[] encrypted = toStringValues(expirationTime, quota, usage, startTime);
                    // Signature and package name are filled from the running app, so later filters
                    // on these columns match migrated rows.
                    values.put("signature", PackageUtil.getSignature(context));
                    values.put("package_name", context.getPackageName());
                    values.put("expiration_time", encrypted[0]);
                    values.put("quota", encrypted[1]);
                    values.put("usage", encrypted[2]);
                    values.put("start_time", encrypted[3]);
                    bulks.put(iccid, values);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A read error ends the collection; rows gathered before it are still updated in the
            // loop below.
            LogUtil.e(TAG, "findDeviceInfo error: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // No transaction is opened here; SQLiteOpenHelper already runs onUpgrade inside one.
        for (String iccid : bulks.keySet()) {
            ContentValues values = bulks.get(iccid);
            if (values == null) {
                continue;
            }
            updateByIccid(db, iccid, values);
        }
    }


    @NonNull
    @Override
    public List<ProfileInfo> queryProfiles(ProfileFilter filter) {
        // A null filter leaves the selection null, so every row is returned.
        Cursor cursor = null;
        String selection = null;
        String[] selectionArgs = null;
        if (filter != null) {
            Map<String, Object> conditions = toConditions(filter);
            List<String> args = new ArrayList<>();
            selection = buildSelection(conditions, args);
            selectionArgs = args.toArray(new String[0]);
        }
        try {
            SQLiteDatabase database = getReadableDatabase();
            cursor = database.query(
                    "profile_info", null, selection, selectionArgs, null, null, null);
        } catch (Exception e) {
            LogUtil.e(TAG, "findProfilesInfo error: " + e.getMessage());
        }
        // The cursor is null if the query threw; readProfiles then returns an empty list.
        return readProfiles(cursor);
    }

    /**
     * @param iccid
     * @param usage
     * @return True 表示更新成功 (SQLiteDatabase.update() returns == 1)
     */
    @Override
    public boolean reserveSpace(String iccid, long usage) {
        // Replaces the stored usage with the given value, encrypted; it does not add to it. An
        // unknown ICCID updates nothing and returns false.
        ContentValues values = new ContentValues();
        values.put("usage", toStringValues(usage)[0]);

        int affectedRows = updateByIccid(getWritableDatabase(), iccid, values);

        LogUtil.i(TAG, String.format(
                "updateTrafficUsage(iccid: %s, usage: %s) returns %s",
                CommonUtil.desensitizeStr(iccid), usage, affectedRows
        ));

        return (affectedRows == 1);
    }

    /**
     * The name that FendeVexServiceStub calls for updateStatus, which writes the expiration time.
     */
    @Override
    public boolean updateExpirationTime(String iccid, long expirationTime) {
        // Both names end up writing the encrypted expiration_time column.
        return updateStatus(iccid, expirationTime);
    }

    /**
     * Profiles are stored under 20-digit ICCIDs, so a 19-digit one gets its trailing "F".
     */
    @Override
    public String resolveIccid(String iccid) {
        // Only the length is checked: a 20-character value, a null or any other length comes back
        // unchanged.
        return iccid != null && iccid.length() == 19 ? iccid + "F" : iccid;
    }

    /**
     * Gives absent when no row matches or the query threw. getOnlyElement with a default yields
     * null for an empty list and throws for more than one row, which the primary key on iccid
     * rules out.
     */
    @Override
    public Optional<ProfileInfo> findProfile(String iccid) {
        Cursor cursor = null;

        String[] whereClause = {iccid};
        try {
            SQLiteDatabase database = getReadableDatabase();
            cursor = database.query("profile_info", null, "iccid = ?", whereClause,
                    null, null, null);
        } catch (Exception e) {
            LogUtil.e(TAG, "findProfileInfo error: " + e.getMessage());
        }
        return Optional.fromNullable(Iterables.getOnlyElement(readProfiles(cursor), null));
    }

    @Override
    public boolean deleteProfile(String iccid) {
        // Returns what deleteProfiles returns, so true can mean zero rows matched.
        return deleteProfiles(new ProfileFilter(iccid));
    }

    /**
     * @param profileInfo
     * @return True 表示执行成功 (SQLiteDatabase.replace() returns != -1)
     */
    @Override
    public boolean enableProfile(ProfileInfo profileInfo) {
        // Inserts a row or fully replaces the one with this ICCID. The old row is read first so
        // imsi, usage and start time can carry over. Because replace deletes the conflicting row
        // and inserts a new one, any column not put into values ends up NULL.
        String iccid = profileInfo.getIccid();
        Optional<ProfileInfo> old = findProfile(iccid);

        ContentValues values = new ContentValues();
        values.put("iccid", iccid);

        // 有返回，用返回的，无返回，用老数据
        ArrayList<String> imsis = profileInfo.getImsis();
        // New IMSIs win. Otherwise the stored ones are kept; if neither exists, imsi is not put
        // and becomes NULL.
        if (imsis != null && imsis.size() > 0) {
            values.put("imsi", ApnInfoCodec.joinKeys(imsis));
        } else if (old.isPresent()) {
            ArrayList<String> old_imsi = old.get().getImsis();
            if (old_imsi != null && old_imsi.size() > 0) {
                values.put("imsi", ApnInfoCodec.joinKeys(old_imsi));
            }
        }

        // Pilot profiles are forced to plan type 3 and get a fixed permit list of two other apps'
        // packages plus this app's own. This replaces any list the caller passed and changes the
        // caller's ProfileInfo object.
        if (Boolean.TRUE.equals(profileInfo.getIsPilot())) {
            profileInfo.setPlanType(3);
            ArrayList<String> pkgs = new ArrayList<>();
            pkgs.add("com.tencent.mm");
            pkgs.add("com.eg.android.AlipayGphone");
            pkgs.add(context.getPackageName());
            profileInfo.setPermitPackages(pkgs);
        }


        values.put("apn", ApnInfoCodec.joinApnInfos(profileInfo.getApns()));
        // A null flag is stored as NULL, which readProfileInfo reads as false.
        values.put("is_pilot", profileInfo.getIsPilot());
        values.put("plan_type", profileInfo.getPlanType());
        values.put("weight", 1.0F);


        // Usage and start time are taken from the argument only when their override flag is true;
        // a null flag counts as false. Otherwise the old row's values are used, or 0 if there is
        // no old row. Example: override off and old usage 500 stores 500.
        long u = 0;
        long st = 0;
        if (profileInfo.getOverrideUsage() != null && profileInfo.getOverrideUsage()) {
            u = profileInfo.getUsage();
        } else {
            if (old.isPresent()) {
                u = old.get().getUsage();
            }
        }
        if (profileInfo.getOverrideStartTime() != null && profileInfo.getOverrideStartTime()) {
            st = profileInfo.getStartTime();
        } else {
            if (old.isPresent()) {
                st = old.get().getStartTime();
            }
        }
        // One encrypt call for all four values; the index order must match the parseLongs call in
        // readProfileInfo.
        String[] encrypted = toStringValues(profileInfo.getExpirationTime(), profileInfo.getQuota(), u, st);
        values.put("expiration_time", encrypted[0]);
        values.put("quota", encrypted[1]);
        values.put("usage", encrypted[2]);
        values.put("start_time", encrypted[3]);


        ArrayList<String> pkgs_1 = profileInfo.getPermitPackages();
        ArrayList<String> pkgs_2 = profileInfo.getForbidPackages();
        // Empty or null lists are stored as "" and read back as unset lists.
        String permit_package = "";
        String forbid_package = "";
        if (pkgs_1 != null && !pkgs_1.isEmpty()) {
            permit_package = ApnInfoCodec.joinKeys(pkgs_1);
        }
        if (pkgs_2 != null && !pkgs_2.isEmpty()) {
            forbid_package = ApnInfoCodec.joinKeys(pkgs_2);
        }


        values.put("permit_package", permit_package);
        values.put("forbid_package", forbid_package);

        values.put("rat", profileInfo.getRat());
        values.put("pilot_associated_orderId", profileInfo.getPilotAssociatedOrderId());
        values.put("signature", profileInfo.getSignature());
        values.put("package_name", profileInfo.getPackageName());
        values.put("dpAddress", profileInfo.getDpAddress());
        values.put("matchingId", profileInfo.getMatchingId());
        values.put("bizType", profileInfo.getBizType());
        values.put("orderNo", profileInfo.getOrderNo());

        values.put("simDisplayName", profileInfo.getSimDisplayName());

        values.put("spn", profileInfo.getSpn());

        SQLiteDatabase database = getWritableDatabase();
        // Android's replace returns -1 on failure instead of throwing.
        long rowId = database.replace("profile_info", null, values);
        LogUtil.i(TAG, "SQLiteDatabase.replace() returns " + rowId);
        return (rowId != -1);
    }

    /**
     * Fresh installs get the full version 7 schema directly, and onUpgrade does not run.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.i(TAG, "onCreate()");
        db.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * Any downgrade wipes all data and recreates the current schema.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.i(TAG, "onDowngrade()");
        db.execSQL(DROP_TABLE_SQL);
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.i(TAG, String.format("onUpgrade() %s -> %s", oldVersion, newVersion));
        // The steps are cumulative: each "oldVersion <= n" block applies the change for version
        // n+1. For example, from version 3 the blocks for 3, 4, 5 and 6 all run in order. Version
        // 1 or below recreates the table and returns, because the new table already has every
        // column.
        if (oldVersion <= 1) {
            // 删除所有老数据
            db.execSQL(DROP_TABLE_SQL);
            db.execSQL(CREATE_TABLE_SQL);
            return;
        }
        if (oldVersion <= 2) {
            // 添加 rat 列
            db.execSQL(addColumnSql("rat", "INTEGER"));
        }
        if (oldVersion <= 3) {
            // 添加 pilot_associated_orderId 列
            db.execSQL(addColumnSql("pilot_associated_orderId", "INTEGER"));
        }
        // The migration must run after its columns are added, since it writes signature and
        // package_name. It reads only columns that exist at this step.
        if (oldVersion <= 4) {
            // 添加 signature, package_name, dpAddress, matchingId, bizType, orderNo 列
            db.execSQL(addColumnSql("signature", "VARCHAR"));
            db.execSQL(addColumnSql("package_name", "VARCHAR"));
            db.execSQL(addColumnSql("dpAddress", "VARCHAR"));
            db.execSQL(addColumnSql("matchingId", "VARCHAR"));
            db.execSQL(addColumnSql("bizType", "INTEGER"));

            db.execSQL(addColumnSql("orderNo", "VARCHAR"));
            // 迁移老数据
            migrateLegacyRows(db);
        }

        if (oldVersion <= 5) {
            // 添加 simDisplayName
            db.execSQL(addColumnSql("simDisplayName", "VARCHAR"));
        }

        if (oldVersion <= 6) {
            // 添加 spn
            db.execSQL(addColumnSql("spn", "VARCHAR"));
        }
    }

    /**
     * @param iccid
     * @param status
     * @return True 表示更新成功 (SQLiteDatabase.update() returns == 1)
     */
    @Override
    public boolean updateStatus(String iccid, long status) {
        // The status value is stored, encrypted, in expiration_time. True only when exactly one
        // row is updated.
        ContentValues values = new ContentValues();
        values.put("expiration_time", toStringValues(status)[0]);
        int affectedRows = updateByIccid(getWritableDatabase(), iccid, values);

        LogUtil.i(TAG, String.format(
                "updateExpirationTime(iccid: %s, expirationTime: %s) returns %s",
                CommonUtil.desensitizeStr(iccid), status, affectedRows
        ));
        return (affectedRows == 1);
    }

    @Override
    public String queryStatus(String orderNo) {
        // Also returns "" when the query throws, because readProfiles then yields an empty list.
        Cursor cursor = null;

        String[] whereClause = {orderNo};
        try {
            SQLiteDatabase database = getReadableDatabase();
            cursor = database.query("profile_info", null, "orderNo = ?", whereClause,
                    null, null, null);
        } catch (Exception e) {
            LogUtil.e(TAG, "getIccidByOrderNo error: " + e.getMessage());
        }
        // orderNo is not unique. The first match is taken, and no match returns "".
        ProfileInfo onlyObj = Iterables.getFirst(readProfiles(cursor), null);
        if (onlyObj == null) {
            return "";
        }
        // Without an ORDER BY, the row that comes first is whichever SQLite returns first.
        return onlyObj.getIccid();
    }
}
