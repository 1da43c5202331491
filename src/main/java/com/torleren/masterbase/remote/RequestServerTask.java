/*
 * Base for one server call run as an AsyncTask on a shared cached thread pool. start submits it,
 * onPreExecute calls onStart, doInBackground waits the optional delay and calls requestServer, and
 * onPostExecute routes the result. A non-null response with success set goes to onSuccess;
 * anything else goes to onFailure. Unless onFailure returns true, a non-empty errorMsg is shown as
 * a short toast while needShowErrorMsg is on. onFinish follows either branch even if a handler
 * throws, but does not run when the task was cancelled.
 */
package com.torleren.masterbase.remote;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.model.BaseResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class RequestServerTask<T extends BaseResponse> extends AsyncTask<Void, Void, T>{
    /**
     * A cached pool lets many requests run at once instead of queuing on AsyncTask's default
     * serial executor, and idle threads are reused.
     */
    private static final ExecutorService REQUEST_THREAD_POOL = Executors.newCachedThreadPool();

    private boolean needShowErrorMsg = true;
    private long delay = 0;
    private Class<T> responseType;

    private static final String LOG_TAG = RequestServerTask.class.getSimpleName();

    public RequestServerTask(Class<T> responseType) {
        this.responseType = responseType;
    }

    public void setNeedShowErrorMsg(boolean needShowErrorMsg) {
        this.needShowErrorMsg = needShowErrorMsg;
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    /**
     * 请求失败时调用，之后才会调用onFinish()。
     * 如果该方法返回true，onFailure中处理界面；
     * 范围类型为false，RequestServerTask显示自带的错误提示,该提示为服务端返回的提示
     * @param response 失败信息
     * @return 是否处理界面
     */
    public boolean onFailure(T response) {
        return false;
    }

    public abstract void onSuccess(T response);

    /**
     * 发起请求前的等待时间
     *
     * @param delay 延迟时间（毫秒）
     */
    public RequestServerTask setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public void start() {
        // AsyncTask allows one execution per instance, so calling start twice throws
        // IllegalStateException.
        executeOnExecutor(REQUEST_THREAD_POOL);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (isCancelled()) {
            return;
        }
        onStart();
    }

    public abstract T requestServer();

    @Override
    public T doInBackground(Void... params) {
        if (isCancelled()) {
            return null;
        }

        if (delay > 0) {
            try {
                // An interrupted sleep is only logged, and the request still goes ahead at once.
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                LogUtil.e(LOG_TAG, "delay to request: ", e);
            }
        }

        return requestServer();
    }

    @Override
    public void onPostExecute(T response) {
        super.onPostExecute(response);
        if (isCancelled()) {
            return;
        }
        try {
            if (response != null && response.success) {
                onSuccess(response);
            } else {
                boolean handleFailure = onFailure(response);
                // A null response still reaches onFailure, as null, but never produces a toast.
                if (!handleFailure && response != null &&
                        !TextUtils.isEmpty(response.errorMsg) && needShowErrorMsg) {
                    // The toast takes its context from RemoteConsole.
                    Toast.makeText(RemoteConsole.getInstance().getContext(),
                            response.errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
        } finally {
            onFinish();
        }
    }
}
