/*
 * Mutable description of one app: name, logo URL, package name, redirect URI and description.
 * toString prints the values as JSON through BaseModel.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DirectedAppModel extends BaseModel{
    private String appName;
    private String appLogoUrl;
    private String appPackageName;
    private String appRedirectURI;
    private String appDescription;

    public DirectedAppModel(@NonNull String appPackageName){
        this.appPackageName = appPackageName;
    }

    @Nullable
    public String getAppDescription() {
        return appDescription;
    }

    @Nullable
    public String getAppLogoUrl() {
        return appLogoUrl;
    }

    @Nullable
    public String getAppName() {
        return appName;
    }

    @Nullable
    public String getAppPackageName() {
        return appPackageName;
    }

    @Nullable
    public String getAppRedirectURI() {
        return appRedirectURI;
    }

    public void setAppDescription(@NonNull String appDescription) {
        this.appDescription = appDescription;
    }

    public void setAppLogoUrl(@NonNull String appLogoUrl) {
        this.appLogoUrl = appLogoUrl;
    }

    public void setAppName(@NonNull String appName) {
        this.appName = appName;
    }

    /**
     * Replaces the package name given to the constructor.
     */
    public void setAppPackageName(@NonNull String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAppRedirectURI(@NonNull String appRedirectURI) {
        this.appRedirectURI = appRedirectURI;
    }
}
