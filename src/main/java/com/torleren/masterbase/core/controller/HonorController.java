/*
 * Passes two requests to RemoteConsole and returns its responses unchanged: a list of DotDataModel
 * records, and a user-info lookup by open id. One shared instance is built by getInstance and
 * keeps the console given on that first call.
 */
package com.torleren.masterbase.core.controller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.remote.RemoteConsole;
import com.torleren.masterbase.remote.model.BaseResponse;
import com.torleren.masterbase.remote.model.DotDataModel;
import com.torleren.masterbase.remote.model.HonorUserInfoResponse;

import java.util.List;

public class HonorController {

  private static volatile HonorController honorController;
  private final RemoteConsole remoteConsole;

  /**
   * 获取单例
   *
   * @param redteaEngine 外部的引擎类
   * @return 返回单例
   */
  public static HonorController getInstance(@NonNull RedteaEngine redteaEngine,
      @NonNull RemoteConsole remoteConsole) {
    // Only the first call creates the instance; arguments on later calls are ignored.
    if (null == honorController) {
      synchronized (HonorController.class) {
        if (null == honorController) {
          honorController = new HonorController(redteaEngine, remoteConsole);
        }
      }
    }
    return honorController;
  }


  /**
   * 私有化构造函数，保证单例
   *
   * @param redteaEngine 外部的引擎类
   */
  private HonorController(@NonNull RedteaEngine redteaEngine,
      @NonNull RemoteConsole remoteConsole) {
    this.remoteConsole = remoteConsole;
  }

  /**
   * Whatever the console returns goes straight back to the caller, with no caching or retry.
   */
  public BaseResponse loadHaData(List<DotDataModel> dotDataModels) {
    return remoteConsole.loadHaData(dotDataModels);
  }

  @Nullable
  public HonorUserInfoResponse loadHonorUserInfo(String openId) {
    return remoteConsole.loadHonorUserInfo(openId);
  }

}
