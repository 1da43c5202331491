package listener;

/**
 * Steps of fetching the signed-in user's info.
 */
public interface LoginCallback {
    void onStart();

    void onSuccess();

    void onFailure(String errorCode);
}
