/*
 * Forwards the start, stop and destroy events of a lifecycle it is registered with to the banner.
 * Each call passes the owner given at construction and logs the event first.
 */
package com.torleren.roaming.view.banner;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.torleren.masterbase.lite.util.LogUtil;

import app.banner.BannerLifecycleObserver;

public class AutoBannerLifecycleObserverAdapter implements LifecycleObserver {

  /**
   * Passed to every banner call; the constructor only stores it and does not register this adapter
   * with the owner's lifecycle.
   */
  public final LifecycleOwner lifecycleOwner;
  public final BannerLifecycleObserver banner;

  public AutoBannerLifecycleObserverAdapter(LifecycleOwner lifecycleOwner,
                                            BannerLifecycleObserver banner) {
    this.lifecycleOwner = lifecycleOwner;
    this.banner = banner;
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void onDestroy() {
    LogUtil.i("BannerLifecycleObserverAdapter", "onDestroy");
    banner.onDestroy(lifecycleOwner);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {
    LogUtil.i("BannerLifecycleObserverAdapter", "onStart");
    banner.onStart(lifecycleOwner);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void onStop() {
    LogUtil.i("BannerLifecycleObserverAdapter", "onStop");
    banner.onStop(lifecycleOwner);
  }
}
