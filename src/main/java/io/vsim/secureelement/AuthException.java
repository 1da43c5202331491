package io.vsim.secureelement;

/**
 * Thrown when a secure element authentication operation fails.
 */
public class AuthException extends Exception {
  public AuthException(String message) {
    super(message);
  }

  public AuthException(Throwable cause) {
    super(cause);
  }
}
