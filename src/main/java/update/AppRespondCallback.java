/*
 * Callback that receives the outcome of an update check as an AppRespondInfo.
 */
package update;

public interface AppRespondCallback {
    void onResult(AppRespondInfo respondInfo);
}
