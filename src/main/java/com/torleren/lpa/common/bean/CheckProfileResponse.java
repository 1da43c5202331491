/*
 * Reply bean for a profile check, holding a boolean result and the server's retcode.
 */
package com.torleren.lpa.common.bean;

import com.google.gson.annotations.SerializedName;

public class CheckProfileResponse extends BaseModel {
    @SerializedName("checkResult")
    private boolean mCheckResult;
    /**
     * Unlike Response, this class keeps retcode as the raw string and has no numeric parse or
     * success test.
     */
    @SerializedName("retcode")
    private String mRetCode;


    public String getRetCode() {
        return mRetCode;
    }

    public boolean isCheckResult() {
        return mCheckResult;
    }

    public void setCheckResult(boolean mCheckResult) {
        this.mCheckResult = mCheckResult;
    }

    public void setRetCode(String mRetCode) {
        this.mRetCode = mRetCode;
    }
}
