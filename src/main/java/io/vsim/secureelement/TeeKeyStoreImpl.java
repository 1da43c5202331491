/*
 * Stores keys through the TeeController from the holder and reshapes the ids it returns. teeInsert
 * requires an id of exactly eight bytes. insert then returns the last four bytes when the first
 * four are zero, or all eight when the first four equal MAGIC_PREFIX. Any other id is a
 * KeyStoreException. delete passes the caller's id to the controller unchanged.
 */
package io.vsim.secureelement;

import android.util.Log;

import com.google.common.base.Optional;
import com.google.common.primitives.Ints;

import java.util.Arrays;

import javax.inject.Inject;

/**
 * Secure element keystore provided by the TEE.
 */
public class TeeKeyStoreImpl implements seapi.KeyEncryptor {

  private static final String TAG = "KeyStoreTeeOImpl";

  /**
   * The first four bytes of an inserted key's id are compared against this value and against
   * MAGIC_PREFIX.
   */
  public final byte[] ZERO_PREFIX = {0, 0, 0, 0};
  public final byte[] MAGIC_PREFIX = {(byte) 0xFF, (byte) 0xFF, 0, 12};

  @Inject
  public TeeKeyStoreImpl() {
  }

  public static seapi.TeeController getTeeController() throws KeyStoreException {
    Optional<seapi.TeeController> teeController =
        seapi.TeeControllerHolder.getInstance().getTeeController();

    if (!teeController.isPresent()) {
      throw new KeyStoreException("TeeController is not be implement");
    }

    return teeController.get();
  }

  public static byte[] teeInsert(byte[] key) throws KeyStoreException {
    seapi.TeeController teeController = getTeeController();

    byte[] keyId;
    try {
      keyId = teeController.insert(key);
    } catch (Exception e) {
      Log.e(TAG, "Exception encountered during tee insert call", e);
      throw new KeyStoreException(e);
    }
    // Because this check rejects every other length, insert only ever sees eight-byte non-null
    // ids.
    if (keyId == null || keyId.length != 8) {
      throw new KeyStoreException("Invalid result of insert()");
    }
    return keyId;
  }

  @SuppressWarnings("MethodParameterNamingConvention")
  @Override
  public boolean delete(byte[] keyId) throws KeyStoreException {
    seapi.TeeController teeController = getTeeController();

    boolean result;
    try {
      // The controller's boolean is returned as is, so false is not an error.
      result = teeController.delete(keyId);
    } catch (Exception e) {
      Log.e(TAG, "Exception encountered during tee delete call", e);
      throw new KeyStoreException(e);
    }
    String.format("KeyStoreTeeOImpl delete() return %b", result);
    return result;
  }

  @SuppressWarnings("MethodParameterNamingConvention")
  @Override
  public byte[] insert(byte[] key) throws KeyStoreException {
    byte[] response = teeInsert(key);

    byte[] card = null;
    if (response != null && response.length == 8
        && Arrays.equals(Arrays.copyOfRange(response, 0, 4), ZERO_PREFIX)) {
      // For example, {0,0,0,0,0,0,0,7} becomes {0,0,0,7}, which is the same four-byte form that
      // KeyDatabase uses.
      card = Arrays.copyOfRange(response, 4, 8);
    } else if (response != null && response.length == 8
        && Arrays.equals(Arrays.copyOfRange(response, 0, 4), MAGIC_PREFIX)) {
      // The full eight bytes are kept, prefix included.
      card = response;
    } else {
      // An eight-byte id that starts with neither prefix ends up here.
      throw new KeyStoreException("insert failed");
    }

    String.format("KeyStoreTeeOImpl insert() return %d", Ints.fromByteArray(card));
    return card;
  }

  public interface TeeKeyStoreFactory {
    TeeKeyStoreImpl create();
  }
}
