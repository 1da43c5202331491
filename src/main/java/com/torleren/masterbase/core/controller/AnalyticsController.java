/*
 * Sends usage records and statistics events to the server through RemoteConsole and keeps what it
 * sent in CacheUtil so failures can be retried and repeats skipped. uploadStatSource caches the
 * whole event list when a send fails and clears it when one succeeds. uploadUsage merges new
 * records with the cached failed batch, or filters them against the last accepted batch, sends the
 * result, then stores it under the failure or success key and on failure queues another upload
 * task.
 */
package com.torleren.masterbase.core.controller;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.core.common.FileConstant;
import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.RemoteConsole;
import com.torleren.masterbase.remote.model.AnalyticsOrderModel;
import com.torleren.masterbase.remote.model.BaseResponse;
import com.torleren.masterbase.remote.model.EventStatSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报数据和统计数据的上传，在此管理
 */
public class AnalyticsController {

  private static final String TAG = "AnalyticsController";
  /**
   * volatile so the double-checked read in getInstance sees a fully constructed object.
   */
  private static volatile AnalyticsController analyticsController;
  private RemoteConsole remoteConsole;
  private CacheUtil cacheUtil;
  private Context context;

  /**
   * 获取单例
   *
   * @param redteaEngine 外部的引擎类
   * @return 返回单例
   */
  public static AnalyticsController getInstance(@NonNull RedteaEngine redteaEngine,
      @NonNull RemoteConsole remoteConsole) {
    // Only the first call builds the instance; later calls return it and ignore their arguments.
    if (null == analyticsController) {
      synchronized (AnalyticsController.class) {
        if (null == analyticsController) {
          analyticsController = new AnalyticsController(redteaEngine, remoteConsole);
        }
      }
    }
    return analyticsController;
  }


  /**
   * 私有化构造函数，保证单例
   *
   * @param redteaEngine 外部的引擎类
   */
  private AnalyticsController(@NonNull RedteaEngine redteaEngine,
      @NonNull RemoteConsole remoteConsole) {
    this.remoteConsole = remoteConsole;
    this.context = redteaEngine.getContext();
    this.cacheUtil = CacheUtil.getInstance(this.context);
  }

  /**
   * 去除上传数据中的冗余数据
   *
   * @param cacheList 失败的缓存数据
   * @param analyticsOrderList 新增的上传数据
   */
  private List<AnalyticsOrderModel> removeRedundantAnalyticData(
      List<AnalyticsOrderModel> cacheList,
      List<AnalyticsOrderModel> analyticsOrderList) {
    // Keeps each new record for which no cached record has both the same order id and the same
    // volume usage, in the new list's order. Example: cache [(7, 10)], new [(7, 10), (7, 12), (8,
    // 10)] gives [(7, 12), (8, 10)]. An empty cache returns every new record.
    List<AnalyticsOrderModel> filteredList = new ArrayList<>();
    for (AnalyticsOrderModel orderModel : analyticsOrderList) {
      boolean isContained = false;
      for (AnalyticsOrderModel cacheOrderModel : cacheList) {
        if (orderModel.getOrderId() == cacheOrderModel.getOrderId()
            && orderModel.getVolumeUsage() == cacheOrderModel.getVolumeUsage()) {
          isContained = true;
          break;
        }
        Log.e(TAG, "cacheList: " + cacheOrderModel.getOrderId() + " "
            + cacheOrderModel.getVolumeUsage());
      }
      if (!isContained) {
        filteredList.add(orderModel);
      }
      Log.e(TAG, "analyticsOrderList: " + orderModel.getOrderId() + " "
          + orderModel.getVolumeUsage());
    }
    return filteredList;
  }

  /**
   * 上报统计数据
   *
   * @param analyticsData 统计
   */
  public BaseResponse uploadStatSource(@NonNull List<EventStatSource> analyticsData) {
    LogUtil.i(TAG, ">>>>> uploadStatSource");
    BaseResponse response = remoteConsole.uploadStatSource(analyticsData, "");
    // A null response counts as a failure. On failure the whole list is written, replacing any
    // earlier cached events rather than merging with them.
    if (null != response && response.success) {
      LogUtil.i(TAG, "uploadStatSource: success");
      cacheUtil.remove(FileConstant.KEY_STAT_SOURCE);
    } else {
      Gson gson = new Gson();
      String toJson =
          gson.toJson(analyticsData, new TypeToken<List<EventStatSource>>() {
          }.getType());
      LogUtil.i(TAG, "uploadStatSource: fail");
      cacheUtil.put(FileConstant.KEY_STAT_SOURCE, toJson);
    }
    return response;
  }

  /**
   * 上报数据
   *
   * @param analyticsData 数据
   */
  public BaseResponse uploadUsage(@NonNull List<AnalyticsOrderModel> analyticsData) {
    LogUtil.e(TAG, "uploadUsage");
    String analyticsKey = FileConstant.KEY_UPLOAD_FAILURE_ANALYTICS_DATA;
    String analyticsSafeKey = FileConstant.KEY_UPLOAD_SUCCESS_ANALYTICS_DATA;
    // Both caches are parsed up front; either list may be null, which the branches below treat as
    // no cache.
    String analyticsCache = cacheUtil.get(analyticsKey);
    String analyticsSafeCache = cacheUtil.get(analyticsSafeKey);
    List<AnalyticsOrderModel> analyticsCacheList = GsonUtil
        .fromJsonList(analyticsCache, AnalyticsOrderModel[].class);
    List<AnalyticsOrderModel> analyticsSafeList = GsonUtil
        .fromJsonList(analyticsSafeCache, AnalyticsOrderModel[].class);
    List<AnalyticsOrderModel> uploadAnalyticsData = new ArrayList<>();
    // With no new records, only a pending failed batch is resent; if none is cached there is
    // nothing to send and null is returned without calling the server.
    if (null == analyticsData || analyticsData.isEmpty()) {
      if (null == analyticsCacheList || analyticsCacheList.isEmpty()) {
        return null;
      } else {
        uploadAnalyticsData.addAll(analyticsCacheList);
      }
    } else {
      // A pending failed batch is sent again together with the new records not already in it, e.g.
      // cached [(1, 5)] plus new [(1, 5), (2, 3)] sends [(1, 5), (2, 3)].
      if (null != analyticsCacheList) {
        uploadAnalyticsData.addAll(analyticsCacheList);
        List<AnalyticsOrderModel> filteredAnalyticsData = removeRedundantAnalyticData(
            analyticsCacheList, analyticsData);
        uploadAnalyticsData.addAll(filteredAnalyticsData);
      } else if (null != analyticsSafeList) {
        uploadAnalyticsData.addAll(removeRedundantAnalyticData(
            analyticsSafeList, analyticsData));
      } else {
        uploadAnalyticsData.addAll(analyticsData);
      }
    }
    if (uploadAnalyticsData.isEmpty()) {
      return null;
    }
    BaseResponse baseResponse = remoteConsole.uploadUsage(uploadAnalyticsData);
    Gson gson = new Gson();
    String toJsonString =
        gson.toJson(uploadAnalyticsData, new TypeToken<List<AnalyticsOrderModel>>() {
        }.getType());
    // On failure the success cache is cleared, the batch saved for retry and an upload task
    // queued; on success the reverse, so afterwards only one of the two keys holds this batch.
    if (null == baseResponse || !baseResponse.success) {
      LogUtil.i(TAG, "uploadUsage: 上传数据失败");
      cacheUtil.remove(analyticsSafeKey);
      cacheUtil.put(analyticsKey, toJsonString);
      RedteaEngine.getInstance().getTaskProcessor().addUploadUsageTask(true);
    } else {
      LogUtil.i(TAG, "uploadUsage: 上传数据成功");
      cacheUtil.remove(analyticsKey);
      cacheUtil.put(analyticsSafeKey, toJsonString);
    }
    return baseResponse;
  }

}
