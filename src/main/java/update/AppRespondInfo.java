/*
 * Carries the result of an update check: a final result code and message, plus mutable version
 * details (code, name, APK size, description, force flag). The two shorter constructors leave the
 * version fields at null, 0 or false, so callers should check resultCode before reading them.
 */
package update;

import org.jetbrains.annotations.NotNull;

public class AppRespondInfo {

    public String versionCode;
    public String versionName;
    public long apkSize;
    public String desc;
    public boolean force;

    public final int resultCode;
    public final String message;

    public int getResultCode() {
        return resultCode;
    }

    public AppRespondInfo(int resultCode) {
        // The message defaults to an empty string rather than null.
        this(resultCode, "");
    }

    public AppRespondInfo(int resultCode, String errorMessage) {
        this.resultCode = resultCode;
        this.message = errorMessage;
    }

    /**
     * This is the only constructor that fills the version details.
     */
    public AppRespondInfo(int resultCode, String message, String versionCode, String versionName, long apkSize, String desc, boolean force) {
        this.resultCode = resultCode;
        this.message = message;

        this.versionCode = versionCode;
        this.versionName = versionName;
        this.apkSize = apkSize;
        this.desc = desc;
        this.force = force;
    }

    @NotNull
    @Override
    public String toString() {
        return "AppRespondInfo{" +
                "resultCode=" + resultCode +
                ", message='" + message + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", versionName='" + versionName + '\'' +
                ", apkSize=" + apkSize +
                ", desc='" + desc + '\'' +
                ", force=" + force +
                '}';
    }

}
