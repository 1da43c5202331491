package client;

import android.content.Context;

import update.DownloadListener2;

/**
 * Checks for a new version of the app through the system updater and reports the result and the
 * download progress to the listener.
 */
public interface UpdateApi {

    void checkAndUpdate(Context context, boolean showAgreement, boolean supportMobileNet, DownloadListener2 listener);
}
