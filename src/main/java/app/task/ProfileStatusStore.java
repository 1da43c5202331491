/*
 * Keeps profile status records in a local SQLite table and returns them as ASN.1 ProfileStatus
 * objects. SQLiteOpenHelper creates the table on first open through onCreate. queryByVersion
 * selects rows by the version column and maps each one through readStatus, and deleteByVersion
 * removes that same set of rows. A schema upgrade or a failed query drops and recreates the table,
 * discarding every stored row.
 */
package app.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beanit.asn1bean.ber.types.string.BerUTF8String;
import com.belvario.asn1bean.bip.Int64;
import com.belvario.asn1bean.bip.ProfileStatus;
import com.torleren.masterbase.lite.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ProfileStatusStore extends SQLiteOpenHelper {
    
    /**
     * Raising this value makes onUpgrade drop and recreate the table on the next open, so existing
     * rows are not migrated.
     */
    private static final int VERSION = 1;
    private static final String NAME = "profile_status.db";

    private static final String TABLE_NAME = "profile_status";
    private static final String ITEM_TIME = "time";
    private static final String ITEM_IMSI = "imsi";
    private static final String ITEM_ACTION_TYPE = "action_type";
    private static final String ITEM_ICCID = "iccid";
    private static final String ITEM_ORDER_NO = "order_no";
    private static final String ITEM_VERSION = "version";
    /**
     * time is the primary key, so at most one row can exist per time value; version is a stored
     * column used only for filtering.
     */
    public static final String CREATE_TABLE_SQL = String.format("CREATE TABLE %s (%s BIGINT PRIMARY KEY, %s VARCHAR(30), %s VARCHAR(20), %s VARCHAR(30), %s VARCHAR(100), %s VARCHAR(20))",
            TABLE_NAME,
            ITEM_TIME,
            ITEM_IMSI,
            ITEM_ACTION_TYPE,
            ITEM_ICCID,
            ITEM_ORDER_NO,
            ITEM_VERSION);

    public static final String DROP_TABLE_SQL = String.format("DROP TABLE IF EXISTS %s", TABLE_NAME);

    public ProfileStatusStore(Context context) {
        // Uses the application context so the helper does not keep the caller's context alive.
        super(context.getApplicationContext(), NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        db.execSQL(DROP_TABLE_SQL);
        db.execSQL(CREATE_TABLE_SQL);
    }

    public void resetTable() {
        // SQLiteOpenHelper caches its open database, so both statements run on the same
        // connection; every row is lost.
        getWritableDatabase().execSQL(DROP_TABLE_SQL);
        getWritableDatabase().execSQL(CREATE_TABLE_SQL);
    }

    /**
     * Deletes the rows stored for the given version.
     */
    public void deleteByVersion(String version) {
        String whereClause = ITEM_VERSION + " = ?";
        String[] whereArgs = {version};
        getWritableDatabase().delete(TABLE_NAME, whereClause, whereArgs);
    }

    public List<ProfileStatus> queryByVersion(String version) {
        String selection = ITEM_VERSION + " = ?";
        String[] selectionArgs = {version};

        Cursor cursor = null;
        List<ProfileStatus> profileStatuses = new ArrayList<>();
        try {
            // Null columns select every column, and with no ORDER BY the row order is whatever
            // SQLite returns; rows match on version equality only.
            cursor = getReadableDatabase().query(TABLE_NAME, null, selection, selectionArgs,
                    null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    ProfileStatus profileStatus = readStatus(cursor);
                    profileStatuses.add(profileStatus);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // The reset can happen after some rows were already read, so the caller may get a
            // partial list, and later queries see an empty table.
            LogUtil.e("ProfileStatusStore","load: " + e.getMessage());
            // Recreate the table after a failed load
            resetTable();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return profileStatuses;
    }

    @SuppressLint("Range")
    public final ProfileStatus readStatus(Cursor cursor) {
        String iccid = cursor.getString(cursor.getColumnIndex(ITEM_ICCID));
        String imsi = cursor.getString(cursor.getColumnIndex(ITEM_IMSI));
        String actionType = cursor.getString(cursor.getColumnIndex(ITEM_ACTION_TYPE));
        long time = cursor.getLong(cursor.getColumnIndex(ITEM_TIME));
        String orderNo = cursor.getString(cursor.getColumnIndex(ITEM_ORDER_NO));

        ProfileStatus profileStatus = new ProfileStatus();
        profileStatus.setIccid(new BerUTF8String(iccid));
        profileStatus.setImsi(new BerUTF8String(imsi));
        profileStatus.setActionType(new BerUTF8String(actionType));
        profileStatus.setTime(new Int64(time));
        profileStatus.setOrderNo(new BerUTF8String(orderNo));

        return profileStatus;
    }
}
