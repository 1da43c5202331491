/*
 * Runs app-level requests to the server through RemoteConsole, with one shared instance from
 * getInstance. loadAdvertisement picks a country code from the SIM slots, caches a good response
 * under the banner key and announces it with a local broadcast. The other methods return the
 * console's response directly, and uploadStatus first fetches the device UDID from LiteEngine.
 */
package com.torleren.masterbase.core.controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.core.common.ActionConstant;
import com.torleren.masterbase.core.common.FileConstant;
import com.torleren.masterbase.lite.LiteEngine;
import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.masterbase.remote.RemoteConsole;
import com.torleren.masterbase.remote.model.AdvertisementResponse;
import com.torleren.masterbase.remote.model.BaseResponse;
import com.torleren.masterbase.remote.model.EventModel;
import com.torleren.masterbase.remote.model.SplashPageResponse;
import com.torleren.masterbase.remote.model.UpdateVersionResponse;

import java.util.List;

import app.broadcast.LocalBroadcast;

public class AppController {

  private Context mContext;
  private CacheUtil mCacheUtil;
  private RemoteConsole mRemoteConsole;
  private static volatile AppController sAppController;

  public static AppController getInstance(Context context, @NonNull RemoteConsole remoteConsole) {
    // The first call builds the instance; later calls return it and ignore their context and
    // console.
    if (null == sAppController) {
      synchronized (AppController.class) {
        if (null == sAppController) {
          sAppController = new AppController(context, remoteConsole);
        }
      }
    }
    return sAppController;
  }

  /**
   * 私有构造
   *
   * @param context 上下文
   */
  private AppController(Context context, @NonNull RemoteConsole remoteConsole) {
    mContext = context;
    mRemoteConsole = remoteConsole;
    mCacheUtil = CacheUtil.getInstance(context);
  }

  /**
   * 加载广告
   */
  @Nullable
  public AdvertisementResponse loadAdvertisement() {
    // Slot 0's MCC wins when not empty, otherwise slot 1's; when both are empty the request goes
    // out with null.
    String mcc0 = TelephonyUtil.getCurrentMcc(mContext, 0);
    String mcc1 = TelephonyUtil.getCurrentMcc(mContext, 1);
    String finalMcc = null;

    if (!TextUtils.isEmpty(mcc0)) {
      finalMcc = mcc0;
    } else if (!TextUtils.isEmpty(mcc1)) {
      finalMcc = mcc1;
    }

    AdvertisementResponse advertisementResponse = mRemoteConsole.loadAdvertisement(finalMcc);
    // Only a successful response with a non-null advertisement list is cached; otherwise null is
    // returned and the banner cache keeps its old content.
    if (advertisementResponse != null
        && advertisementResponse.success
        && advertisementResponse.getAdvertisements() != null) {
      // The cache is written before the broadcast so receivers that read KEY_BANNER on
      // ACTION_BANNER_UPDATE see the new data.
      mCacheUtil.put(FileConstant.KEY_BANNER, GsonUtil.toGson(advertisementResponse));
      Intent intent = new Intent(ActionConstant.ACTION_BANNER_UPDATE);
      LocalBroadcast.getInstance(mContext).sendBroadcast(intent);
      return advertisementResponse;
    }
    return null;
  }

  @Nullable
  public AdvertisementResponse loadV2Advertisement() {
    // Unlike loadAdvertisement, this neither caches nor broadcasts; the caller gets the console's
    // response, which may be null.
    return mRemoteConsole.loadV2Advertisement();
  }

  @Nullable
  public UpdateVersionResponse requestCheckVersion() {
    return mRemoteConsole.checkVersion();
  }

  @Nullable
  public SplashPageResponse requestSplashPage() {
    return mRemoteConsole.loadSplashPage();
  }

  @Nullable
  public BaseResponse uploadStatus(List<EventModel> eventModels) {
    // The UDID is looked up on every call rather than stored.
    String udid = LiteEngine.getInstance().getLiteController().getUDID(mContext);
    return mRemoteConsole.uploadStatus(udid, eventModels);
  }
}
