/*
 * Serializable base for models; toString returns the object's JSON text from GsonUtil.toGson.
 */
package com.torleren.masterbase.remote.model;

import com.torleren.masterbase.lite.util.GsonUtil;

import java.io.Serializable;

public class BaseModel implements Serializable {

    @Override
    public String toString() {
        return GsonUtil.toGson(this);
    }
}
