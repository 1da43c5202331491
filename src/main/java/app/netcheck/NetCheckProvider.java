package app.netcheck;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Serves the stored network check reports at content://com.torleren.provider.netcheck: query
 * returns every report in column order, delete empties the table.
 */
public class NetCheckProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return NetCheckRepository.getInstance(getContext()).loadReports();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return NetCheckRepository.getInstance(getContext()).clearAll();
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
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read-only");
    }
}
