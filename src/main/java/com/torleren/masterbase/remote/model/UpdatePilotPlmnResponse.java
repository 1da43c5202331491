/*
 * Response telling whether an update is needed, with a nullable download URL and an int latest
 * version; left unset, needUpdate is false and latestVersion 0, their Java defaults.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

public class UpdatePilotPlmnResponse extends BaseResponse {
    private boolean needUpdate;

    private String downloadUrl;

    private int latestVersion;

    public UpdatePilotPlmnResponse() {
    }

    public @Nullable
    String getDownloadUrl() {
        return downloadUrl;
    }

    public int getLatestVersion() {
        return latestVersion;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }
}
