package com.torleren.masterbase.remote.model;

/**
 * Response wrapping a GrayThemeResponse under deviceConfig; the getter returns null when it was
 * never set.
 */
public class DeviceConfigResponse extends BaseResponse {
    private GrayThemeResponse deviceConfig;


    public GrayThemeResponse getDeviceConfig() {
        return deviceConfig;
    }

    public void setDeviceConfig(GrayThemeResponse deviceConfig) {
        this.deviceConfig = deviceConfig;
    }
}
