/*
 * Download lifecycle listener that adds callbacks for start, pause, resume, progress, retry,
 * download, install, error, cancel and stop to the inherited update-check result callback.
 */
package update;

public interface DownloadListener2 extends AppRespondCallback {

    void onStarted(DownloadInfo downloadInfo);

    void onPaused(DownloadInfo downloadInfo);

    void onResumed(DownloadInfo downloadInfo);

    void onFinished(DownloadInfo downloadInfo);

    void onError(DownloadInfo downloadInfo);

    void onCancelled(DownloadInfo downloadInfo);

    /**
     * This is the only event here that carries no DownloadInfo.
     */
    void onStopped();

    void onProgressChanged(DownloadInfo downloadInfo);

    void onRetry(DownloadInfo downloadInfo);

    void onInstalled(DownloadInfo downloadInfo);

    void onDownloaded(DownloadInfo downloadInfo);

}
