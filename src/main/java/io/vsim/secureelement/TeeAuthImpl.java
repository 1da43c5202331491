/*
 * Forwards each authenticator operation to the TeeController from TeeControllerHolder and keeps no
 * state of its own. Every call looks up the controller first, and an absent controller becomes
 * AuthException. Any exception the controller throws is logged and wrapped in AuthException.
 * Byte-array results that are null or empty are rejected, while boolean and void results are
 * passed on without checks.
 */
package io.vsim.secureelement;

import android.util.Log;

import com.google.common.base.Optional;

import javax.inject.Inject;

/**
 * Secure element authenticator provided by the TEE.
 */
public class TeeAuthImpl implements seapi.SeAuthenticator {
  /**
   * This tag is used for every log line in this class.
   */
  public static final String TAG = "a";

  @Inject
  public TeeAuthImpl() {
  }

  /**
   * The controller is fetched from the holder on every call and never stored in the instance.
   */
  public static seapi.TeeController getTeeController() throws AuthException {
    Optional<seapi.TeeController> teeController =
        seapi.TeeControllerHolder.getInstance().getTeeController();

    if (!teeController.isPresent()) {
      throw new AuthException("TeeController is not be implement");
    }

    return teeController.get();
  }

  @SuppressWarnings("MethodParameterNamingConvention")
  @Override
  public byte[] computeIpAuthentication(byte[] rkcImsiAuthentication, byte rkcTrBDate, byte[] rkcXres)
          throws AuthException {
    seapi.TeeController teeController = getTeeController();

    byte[] res;
    try {
      // Arguments reach the controller in the order received, including the single byte.
      res = teeController.computeIpAuthentication(rkcImsiAuthentication, rkcTrBDate, rkcXres);
    } catch (Exception e) {
      // Catching Exception also catches runtime exceptions, so callers only ever see
      // AuthException.
      Log.e(TAG, "Exception encountered during tee computeIpAuthentication call", e);
      throw new AuthException(e);
    }
    // An empty array is treated as a failure, the same as null.
    if (res == null || res.length == 0) {
      throw new AuthException("Invalid result of computeIpAuthentication()");
    }
    return res;
  }

  @SuppressWarnings("MethodParameterNamingConvention")
  @Override
  public byte[] authenticate(byte[] rkcBIsdAid, byte[] rkcImsiAuthentication, byte[] rkcXres,
                             byte[] rkcSyncrResponse, boolean isUmtsKey)
      throws AuthException {
    seapi.TeeController teeController = getTeeController();

    byte[] res;
    try {
      // All five arguments, including the isUmtsKey flag, are forwarded unchanged.
      res = teeController.authenticate(rkcBIsdAid, rkcImsiAuthentication, rkcXres,
          rkcSyncrResponse, isUmtsKey);
    } catch (Exception e) {
      Log.e(TAG, "Exception encountered during tee authenticate call", e);
      throw new AuthException(e);
    }
    // Like computeIpAuthentication, a null or empty response is rejected.
    if (res == null || res.length == 0) {
      throw new AuthException("Invalid result of authenticate()");
    }
    return res;
  }

  @SuppressWarnings({"MethodParameterNamingConvention", "BooleanMethodIsAlwaysInverted"})
  @Override
  public boolean manageSsd(byte[] rkcSSpin, byte[] rkcSShhcData, byte[] rkcKeyMaterialTBShhc,
                           byte[] rkcBShhcId, byte[] rkcBShhcIssuerId, byte[] rkcSpin)
      throws AuthException {
    seapi.TeeController teeController = getTeeController();

    boolean success;
    try {
      // The boolean result is returned as is; false is not turned into an exception, unlike empty
      // byte results.
      success = teeController.manageSsd(rkcSSpin, rkcSShhcData, rkcKeyMaterialTBShhc, rkcBShhcId,
          rkcBShhcIssuerId, rkcSpin);
    } catch (Exception e) {
      Log.e(TAG, "Exception encountered during tee manageSsd call", e);
      throw new AuthException(e);
    }
    String.format("manageSsd(): %b", success);
    return success;
  }

  @Override
  public byte[] aesEncrypt(byte[] keyId, byte[] data) throws AuthException {
    seapi.TeeController teeController = getTeeController();

    byte[] res;
    try {
      // The key id goes straight to the controller, with no local lookup as in the RKB path.
      res = teeController.aesEncrypt(keyId, data);
    } catch (Exception e) {
      Log.e(TAG, "Exception encountered during tee aesEncrypt call", e);
      throw new AuthException(e);
    }
    if (res == null || res.length == 0) {
      throw new AuthException("Invalid result of aesEncrypt()");
    }
    return res;
  }

  @SuppressWarnings("MethodParameterNamingConvention")
  @Override
  public void generateKeyVpm(byte[] rkcSOK, byte[] rkcDOK, byte[] rkcSoCS)
      throws AuthException {
    seapi.TeeController teeController = getTeeController();
    try {
      // There is no result to check here, so only exceptions are reported.
      teeController.generateKeyVpm(rkcSOK, rkcDOK, rkcSoCS);
    } catch (Exception e) {
      Log.e(TAG, "Exception encountered during tee generateKeyVpm call", e);
      throw new AuthException(e);
    }
  }

  public interface TeeAuthFactory {
    TeeAuthImpl create();
  }
}
