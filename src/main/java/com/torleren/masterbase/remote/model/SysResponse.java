/*
 * Mutable holder for the values a system response returns: client and request ids, an AES key, an
 * MD5 salt, the server time and two expiry values. Unlike the read-only response models here, it
 * has a public no-arg constructor and a setter for every field, so any value can be filled in or
 * replaced after it is created.
 */
package com.torleren.masterbase.remote.model;

public class SysResponse extends BaseResponse {

    private String clientId;

    private String requestId;

    private String aesKey;

    private String md5Salt;
    private long serverTime;
    //in seconds
    private int expiredSecond;
    private long expiredTime;

    public SysResponse() {
    }

    public String getAesKey() {
        return aesKey;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * expiredSecond (int) and expiredTime (long) are stored and set independently, and nothing in
     * this class keeps the two in step.
     */
    public int getExpiredSecond() {
        return expiredSecond;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public String getMd5Salt() {
        return md5Salt;
    }

    public String getRequestId() {
        return requestId;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setExpiredSecond(int expiredSecond) {
        this.expiredSecond = expiredSecond;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setMd5Salt(String md5Salt) {
        this.md5Salt = md5Salt;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

}
