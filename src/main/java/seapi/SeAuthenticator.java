package seapi;

import io.vsim.secureelement.AuthException;

/**
 * Authentication functions of a secure element backend (RKB or TEE).
 */
public interface SeAuthenticator {
  byte[] aesEncrypt(byte[] keyId, byte[] data) throws AuthException;

  void generateKeyVpm(byte[] rkcSok, byte[] rkcDok, byte[] rkcSocs) throws AuthException;

  byte[] computeIpAuthentication(byte[] vpmAuth, byte manageSsdType, byte[] rkcBShhc)
      throws AuthException;

  boolean manageSsd(byte[] cardPublicId, byte[] sha256RkcBShhcSecretKey, byte[] bShhcIdentifier,
      byte[] rkcSpin, byte[] rkcKeyMaterialHBShhc, byte[] rkcKeyMaterialTBShhc)
      throws AuthException;

  byte[] authenticate(byte[] rkcImsiAuthentication, byte[] rkcXres, byte[] rkcSyncrResponse,
      byte[] rkcTrBDate, boolean isUmtsKey) throws AuthException;
}
