/*
 * Wipes parts of the app's on-disk data by recursively deleting whole directories, and reads a
 * file into a byte array. Every clear method goes through deleteFilesByDirectory and discards its
 * success flag.
 */
package com.torleren.masterbase.lite.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * Removes the internal cache, shared preferences and files directories in that order;
     * databases and the external cache are left alone.
     */
    public static void clearAppData(Context context) {
        clearCache(context);
        clearSharedPreference(context);
        clearFiles(context);
    }

    public static void clearCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    public static void clearDatabases(Context context) {
        deleteFilesByDirectory(new File("/data/data/" + context.getPackageName()
                + "/databases"));
    }

    public static void clearExternalCache(Context context) {
        // The external cache is touched only while storage is mounted; otherwise the call does
        // nothing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    public static void clearFiles(Context context) {
        deleteFilesByDirectory(context.getFilesDir());
    }

    public static void clearSharedPreference(Context context) {
        deleteFilesByDirectory(new File("/data/data/" + context.getPackageName()
                + "/shared_prefs"));
    }

    /**
     * Children are deleted depth-first before the directory itself, and the first failing entry
     * stops the walk with false, leaving the rest in place. A null directory, or one whose listing
     * returns null, counts as success without anything being deleted; a plain file skips the loop
     * and is simply deleted.
     */
    private static boolean deleteFilesByDirectory(File directory) {
        if (directory == null) {
            return true;
        }
        if (directory.isDirectory()) {
            String[] children = directory.list();
            if (children == null) {
                return true;
            }
            for (String child : children) {
                boolean success = deleteFilesByDirectory(new File(directory, child));
                if (!success) {
                    return false;
                }
            }
        }
        return directory.delete();
    }

    public static byte[] imageToByteArray(String path) {
        byte[] bytes = null;
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(path);
            // The buffer is sized by available() and filled by a single read call; the method
            // returns null for an empty path or when the file cannot be opened.
            bytes = new byte[is.available()];
            is.read(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }
}
