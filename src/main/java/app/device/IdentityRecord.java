/*
 * Plain holder pairing a package name with a device id, a token and a timestamp, read and written
 * only through its getters and setters; timestamp starts at 0 and the strings start as null.
 */
package app.device;

/**
 * @des: 设备身份标识
 */

public class IdentityRecord {
    public String packageName;
    public String deviceId;
    public long timestamp = 0;
    public String token;

    public String getDeviceId() {
        return deviceId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
