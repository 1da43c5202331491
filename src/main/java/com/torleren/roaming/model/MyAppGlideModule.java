package com.torleren.roaming.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;

import g1.j_2;

import h1.d_2;
import h1.g_2;
import h1.i_2;

import java.io.File;

import u1.e_2;

/**
 * Sizes the memory cache and bitmap pool from the calculator. The disk cache and default options
 * are set only when external files storage exists.
 */
@GlideModule
public class MyAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, GlideBuilder builder) {
        i_2 calculator = new i_2.a_2(context).a();
        int memoryCacheSize = calculator.d();//内存缓存大小
        int bitmapPoolSize = calculator.b();//bitmap池大小
        builder.f(new g_2(memoryCacheSize));
        builder.b(new j_2(bitmapPoolSize));

        File externalCacheDir = context.getExternalFilesDir(null);
        // With no external storage, only the memory settings apply.
        if (externalCacheDir == null) {
            return;
        }

        // For example "<externalFilesDir>/glide". This sits under the external files dir, not a
        // cache dir.
        String downloadDirectoryPath = externalCacheDir.getPath() + File.separator + "glide";
        // 1024 * 1024 * 100 = 104,857,600 bytes, which fits in an int.
        int diskCacheSizeBytes = 1024 * 1024 * 100;  //100 MB
        builder.d(new e_2().i(DecodeFormat.PREFER_RGB_565).f());
        builder.e(new d_2(downloadDirectoryPath, diskCacheSizeBytes));
    }

    @Override
    public void registerComponents(@NonNull final Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
    }
}
