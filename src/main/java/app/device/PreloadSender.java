package app.device;

import com.hihonor.hianalytics.HttpClient;

import java.util.Map;

/**
 * Sends preinstall data to the preload addresses, one after the other until one answers 200.
 */
public final class PreloadSender {
    public static final PreloadSender INSTANCE = new PreloadSender();

    public static PreloadSender getInstance() {
        return INSTANCE;
    }

    public HttpResponse send(byte[] data, Map<String, String> headers, String urlTag) {
        HttpResponse response = null;
        for (String url : AppInfo.getPreloadUrls()) {
            response = HttpClient.post(url, data, headers);
            Logger.info("PreloadSender", "send tag=" + urlTag + ",code=" + (response == null ? -1 : response.getCode()));
            if (response != null && response.getCode() == 200) {
                break;
            }
        }
        return response;
    }
}
