/*
 * Holds one real-name record: a location, a status and a creation time, all kept as plain strings
 * with no parsing or validation, each with a getter and a setter.
 */
package com.torleren.masterbase.remote.model;

public class RealNameItem extends BaseModel {

    private String realNameLocation;
    private String status;
    /**
     * createTime stays a String and is never converted to a date or number here, so anything
     * needing ordering must parse it first.
     */
    private String createTime;

    /**
     * 获取创建时间
     *
     * @return create_time--创建时间
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * 获取实名制国家
     *
     * @return real_name_location--实名制国家
     */
    public String getRealNameLocation() {
        return realNameLocation;
    }

    /**
     * 获取实名状态
     *
     * @return status--实名状态
     */
    public String getStatus() {
        return status;
    }

    /**
     * 赋值 创建时间
     */
    public void setCreateTime(String create_time) {
        this.createTime = create_time;
    }

    /**
     * 赋值 实名制国家
     */
    public void setRealNameLocation(String real_name_location) {
        this.realNameLocation = real_name_location;
    }

    /**
     * 赋值 实名状态
     */
    public void setStatus(String status) {
        this.status = status;
    }

}
