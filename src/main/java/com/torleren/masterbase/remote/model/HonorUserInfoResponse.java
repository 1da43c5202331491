/*
 * User profile response: picture URL, display name, openId, unionId, a device user id, an
 * age-group flag and a list of RealNameItem entries. Each field has a plain getter and setter, and
 * toString prints them as JSON.
 */
package com.torleren.masterbase.remote.model;

import java.util.List;

public class HonorUserInfoResponse extends BaseResponse {
    private String headPictureUrl;
    private String displayName;
    private String openId;
    private String unionId;
    /**
     * Boxed Long, so an absent value stays null instead of 0; unboxing a null into a long throws
     * NullPointerException.
     */
    private Long deviceUserId;
    /**
     * Plain int, so an absent value reads as 0.
     */
    private int ageGroupFlag;
    /**
     * Null until set; callers that iterate it need a null check.
     */
    private List<RealNameItem> realNameList;

    public int getAgeGroupFlag() {
        return ageGroupFlag;
    }

    public Long getDeviceUserId() {
        return deviceUserId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getHeadPictureUrl() {
        return headPictureUrl;
    }

    public String getOpenId() {
        return openId;
    }

    public List<RealNameItem> getRealNameList() {
        return realNameList;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setAgeGroupFlag(int ageGroupFlag) {
        this.ageGroupFlag = ageGroupFlag;
    }

    public void setDeviceUserId(Long deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setHeadPictureUrl(String headPictureUrl) {
        this.headPictureUrl = headPictureUrl;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRealNameList(List<RealNameItem> realNameList) {
        this.realNameList = realNameList;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
