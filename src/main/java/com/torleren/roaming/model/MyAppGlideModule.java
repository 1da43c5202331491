/*
 * Configures Glide for the app. The memory cache and bitmap pool get sizes computed for the
 * device. When app-specific external storage exists, it also sets a 100 MB disk cache in a "glide"
 * folder there, plus default options that decode images as RGB_565 without hardware bitmaps.
 */
package com.torleren.roaming.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, GlideBuilder builder) {
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int memoryCacheSize = calculator.getMemoryCacheSize();//内存缓存大小
        int bitmapPoolSize = calculator.getBitmapPoolSize();//bitmap池大小
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize));

        File externalCacheDir = context.getExternalFilesDir(null);
        // Returning here skips both the disk cache and the default request options, so Glide keeps
        // its own defaults for those while the memory settings above still apply.
        if (externalCacheDir == null) {
            return;
        }

        String downloadDirectoryPath = externalCacheDir.getPath() + File.separator + "glide";
        // 1024 * 1024 * 100 = 104,857,600 bytes.
        int diskCacheSizeBytes = 1024 * 1024 * 100;  //100 MB
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha; disallowing the hardware
        // config keeps bitmaps in ordinary memory.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).disallowHardwareConfig());
        builder.setDiskCache(new DiskLruCacheFactory(downloadDirectoryPath, diskCacheSizeBytes));
    }

    @Override
    public void registerComponents(@NonNull final Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
    }
}
