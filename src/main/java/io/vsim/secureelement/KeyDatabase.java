/*
 * Stores key blobs in a one-column SQLite table and uses each row's implicit rowid as the key's
 * id. insert encodes the new rowid as four big-endian bytes. delete and AuthRkbImpl decode those
 * bytes back with bytesToRowId, so all three must agree on the same encoding. Each operation opens
 * the database and then closes the helper itself.
 */
package io.vsim.secureelement;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.common.primitives.Ints;

import javax.inject.Inject;

/**
 * Provides a SQLite implementation of the RKB key store.
 */
public class KeyDatabase extends SQLiteOpenHelper implements seapi.KeyEncryptor {
  /**
   * Changing this value runs onUpgrade or onDowngrade, which drop and recreate the table and so
   * discard every stored key.
   */
  private static final int DATABASE_VERSION = 1;
  private static final String DATABASE_NAME = "key.db";
  private static final String TABLE_NAME = "key";
  private static final String COL_KEY = "key";

  public static final String TAG = seapi.KeyEncryptor.class.getSimpleName();

  /**
   * Only the blob column is declared, because ids come from SQLite's implicit rowid.
   */
  public static final String CREATE_TABLE_SQL =
      String.format("CREATE TABLE %s (%s BLOB)", TABLE_NAME, COL_KEY);
  public static final String DROP_TABLE_SQL =
      String.format("DROP TABLE IF EXISTS %s", TABLE_NAME);

  @Inject
  public KeyDatabase(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL(CREATE_TABLE_SQL);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // An upgrade keeps no data: the table is dropped and created empty.
    db.execSQL(DROP_TABLE_SQL);
    db.execSQL(CREATE_TABLE_SQL);
  }

  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    db.execSQL(DROP_TABLE_SQL);
    db.execSQL(CREATE_TABLE_SQL);
  }

  /** Deletes the key at position row from storage. */
  @SuppressWarnings("MethodParameterNamingConvention")
  @Override
  public boolean delete(byte[] row) throws KeyStoreException {
    int rowId = bytesToRowId(row);
    SQLiteDatabase database = getWritableDatabase();
    // The result is true only if a row matched, so an unknown id gives false rather than an
    // exception.
    int rowsDeleted = database.delete(TABLE_NAME, "rowid = " + rowId, null);
    close();
    return rowsDeleted > 0;
  }

  /** Inserts the key into storage and returns it as a row position. */
  @SuppressWarnings("MethodParameterNamingConvention")
  @Override
  public byte[] insert(byte[] key) throws KeyStoreException {
    ContentValues values = new ContentValues();
    values.put(COL_KEY, key);

    SQLiteDatabase db = getWritableDatabase();
    // SQLiteDatabase.insert returns -1 on failure, and that case is checked after the helper is
    // closed.
    long keyId = db.insert(TABLE_NAME, null, values);

    close();

    if (keyId == -1) {
      Log.e(TAG, "Unable to insert key into database");
      throw new KeyStoreException("Unable to insert key into database");
    }

    // The cast keeps the low 32 bits of the rowid, which are then written big-endian; for example,
    // rowid 258 becomes {0,0,1,2}.
    return Ints.toByteArray((int) keyId);
  }

  /**
   * Guava reads the first four bytes big-endian and throws IllegalArgumentException for an array
   * shorter than four bytes.
   */
  public static int bytesToRowId(byte[] rowId) {
    return Ints.fromByteArray(rowId);
  }

  public interface KeyDatabaseFactory {
    KeyDatabase create();
  }
}
