/*
 * Holds public, mutable arrays of filter flags; any code can replace or edit them, and later reads
 * see the change.
 */
package com.torleren.masterbase.remote;

import com.torleren.masterbase.remote.model.enums.LocationFlag;

public class RemoteConfiguration {
    private RemoteConfiguration() {
    }

    /**
     * 查询数据套餐的国家和地区时指定的location_flag
     */
    public static int[] locationFlag = {LocationFlag.DEFAULT.getValue()};


    /**
     * 查询数据套餐的国家和地区时指定的type_flag
     */
    public static int[] dataPlanTypeFlag = {1};

}
