/*
 * SQLite store for the notification queue in notification.db. The metadata table holds one row per
 * record keyed by seq_number, and the seq table holds a single row, keyed by the literal "seq",
 * with the next number to hand out. saveRecord takes a number from that counter and writes the
 * record, loadRecords reads all rows back, and deleteRecord removes a row by its number. Errors
 * are logged, and the methods return what they have so far.
 */
package app.notify;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torleren.lpa.notification.NotificationEvent;
import com.torleren.masterbase.lite.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.fendevex.ApnInfoCodec;

/**
 * 待处理通知的持久化存储。
 */
public class NotificationStore extends SQLiteOpenHelper {
    private static final String METADATA_TABLE_NAME = "metadata";
    private static final String SEQ_TABLE_NAME = "seq";
    private static final String SEQ_NUMBER = "seq_number";
    private static final String ICCID = "iccid";
    public static final String ADDRESS = "address";
    private static final String MATCHING_ID = "matching_id";
    private static final String NUMBER = "number";
    private static final String EVENT = "event";
    private static final String SEQ = "seq";
    public static final String DROP_METADATA_TABLE_SQL = String.format("DROP TABLE IF EXISTS %s", METADATA_TABLE_NAME);
    public static final String DROP_SEQ_TABLE_SQL = String.format("DROP TABLE IF EXISTS %s", SEQ_TABLE_NAME);
    /**
     * seq_number is INTEGER PRIMARY KEY, so replace with a number already in use overwrites that
     * row.
     */
    public static final String CREATE_METADATA_TABLE_SQL = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY, %s VARCHAR, %s VARCHAR(20), %s VARCHAR, %s INTEGER)",
            METADATA_TABLE_NAME, SEQ_NUMBER, ADDRESS, ICCID, MATCHING_ID, EVENT);
    /**
     * The fixed key "seq" always targets the same counter row.
     */
    public static final String CREATE_SEQ_TABLE_SQL = String.format("CREATE TABLE %s (%s VARCHAR PRIMARY KEY, %s INTEGER)",
            SEQ_TABLE_NAME, SEQ, NUMBER);

    public NotificationStore(Context context) {
        // Schema version 1; raising it runs onUpgrade.
        super(context, "notification.db", null, 1);
    }

    /**
     * getColumnIndex can return -1 for a missing column, which the Range lint check flags; all
     * five columns come from the create statement. The event is stored as its int val and turned
     * back with NotificationEvent.of.
     */
    @SuppressLint("Range")
    public final NotificationRecord readRecord(Cursor cursor) {
        int seqNumber = cursor.getInt(cursor.getColumnIndex(SEQ_NUMBER));
        String address = cursor.getString(cursor.getColumnIndex(ADDRESS));
        String iccid = cursor.getString(cursor.getColumnIndex(ICCID));
        String matchingId = cursor.getString(cursor.getColumnIndex(MATCHING_ID));
        int event = cursor.getInt(cursor.getColumnIndex(EVENT));

        NotificationRecord record = new NotificationRecord(seqNumber,
                NotificationEvent.of(event), address, matchingId);
        record.setIccid(iccid);
        return record;
    }

    /**
     * For a record numbered 7 this builds "seq_number IS 7" through ApnInfoCodec, so only records
     * returned by loadRecords carry a stored number to match.
     */
    public void deleteRecord(NotificationRecord record) {
        try {
            Map<String, Object> conditions = new HashMap<>();
            conditions.put(SEQ_NUMBER, record.getSeqNumber());
            String whereClause = ApnInfoCodec.buildWhereClause(conditions);

            SQLiteDatabase db = getWritableDatabase();
            db.delete(METADATA_TABLE_NAME, whereClause, null);
        } catch (Exception e) {
            LogUtil.e("NotificationStore", "delete error: " + e.getMessage());
        }
    }

    public List<NotificationRecord> loadRecords() {
        List<NotificationRecord> records = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            // No ordering is requested, so rows come back in whatever order SQLite returns them;
            // on an error, the rows read so far are returned.
            cursor = db.query(METADATA_TABLE_NAME, null, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    records.add(readRecord(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtil.e("NotificationStore", "updateSeqNumber error: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return records;
    }

    public void saveRecord(NotificationRecord record) {
        try {
            // The record's own seqNumber is ignored and the counter supplies a new one, so saving
            // the same record twice stores two rows.
            int seqNumber = nextSeqNumber();

            ContentValues values = new ContentValues();
            values.put(SEQ_NUMBER, seqNumber);
            values.put(ICCID, record.getIccid());
            values.put(MATCHING_ID, record.getMatchingId());
            values.put(ADDRESS, record.getAddress());
            values.put(EVENT, record.getEvent().val());

            SQLiteDatabase db = getWritableDatabase();
            // replace inserts the row, or overwrites a row with the same seq_number.
            db.replace(METADATA_TABLE_NAME, null, values);
        } catch (Exception e) {
            LogUtil.e("NotificationStore", "save error: " + e.getMessage());
        }
    }

    /**
     * Returns the stored counter, or 0 when the table is empty or unreadable, and writes back one
     * more; the first record gets 0, the next 1.
     */
    @SuppressLint("Range")
    public final int nextSeqNumber() {
        Cursor cursor = null;
        int seqNumber = 0;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query(SEQ_TABLE_NAME, null, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                seqNumber = cursor.getInt(cursor.getColumnIndex(NUMBER));
            }
        } catch (Exception e) {
            LogUtil.e("NotificationStore", "updateSeqNumber error: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        try {
            ContentValues values = new ContentValues(1);
            values.put(SEQ, SEQ);
            values.put(NUMBER, seqNumber + 1);
            SQLiteDatabase db = getWritableDatabase();
            // replace on the fixed "seq" key keeps the table at a single row.
            db.replace(SEQ_TABLE_NAME, null, values);
        } catch (Exception e) {
            LogUtil.e("NotificationStore", "updateSeqNumber replace error: " + e.getMessage());
        }
        return seqNumber;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_METADATA_TABLE_SQL);
        db.execSQL(CREATE_SEQ_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops both tables, so pending notifications and the counter are lost and
        // numbering restarts at 0.
        db.execSQL(NotificationStore.DROP_METADATA_TABLE_SQL);
        db.execSQL(DROP_SEQ_TABLE_SQL);
        db.execSQL(CREATE_METADATA_TABLE_SQL);
        db.execSQL(CREATE_SEQ_TABLE_SQL);
    }
}
