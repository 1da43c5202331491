package com.torleren.masterbase.remote.model;

/**
 * Base for responses: a success flag plus public code, msg, errorCode and errorMsg strings.
 * isSuccessful reports success, which defaults to false.
 */
public class BaseResponse extends BaseModel {
    public boolean success;
    public String code;
    public String msg;
    public String errorCode;
    public String errorMsg;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccessful() {
        return success;
    }
}
