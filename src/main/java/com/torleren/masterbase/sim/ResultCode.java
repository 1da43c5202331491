/*
 * Integer status codes returned by the console methods; toMsg turns the negative error codes into
 * their names for logging.
 */
package com.torleren.masterbase.sim;

public class ResultCode {

  public static final int SUCCESS = 0;
  public static final int FAILURE = 1;

  /**
   * Aliases, so a lookup result compares equal to SUCCESS or FAILURE.
   */
  public static final int ICCID_FOUND = SUCCESS;
  public static final int ICCID_NOT_FOUND = FAILURE;

  public static final int SERVICE_UNAVAILABLE = -1;
  public static final int ACCESS_DENIED = -2;
  public static final int UNEXPECTED_EXCEPTION = -3;
  public static final int SERVICE_NULL = -4;
  public static final int PARAMS_INVALID = -100;

  /**
   * SUCCESS, FAILURE and PARAMS_INVALID fall through to the default branch, so toMsg(-100) returns
   * "-100".
   */
  public static String toMsg(int code) {
    switch (code) {
      case SERVICE_UNAVAILABLE:
        return "SERVICE_UNAVAILABLE";

      case ACCESS_DENIED:
        return "ACCESS_DENIED";

      case UNEXPECTED_EXCEPTION:
        return "UNEXPECTED_EXCEPTION";

      case SERVICE_NULL:
        return "SERVICE_NULL";

      default:
        return String.valueOf(code);
    }
  }

  private ResultCode() {
  }
}
