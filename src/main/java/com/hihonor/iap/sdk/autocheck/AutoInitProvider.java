/*
 * Checks at provider creation that the app's manifest supplies both an appid and a cpid, and
 * throws IllegalArgumentException if either is empty. Android creates content providers while the
 * process starts, so a missing value stops the app at launch instead of surfacing at the first
 * purchase call. The provider serves no data: every query and change method returns null or 0.
 */
package com.hihonor.iap.sdk.autocheck;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.iap.sdk.utils.ConfigUtil;

/**
 * Provider of automatic initialization.
 *
 */
public class AutoInitProvider extends ContentProvider {

    @Override
    public final boolean onCreate() {
        // getSdkAppId
        final Context context = getContext();
        String appId = ConfigUtil.getSdkAppid(context);
        if (TextUtils.isEmpty(appId)) {
            // TextUtils.isEmpty treats both null and "" as missing.
            throw new IllegalArgumentException("Please check if the appid is configured in the manifest");
        }
        String cpId = ConfigUtil.getSdkCpid(context);
        if (TextUtils.isEmpty(cpId)) {
            throw new IllegalArgumentException("Please check if the cpid is configured in the manifest");
        }
        // This return value only reports whether the provider loaded; the checks above are the
        // point of onCreate.
        return false;
    }

    @Nullable
    @Override
    public final Cursor query(
            @NonNull Uri uri,
            @Nullable String[] projection,
            @Nullable String selection,
            @Nullable String[] selectionArgs,
            @Nullable String sortOrder) {
        // No content is exposed, so every URI yields a null cursor; insert, getType, delete and
        // update likewise return null or 0 rows.
        return null;
    }

    @Nullable
    @Override
    public final String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public final Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public final int delete(
            @NonNull Uri uri,
            @Nullable String selection,
            @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public final int update(
            @NonNull Uri uri,
            @Nullable ContentValues values,
            @Nullable String selection,
            @Nullable String[] selectionArgs) {
        return 0;
    }
}
