/*
 * Read-only response for a version check. The latest version is a String rather than a number, so
 * no comparison with an installed version happens here, and all three getters may return null.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

import java.util.List;

public class UpdateVersionResponse extends BaseResponse {

    /**
     * 最新的版本号
     */
    private String latestVersion;

    /**
     * 最新的版本下载路径
     */
    private String downloadUrl;

    /**
     * 最新的版本描述
     */
    private List<String> description;

    public @Nullable
    List<String> getDescription() {
        return description;
    }

    public @Nullable
    String getDownloadUrl() {
        return downloadUrl;
    }

    public @Nullable
    String getLatestVersion() {
        return latestVersion;
    }
}
