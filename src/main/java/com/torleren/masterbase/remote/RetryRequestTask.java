/*
 * Extends RequestServerTask so that doInBackground calls requestServer repeatedly: up to
 * mRetryTimes extra times, with mDelay ms between tries. The final response then goes through the
 * usual success and failure handling. Because doInBackground is overridden, the inherited delay
 * and cancellation check are skipped.
 */
package com.torleren.masterbase.remote;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.remote.model.BaseResponse;

public abstract class RetryRequestTask<T extends BaseResponse> extends RequestServerTask<T> {
    private static final String LOG_TAG = RetryRequestTask.class.getSimpleName();

    private static final int DEFAULT_RETRY_TIMES = 2;

    private static final int DEFAULT_RETRY_DELAY = 5000;

    private int mRetryTimes = DEFAULT_RETRY_TIMES;

    private int mDelay = DEFAULT_RETRY_DELAY;

    // 为false时不重试，返回第一个非空结果
    private boolean mIsRetry = true;

    public RetryRequestTask(@NonNull Class<T> responseType) {
        super(responseType);
    }

    public RetryRequestTask(@NonNull Class<T> responseType, int retryTimes) {
        super(responseType);
        this.mRetryTimes = retryTimes;
    }

    public RetryRequestTask(@NonNull Class<T> responseType, int retryTimes, int delay) {
        super(responseType);
        this.mRetryTimes = retryTimes;
        this.mDelay = delay;
    }

    private T requestServerForTimes() {
        T result = null;
        // i runs from 0 to mRetryTimes inclusive, so the default of 2 allows up to three calls;
        // for example, null, failure, then success takes two 5000 ms pauses and returns the
        // success.
        for (int i = 0; i <= mRetryTimes; i++) {
            if (i > 0) {
                try {
                    Thread.sleep(mDelay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupted pause skips that attempt without calling requestServer, so an
                    // interruption uses up one try.
                    continue;
                }
            }

            // 为null的结果不覆盖之前的结果；不允许重试或请求成功时直接返回
            T response = requestServer();
            if (response == null) {
                continue;
            }
            // The latest non-null response wins, so a later failed response replaces an earlier
            // failed one, and a run where every try returns null gives null.
            result = response;
            if (!isRetry()) {
                break;
            }
            if (result.success) {
                break;
            }
        }
        return result;
    }

    public boolean isRetry() {
        return mIsRetry;
    }

    public void setIsRetry(boolean mIsRetry) {
        this.mIsRetry = mIsRetry;
    }

    @Nullable
    @Override
    public T doInBackground(Void... params) {
        return requestServerForTimes();
    }
}
