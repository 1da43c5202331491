/*
 * Holds the SDK version code that CallApiImpl logs on construction and sends to the provider as
 * sdkVersion.
 */
package updater.api;

public final class VersionConstants {

    public static final Integer VERSION_CODE = 160016301;
}
