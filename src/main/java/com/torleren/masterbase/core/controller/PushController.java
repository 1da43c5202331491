package com.torleren.masterbase.core.controller;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.remote.model.PushMsgModel;

/**
 * RegisterController sends the result of getPushClientId with every device registration request.
 */
public interface PushController {

    /**
     * Parse push msg model.
     */
    @Nullable
    PushMsgModel parsePushMsg(@NonNull String pushMsg);

    /**
     * Received client id
     */
    void onReceiveClientId(@NonNull String clientId);

    /**
     * Get push client id string.
     */
    @Nullable
    String getPushClientId(@NonNull Context context);

}
