/*
 * Stores and reads string values as files in the app's private files area, keyed by file name, and
 * implements the DataCache contract. Reads fall back to a raw resource of the same name, so a
 * packaged default is served until the first put writes a private copy over it. The static helpers
 * resolve the cache and files directories, building a path by hand when the platform returns null.
 */
package com.torleren.masterbase.lite.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.lite.DataCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Manager for caching data
 */

public class FileCache implements DataCache {

    private final static String LOG_TAG = "FileCache";

    /**
     * Prefers the app-specific external cache directory; the returned File is not created here, so
     * callers must make it before writing into it.
     */
    public static File getCacheDir(@NonNull Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            File path = Environment.getExternalStorageDirectory();
            cacheDir = new File(path, "/Android/data/" + context.getPackageName()
                    + "/cache");
        }
        return cacheDir;
    }

    /**
     * The hand-built path is used only when getFilesDir returns null, and nothing is created on
     * disk.
     */
    public static File getFilesDir(@NonNull Context context) {
        File filesDir = context.getFilesDir();
        if (filesDir == null) {
            filesDir = new File("/data/data/" + context.getPackageName() + "/files");
        }
        return filesDir;
    }

    private Context context;

    public FileCache(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Read data from the cache file.
     * <br/>
     * If the cache file not found, try to read a raw resource with same name.
     */
    @Override
    public @Nullable String get(@NonNull String key) {
        InputStream in = null;
        BufferedInputStream bis = null;
        try {
            try {
                in = context.openFileInput(key);
            } catch (FileNotFoundException e) {
                // getIdentifier returns 0 when no raw resource has this name, so the key must also
                // be a valid resource name for the fallback to find anything.
                int resourceId = context.getResources().getIdentifier(key, "raw",
                        context.getPackageName());
                if (resourceId != 0) {
                    in = context.getResources().openRawResource(resourceId);
                } else {
                    LogUtil.e(LOG_TAG, String.format("File Not Found: [%s]", key));
                    return null;
                }
            }
            String result;
            bis = new BufferedInputStream(in);
            result = CommonUtil.readStream(bis);
            // An empty file or resource counts as a miss and falls through to return null.
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "Unexpected Exception", e);
        } finally {
            // This runs on every exit, including the early null return, where in is still null.
            CommonUtil.closeQuietly(in);
        }
        return null;
    }

    /**
     * Write data to cache file
     */
    @Override
    public void put(@NonNull String key, @NonNull String value) {
        // An empty value is ignored rather than written, so put(key, "") leaves any earlier
        // content for that key in place.
        if (TextUtils.isEmpty(value)) {
            return;
        }

        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces the whole file, so each put stores exactly the new value.
            fos = context.openFileOutput(key, Context.MODE_PRIVATE);
            byte[] bytes = value.getBytes();
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            // The flush is needed because the finally block closes only fos, which would not push
            // bytes still held in the BufferedOutputStream.
            bos.flush();
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "Unexpected Exception", e);
        } finally {
            CommonUtil.closeQuietly(fos);
        }
    }

    /**
     * Delete data from cache file
     */
    @Override
    public void remove(@NonNull String key) {
        // The boolean result is ignored, so removing a key that was never written does nothing,
        // and a raw resource with the same name stays readable through get.
        context.deleteFile(key);
    }
}
