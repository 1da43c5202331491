package seapi;

/**
 * Client of the trusted application that keeps the profile keys inside the TEE.
 */
public interface TeeController {
  boolean verifyKey();

  byte[] insert(byte[] key) throws Exception;

  boolean delete(byte[] keyId) throws Exception;

  byte[] aesEncrypt(byte[] keyId, byte[] data) throws Exception;

  void generateKeyVpm(byte[] rkcSok, byte[] rkcDok, byte[] rkcSocs) throws Exception;

  byte[] computeIpAuthentication(byte[] vpmAuth, byte manageSsdType, byte[] rkcBShhc)
      throws Exception;

  boolean manageSsd(byte[] cardPublicId, byte[] sha256RkcBShhcSecretKey, byte[] bShhcIdentifier,
      byte[] rkcSpin, byte[] rkcKeyMaterialHBShhc, byte[] rkcKeyMaterialTBShhc) throws Exception;

  byte[] authenticate(byte[] rkcImsiAuthentication, byte[] rkcXres, byte[] rkcSyncrResponse,
      byte[] rkcTrBDate, boolean isUmtsKey) throws Exception;
}
