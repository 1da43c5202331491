package io.vsim.secureelement;

/**
 * Thrown when a secure element key store operation fails.
 */
public class KeyStoreException extends Exception {
  public KeyStoreException(String message) {
    super(message);
  }

  public KeyStoreException(Throwable cause) {
    super(cause);
  }
}
