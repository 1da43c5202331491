/*
 * Response carrying a nullable page URL and an update flag, both read-only beside the inherited
 * BaseResponse fields.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

public class SplashPageResponse extends BaseResponse {

    private String pageUrl;

    private boolean hasUpdate;

    @Nullable
    public String getPageUrl() {
        return pageUrl;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }
}
