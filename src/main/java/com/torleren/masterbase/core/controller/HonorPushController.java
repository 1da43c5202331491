/*
 * Requests a push token from the server for the given oaId through RemoteConsole and returns the
 * response as is; a single shared instance comes from getInstance.
 */
package com.torleren.masterbase.core.controller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.remote.RemoteConsole;
import com.torleren.masterbase.remote.model.BaseResponse;

public class HonorPushController {

  private static volatile HonorPushController honorPushController;
  private final RemoteConsole remoteConsole;

  /**
   * 获取单例
   *
   * @param redteaEngine 外部的引擎类
   * @return 返回单例
   */
  public static HonorPushController getInstance(@NonNull RedteaEngine redteaEngine,
      @NonNull RemoteConsole remoteConsole) {
    // Double-checked locking on the volatile field; the first call's console is kept for the life
    // of the process.
    if (null == honorPushController) {
      synchronized (HonorPushController.class) {
        if (null == honorPushController) {
          honorPushController = new HonorPushController(redteaEngine, remoteConsole);
        }
      }
    }
    return honorPushController;
  }


  /**
   * 私有化构造函数，保证单例
   *
   * @param redteaEngine 外部的引擎类
   */
  private HonorPushController(@NonNull RedteaEngine redteaEngine,
      @NonNull RemoteConsole remoteConsole) {
    this.remoteConsole = remoteConsole;
  }

  @Nullable
  public BaseResponse loadHonorPushToken(String oaId) {
    // May return null, as the annotation allows; nothing is cached.
    return remoteConsole.loadHonorPushToken(oaId);
  }

}
