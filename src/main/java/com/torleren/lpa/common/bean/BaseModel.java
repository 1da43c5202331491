/*
 * Base for JSON beans whose toString renders the object as JSON through GsonUtil.
 */
package com.torleren.lpa.common.bean;

import com.torleren.masterbase.lite.util.GsonUtil;

import java.io.Serializable;

public class BaseModel implements Serializable {
    @Override
    public String toString() {
        return GsonUtil.toGson(this);
    }

}
