package com.torleren.masterbase.lite;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 缓存接口
 */
public interface DataCache {

    /**
     * 获取数据
     * @param key key
     * @return value
     */
    @Nullable
    String get(@NonNull String key);

    /**
     * 保存数据
     * @param key key
     * @param value value
     */
    void put(@NonNull String key, @NonNull String value);

    /**
     * 删除存储的key对应的数据
     * @param key key
     */
    void remove(@NonNull String key);
}
