package listener;

import android.content.Intent;

/**
 * Steps of creating a purchase order up to the payment page's intent.
 */
public interface IapCallback2 {
    void showLoading();

    void startPayIntent(Intent intent);

    void onError(String message, String errorCode);
}
