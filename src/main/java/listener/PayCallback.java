package listener;

import com.torleren.masterbase.remote.model.HonorPaySuccessResponse;

/**
 * Steps of reporting a finished payment to the server.
 */
public interface PayCallback {
    void showLoading();

    void onCancel();

    void onFailure(String errorCode);

    void onSuccess(HonorPaySuccessResponse response);
}
