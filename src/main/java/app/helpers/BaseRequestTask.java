/*
 * Base for background network calls returning a BaseResponse. onPreExecute shows a loading dialog,
 * doInBackground runs the subclass request off the main thread, and onPostExecute routes the
 * result to onSuccess2 or the failure path before closing the dialog. activity or fragment must be
 * set before execute for a dialog to appear, and activity is checked first.
 */
package app.helpers;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.remote.model.BaseResponse;
import com.torleren.roaming.activity.BaseActivity;

import app.ui.LoadingDialog;

public abstract class BaseRequestTask<T extends BaseResponse> extends AsyncTask<Void, Void, T> {
    public static final String TAG = "x";

    /**
     * Set by showLoading and cleared only after a successful dismiss.
     */
    public LoadingDialog loadingDialog;
    public String loadingMessage;
    public BaseActivity activity;
    public Fragment fragment;

    public boolean showErrorToast;
    public String defaultErrorMsg = null;

    // 1. 请求网络接口
    public abstract T request();

    public BaseRequestTask(Class<T> responseType) {
    }

    @Override
    public T doInBackground(Void... params) {
        return request();
    }

    // 2. 处理请求结果
    public abstract void onSuccess2(T response);

    public boolean handleFailure(T response) {
        return false;
    }


    /**
     * Failure order: handleFailure may claim the result first. Otherwise the server's errorMsg is
     * toasted, then defaultErrorMsg, and the generic message only when showErrorToast is set. A
     * null response takes the same path.
     */
    @Override
    public void onPostExecute(T response) {
        super.onPostExecute(response);

        try {
            // handle result
            if ((response != null) && response.success) {
                onSuccess2(response);
            } else {
                // 2. failure
                boolean handled = handleFailure(response);
                if (!handled) {
                    if (response != null && !TextUtils.isEmpty(response.errorMsg)) {
                        FormatUtil.showToast2(response.errorMsg);
                    } else {
                        if (defaultErrorMsg != null) {
                            FormatUtil.showToast2(defaultErrorMsg);
                        } else if (showErrorToast){
                            FormatUtil.showToast2(R.string.default_request_server_fail);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from onSuccess2 or the failure handling are logged here, not rethrown.
            LogUtil.e(TAG, "Json exception", e);
        } finally {
            // Runs even after an exception, so a failing handler does not leave the dialog open.
            dismissLoading();
        }
    }

    public void dismissLoading() {
        if (loadingDialog == null) {
            return;
        }

        // If the owning screen is no longer valid, dismissal is skipped and loadingDialog keeps
        // its reference.
        boolean isContextValid = activity != null ? ValidationUtil.isContextValid(activity)
                : fragment != null && ValidationUtil.isContextValid(fragment.getActivity());

        if (!isContextValid) {
            return;
        }

        if (!loadingDialog.isShowing()) {
            return;
        }

        loadingDialog.dismiss();
        loadingDialog = null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        showLoading();
    }

    public void showLoading() {
        if (activity != null) {
            loadingDialog = ServiceDialogs.showLoading(activity, loadingMessage);
        } else if (fragment != null) {
            loadingDialog = ServiceDialogs.showLoading(fragment.getContext(), loadingMessage);
        }
    }

    public BaseRequestTask setShowErrorToast(boolean show) {
        this.showErrorToast = show;
        return this;
    }

    /**
     * Uses the shared thread pool so tasks can overlap. A second execute on the same task makes
     * AsyncTask throw, and that exception is swallowed here.
     */
    public void execute() {
        try {
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            // ignored
        }
    }
}
