/*
 * Holds one public, non-final static string, WX_APP_ID, that any code can read or reassign.
 */
package app.helpers;

public class WxConfig {
    public static String WX_APP_ID = "YOUR_WX_APP_ID";
}
