/*
 * Response giving a uri, which may be null, and a needRedirect flag that defaults to false.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

public class ActivityInfoResponse extends BaseResponse{
    private String uri;
    private boolean needRedirect;

    @Nullable
    public String getUri() {
        return uri;
    }

    public boolean isNeedRedirect() {
        return needRedirect;
    }
}
