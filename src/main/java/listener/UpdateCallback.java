package listener;

import update.AppRespondInfo;

/**
 * Steps of an update check; the result is null when the check failed.
 */
public interface UpdateCallback {
    void onCheckStart();

    void onCheckResult(AppRespondInfo info);
}
