/*
 * Lists the three kinds of notice raised when the MCC changes.
 */
package com.torleren.masterbase.core.model;

public enum MccChangeNotifyType {
    /**
     * 透传通知，只通知有网络变化
     */
    NONE,

    /**
     * 抵达城市，有匹配Order则通知服务域名变化
     */
    ARRIVE,

    /**
     * 转机城市，有plan推荐则通知用户
     */
    RECOMMEND
}
