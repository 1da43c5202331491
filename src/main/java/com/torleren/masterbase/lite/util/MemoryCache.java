/*
 * Keeps strings in memory under string ids in an LRU cache whose capacity is counted in bytes, so
 * the least recently used entries are evicted once the total passes the limit.
 */
package com.torleren.masterbase.lite.util;

import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.lite.DataCache;

public class MemoryCache implements DataCache {

    private LruCache<String, String> lruCache;

    public MemoryCache(){
        // The heap limit is taken in kibibytes here and scaled back to bytes below in long
        // arithmetic, then clamped to Integer.MAX_VALUE so that a large heap cannot overflow int.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory()/1024);
        // The capacity is one eighth of the heap limit in bytes, e.g. a 256 MiB heap gives 32 MiB.
        int cacheSize = (int) Math.min(Integer.MAX_VALUE, (long) maxMemory * 1024 / 8);
        lruCache = new LruCache<String, String>(cacheSize){
            @Override
            public int sizeOf(String key, String value) {
                // Each entry is weighed by its value's byte length in the platform default
                // charset, matching the byte-based capacity; keys are not counted.
                return value.getBytes().length;
            }
        };
    }

    @Nullable
    @Override
    public String get(@NonNull String id) {
        return lruCache.get(id);
    }

    @Override
    public void put(@NonNull String id, @NonNull String data) {
        lruCache.put(id, data);
    }

    @Override
    public void remove(@NonNull String id) {
        lruCache.remove(id);
    }

}
