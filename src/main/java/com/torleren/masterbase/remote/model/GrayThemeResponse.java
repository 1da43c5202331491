/*
 * Single grayTheme flag, default false; DeviceConfigResponse wraps it.
 */
package com.torleren.masterbase.remote.model;

public class GrayThemeResponse {
    private boolean grayTheme;

    public boolean isGrayTheme() {
        return grayTheme;
    }

    public void setGrayTheme(boolean grayTheme) {
        this.grayTheme = grayTheme;
    }
}
