/*
 * Common reply bean whose success is decided by parsing the string retcode to an int.
 */
package com.torleren.lpa.common.bean;

import com.google.gson.annotations.SerializedName;

public class Response extends BaseModel {
    @SerializedName("retcode")
    private String mRetCode;
    @SerializedName("message")
    private String mMessage;

    public String getMessage() {
        return mMessage;
    }

    /**
     * A null or non-numeric retcode makes parseInt throw, and -1 is returned. For example "0"
     * gives 0, while "abc" gives -1.
     */
    public int getRetCode() {
        try {
            return Integer.parseInt(mRetCode);
        }  catch (Exception e) {
            return -1;
        }
    }

    /**
     * Only a retcode that parses to exactly 0 counts as success, so a missing retcode fails.
     */
    public boolean isSuccessful() {
        return getRetCode() == 0;
    }
}
