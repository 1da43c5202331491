package com.torleren.masterbase.lite.util.proxycallback;

/**
 * A screen that callbacks are delivered to; once it is finished, ProxyCallbackUtil drops the calls.
 */
public interface IUIHolder {
    boolean isFinished();
}
