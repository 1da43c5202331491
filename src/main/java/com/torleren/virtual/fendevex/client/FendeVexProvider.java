package com.torleren.virtual.fendevex.client;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.torleren.virtual.fendevex.client.profile.ProfileInfo;

import java.util.Map;
import java.util.TreeMap;

/**
 * Read-only provider of the profile enabled in each slot: one row of slot, ICCID, order number and
 * owning package per enabled slot.
 */
public class FendeVexProvider extends ContentProvider {
    public static final String[] COLUMNS = {"slot", "iccid", "order_no", "package_name"};
    private static final Map<Integer, ProfileInfo> PROFILES = new TreeMap<>();

    public static void saveProfile(int slotId, ProfileInfo profileInfo) {
        synchronized (PROFILES) {
            PROFILES.put(slotId, profileInfo);
        }
    }

    public static void clearProfile(int slotId) {
        synchronized (PROFILES) {
            PROFILES.remove(slotId);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        synchronized (PROFILES) {
            for (Map.Entry<Integer, ProfileInfo> entry : PROFILES.entrySet()) {
                ProfileInfo info = entry.getValue();
                cursor.addRow(new Object[] {entry.getKey(), info.getIccid(), info.getOrderNo(),
                        info.getPackageName()});
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read-only");
    }
}
