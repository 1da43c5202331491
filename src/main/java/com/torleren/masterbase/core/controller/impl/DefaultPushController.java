/*
 * Keeps the push client ID in one shared instance and turns raw push text into a PushMsgModel.
 * onReceiveClientId compares a new ID with the one saved as reg_client_id in encrypted prefs and
 * queues a register task only when the two differ. getPushClientId returns the last ID that method
 * stored.
 */
package com.torleren.masterbase.core.controller.impl;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.core.controller.PushController;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.remote.model.PushMsgModel;

public class DefaultPushController implements PushController {

    private static volatile DefaultPushController defaultPushController;
    /**
     * Held in memory only, and null until onReceiveClientId accepts an ID.
     */
    private String clientId;

    private DefaultPushController() {

    }

    public static DefaultPushController getInstance() {
        if (defaultPushController == null) {
            synchronized (DefaultPushController.class) {
                if (defaultPushController == null) {
                    defaultPushController = new DefaultPushController();
                }
            }
        }
        return defaultPushController;
    }

    @Nullable
    @Override
    public String getPushClientId(@NonNull Context context) {
        return clientId;
    }

    @Override
    public void onReceiveClientId(@NonNull String clientId) {
        String regClientId = RedteaEngine.getInstance().getEncryptedPrefSettings().getString("reg_client_id");
        // An ID equal to the registered one is not stored, so after a restart getPushClientId can
        // stay null while registration is already current.
        if (!TextUtils.isEmpty(regClientId) && regClientId.equals(clientId)) {
            // 已经注册过并且客户端ID未发生变化
            return;
        }
        this.clientId = clientId;
        RedteaEngine.getInstance().getTaskProcessor().addRegisterTask(false);
    }

    @Nullable
    @Override
    public PushMsgModel parsePushMsg(@NonNull String msg) {
        // Returns null for empty text, a null parse result, a missing action, an empty command or
        // null params; a message is returned only when its action has both a command and params.
        if (!TextUtils.isEmpty(msg)) {
            PushMsgModel pushMsgModel = GsonUtil.fromJson(msg, PushMsgModel.class);
            if (pushMsgModel == null) {
                return null;
            }
            PushMsgModel.ActionEntity actionEntity = pushMsgModel.getAction();
            if (actionEntity != null && !TextUtils.isEmpty(actionEntity.getCommand()) &&
                    actionEntity.getParams() != null) {
                return pushMsgModel;
            }
        }
        return null;
    }
}
