/*
 * Static helpers that forward Context calls through nested classes grouped by the API level each
 * call needs. Every public method calls its helper directly with no runtime SDK check, so it
 * assumes the device meets the level in that helper's @RequiresApi annotation. The nested classes
 * keep the newer Context methods out of the outer class, and @DoNotInline stops them from being
 * inlined back into it.
 */
package app.compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DoNotInline;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;

import androidx.core.util.Preconditions;

import java.io.File;

@SuppressLint("PrivateConstructorForUtilityClass")
public class ContextCompat {

    public static final Object sCacheLock = new Object();
    public static final Object sSyncLock = new Object();

    /**
     * Checks the permission for the current process's pid and uid and returns the Context result
     * code for granted or denied. A null permission fails at the precondition before any Context
     * call is made.
     */
    public static int checkSelfPermission(@NonNull final Context context,
            @NonNull final String permission) {
        Preconditions.checkNotNull(
                permission, "permission must be non-null"
        );
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    @ColorInt
    public static int getColor(@NonNull Context context, @ColorRes int id) {
        return Api23Impl.getColor(context, id);
    }

    public static @Nullable ColorStateList getColorStateList(
            @NonNull Context context, @ColorRes int id) {
        // Resolves through ResourcesCompat using the context's current theme, so theme-dependent
        // color attributes resolve against that theme.
        return ResourcesCompat.getColorStateList(context.getResources(), id, context.getTheme());
    }


    public static @Nullable Drawable getDrawable(@NonNull Context context, @DrawableRes int resId) {
        return Api21Impl.getDrawable(context, resId);
    }

    public static @NonNull  File[] getExternalCacheDirs(@NonNull Context context) {
        return Api19Impl.getExternalCacheDirs(context);
    }

    public static @NonNull File[] getExternalFilesDirs(@NonNull Context context,
                                                       @Nullable String type) {
        return Api19Impl.getExternalFilesDirs(context, type);
    }

    public static @Nullable <T> T getSystemService(@NonNull Context context,
                                                   @NonNull Class<T> serviceClass) {
        return Api23Impl.getSystemService(context, serviceClass);
    }

    /**
     * Always returns true; a failure to start shows up only as an exception thrown by the Context
     * call.
     */
    public static boolean startActivities(@NonNull Context context, @NonNull Intent[] intents,
                                          @Nullable Bundle options) {
        Api16Impl.startActivities(context, intents, options);
        return true;
    }

    public static void startActivity(@NonNull Context context, @NonNull Intent intent,
                                     @Nullable Bundle options) {
        Api16Impl.startActivity(context, intent, options);
    }

    /**
     * These calls need API 23: getColor applies the context's theme, and getSystemService takes a
     * class instead of a service name.
     */
    @RequiresApi(23)
    public static class Api23Impl {

        @DoNotInline
        public static int getColor(Context context, int id) {
            return context.getColor(id);
        }

        @DoNotInline
        public static <T> T getSystemService(Context context, Class<T> serviceClass) {
            return context.getSystemService(serviceClass);
        }

        /**
         * Maps a service class to the name that getSystemService(String) accepts, or to null when
         * the class is not a system service.
         */
        @DoNotInline
        public static String getSystemServiceName(Context context, Class<?> serviceClass) {
            return context.getSystemServiceName(serviceClass);
        }
    }

    @RequiresApi(21)
    public static class Api21Impl {

        @DoNotInline
        public static File getCodeCacheDir(Context context) {
            return context.getCodeCacheDir();
        }

        @DoNotInline
        public static File getNoBackupFilesDir(Context context) {
            return context.getNoBackupFilesDir();
        }

        @DoNotInline
        public static Drawable getDrawable(Context context, int id) {
            return context.getDrawable(id);
        }
    }

    /**
     * The directory arrays hold one entry per shared storage volume, and an entry may be null for
     * a volume that is not available.
     */
    @RequiresApi(19)
    public static class Api19Impl {

        @DoNotInline
        public static File[] getExternalCacheDirs(Context context) {
            return context.getExternalCacheDirs();
        }

        /**
         * A null type returns the root files directory of each volume.
         */
        @DoNotInline
        public static File[] getExternalFilesDirs(Context context, String type) {
            return context.getExternalFilesDirs(type);
        }

        @DoNotInline
        public static File[] getObbDirs(Context context) {
            return context.getObbDirs();
        }
    }

    /**
     * Both starts take an options Bundle, which needs API 16; a null Bundle means no options.
     */
    @RequiresApi(16)
    public static class Api16Impl {

        @DoNotInline
        public static void startActivities(Context context, Intent[] intents, Bundle options) {
            context.startActivities(intents, options);
        }

        @DoNotInline
        public static void startActivity(Context context, Intent intent, Bundle options) {
            context.startActivity(intent, options);
        }
    }
}
