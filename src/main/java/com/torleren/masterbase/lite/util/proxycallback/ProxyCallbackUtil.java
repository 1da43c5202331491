/*
 * Wraps a callback object in a dynamic proxy that forwards interface calls to it only while the
 * callback is still reachable and its UI holder, if one was given, is not finished. get builds a
 * ProxyInvocationHandler that holds weak references to both objects and passes it to
 * Proxy.newProxyInstance. Every later call on the proxy goes through invoke. invoke returns null
 * and drops the call when the callback has been collected or the holder reports isFinished.
 * Otherwise it reflects the call onto the real callback, and any failure is logged and turned into
 * a null result.
 */
package com.torleren.masterbase.lite.util.proxycallback;

import androidx.annotation.NonNull;

import com.torleren.masterbase.lite.util.LogUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ProxyCallbackUtil {

    private static final String LOG_TAG = "ProxyCallbackUtil";

    /**
     * The proxy implements only the interfaces declared directly by the callback's own class, not
     * ones inherited from a superclass, so the unchecked cast to T holds only when T is one of
     * those interfaces.
     */
    public static <T> T get(T callback, IUIHolder uiHolder) {
        ProxyInvocationHandler invocationHandler = new ProxyInvocationHandler(callback, uiHolder);
        T t = (T) Proxy.newProxyInstance(callback.getClass().getClassLoader(),
                callback.getClass().getInterfaces(), invocationHandler);
        return t;
    }

    public static class ProxyInvocationHandler<T> implements InvocationHandler {
        /**
         * Weak references let the callback and holder be garbage-collected while the proxy is
         * still referenced elsewhere; refUIHolder stays null when the one-argument constructor is
         * used, so only the callback check applies.
         */
        private WeakReference<IUIHolder> refUIHolder;
        private WeakReference<T> refCallback;

        public ProxyInvocationHandler(@NonNull T callback) {
            if (callback == null) {
                throw new RuntimeException("subject == null");
            } else {
                this.refCallback = new WeakReference(callback);
            }
        }

        public ProxyInvocationHandler(@NonNull T callback, @NonNull IUIHolder uiHolder) {
            if (callback == null) {
                throw new RuntimeException("subject == null");
            } else if (uiHolder == null) {
                throw new RuntimeException("uiHolder == null");
            } else {
                this.refCallback = new WeakReference(callback);
                this.refUIHolder = new WeakReference(uiHolder);
            }
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            IUIHolder uiHolder = refUIHolder == null ? null : refUIHolder.get();
            T callback = refCallback.get();
            if (callback == null) {
                LogUtil.e(LOG_TAG,"InvocationHandler invoke: refCallback == null");
                return null;
            }
            if (uiHolder != null && uiHolder.isFinished()) {
                LogUtil.e(LOG_TAG,"InvocationHandler invoke: isFinished");
                return null;
            }
            // Method.invoke wraps anything the callback throws in an InvocationTargetException, so
            // the logged message names the wrapper rather than the callback's own exception.
            try {
                return method.invoke(callback, args);
            } catch (Exception e) {
                String msg = "InvocationHandler invoke: " + e;
                LogUtil.e(LOG_TAG,msg);
                return null;
            }
        }
    }
}
