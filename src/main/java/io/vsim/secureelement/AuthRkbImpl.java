/*
 * Encrypts data with a key held in the SQLite key store, by looking up the stored key blob and
 * handing it to a native encryption routine. The native library is loaded once, when the class
 * loads. The constructor receives the KeyDatabase instance to read from. aesEncrypt reads the key
 * row, closes the cursor and the database, then calls rkbAesEncrypt with the key bytes.
 */
package io.vsim.secureelement;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.common.base.Optional;
import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;

/**
 * Secure element authenticator provided by RKB.
 */
public class AuthRkbImpl implements seapi.SeAuthenticator {

  static {
    // A failure to load the library is logged instead of thrown, so the class still loads and the
    // failure only shows when rkbAesEncrypt is called.
    try {
      System.loadLibrary("rkb_jni");
    } catch (Throwable t) {
      Log.e(AuthRkbImpl.class.getSimpleName(), "loadLibrary: " + t.getMessage());
    }
  }

  /**
   * RkbBackend passes in the same KeyDatabase that it uses as its key store, so keys inserted
   * there are what this class reads.
   */
  public KeyDatabase keyDatabase;

  @Inject
  public AuthRkbImpl(@Assisted KeyDatabase keyDatabase) {
    this.keyDatabase = keyDatabase;
  }

  @SuppressWarnings({"MethodParameterNamingConvention", "ConstantConditions"})
  @Override
  public byte[] aesEncrypt(byte[] keyId, byte[] data) throws AuthException {
    KeyDatabase keyDatabase = this.keyDatabase;
    SQLiteDatabase sqLiteDatabase = keyDatabase.getReadableDatabase();
    // The row id is decoded from the first four bytes of keyId, read big-endian; for example
    // {0,0,0,5} selects rowid 5.
    Cursor cursor = sqLiteDatabase.query(
        "key",
        null,
        "rowid = " + KeyDatabase.bytesToRowId(keyId),
        null, null, null, null);
    cursor.getCount();
    // moveToFirst returns false when no row has that rowid, and key then stays null.
    byte[] key = cursor.moveToFirst()
        ? cursor.getBlob(cursor.getColumnIndex("key"))
        : null;
    // The cursor and the helper are both closed before the native call.
    cursor.close();
    keyDatabase.close();

    Optional<byte[]> optionalKey = Optional.fromNullable(key);
    // An unknown key id is reported as AuthException, not as a null result.
    if (!optionalKey.isPresent()) {
      throw new AuthException("Key not found");
    }
    // The first argument receives the stored key blob, not the id passed in by the caller.
    return rkbAesEncrypt(optionalKey.get(), data);
  }

  @Override
  public void generateKeyVpm(byte[] rkcSok, byte[] rkcDok, byte[] rkcSocs)
      throws AuthException {
  }

  @Override
  public byte[] computeIpAuthentication(byte[] vpmAuth, byte manageSsdType,
                                        byte[] rkcBShhc) throws AuthException {
    return null;
  }

  @Override
  public boolean manageSsd(byte[] cardPublicId, byte[] sha256RkcBShhcSecretKey,
                           byte[] bShhcIdentifier, byte[] rkcSpin,
                           byte[] rkcKeyMaterialHBShhc,
                           byte[] rkcKeyMaterialTBShhc) throws AuthException {
    return false;
  }

  @Override
  public byte[] authenticate(byte[] rkcImsiAuthentication, byte[] rkcXres,
                             byte[] rkcSyncrResponse, byte[] rkcTrBDate,
                             boolean isUmtsKey)
      throws AuthException {
    return null;
  }

  public native byte[] rkbAesEncrypt(byte[] keyId, byte[] data);

  public interface RkbAuthFactory {
    AuthRkbImpl create(KeyDatabase keyDatabase);
  }
}
