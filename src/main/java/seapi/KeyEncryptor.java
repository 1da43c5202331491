package seapi;

import io.vsim.secureelement.KeyStoreException;

/**
 * Key store of a secure element backend. A stored key is addressed by the id that insert returns.
 */
public interface KeyEncryptor {
  byte[] insert(byte[] key) throws KeyStoreException;

  boolean delete(byte[] keyId) throws KeyStoreException;
}
