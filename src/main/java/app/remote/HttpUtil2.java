/*
 * Performs the app's HTTP calls over HttpURLConnection: a plain GET that reports a status code,
 * and a JSON POST that signs its body and returns the response text. post checks the URL, sets
 * headers that include a language tag from normalizeLocale and an md5sum from md5Sign, writes the
 * body, and reads the reply through readStream, unwrapping gzip when the server declares it. Both
 * calls pass the server's Date header to TimeUtil2.syncNetTime. channelKey is shared static state
 * that setChannelKey fills for signing.
 */
package app.remote;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torleren.masterbase.lite.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONObject;

import app.fendevex.TimeUtil2;

public class HttpUtil2 {

    public static String channelKey;
    public static int timeoutMillis = 45 * 1000;
    public static final Charset utf8Charset = Charset.forName("UTF-8");

    /**
     * Turns a Java locale string into a language tag: underscores become hyphens, and anything
     * from a script marker "-#", a semicolon or a comma onward is cut off. For example,
     * "zh_CN_#Hans" becomes "zh-CN". An empty input falls back to "en-US".
     */
    public static String normalizeLocale(@NonNull String locale) {
        if (!TextUtils.isEmpty(locale)) {
            String normalizeLocale = locale.replace("_", "-");
            normalizeLocale = normalizeLocale.contains("-#") ? normalizeLocale.substring(0, normalizeLocale.indexOf("-#"))
                    : normalizeLocale;
            normalizeLocale = locale.contains(";") ? normalizeLocale.substring(0, locale.indexOf(";")) : normalizeLocale;
            normalizeLocale = locale.contains(",") ? normalizeLocale.substring(0, locale.indexOf(",")) : normalizeLocale;
            return normalizeLocale;
        } else {
            return "en-US";
        }
    }

    // MD5 hex digest of the data followed by the channel key
    public static String md5Sign(@NonNull String data) {
        // A missing key is only logged; signing then goes on with an empty key.
        if (TextUtils.isEmpty(channelKey)) {
            LogUtil.e("HttpUtil", "getMd5String: channelKey is empty");
        }
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        // org.json escapes "/" as "\/", so escaped slashes are turned back into plain ones before
        // hashing.
        String str = data.concat(channelKey == null ? "" : channelKey).replace("\\/", "/");
        MessageDigest instance = null;
        try {
            instance = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e("HttpUtil", "MD5 algorithm not found exception", e);
        }
        if (null == instance) {
            return "";
        }
        instance.update(str.getBytes());
        byte[] digest = instance.digest();
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // Adding 0x100 forces three hex digits, and dropping the first keeps two digits with a
            // leading zero. For byte 0x0a, 10+256=266 is "10a", which gives "0a".
            hex.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
        }
        return hex.toString();
    }

    public static boolean isValidUrl(String urlStr) {
        try {
            new URL(urlStr);
            return true;
        } catch (MalformedURLException e) {
            LogUtil.w("HttpUtil", String.format("Invalid url : %s", urlStr));
            return false;
        }
    }

    /**
     * Returns the HTTP status of a GET, or -1 if anything fails, including a malformed URL or a
     * timeout (10 s to connect, 20 s to read); the connection is disconnected in every case.
     */
    public static int pingNet(String urlStr) {
        int resultCode = -1;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            resultCode = connection.getResponseCode();
            long date = connection.getDate();
            // getDate returns 0 when the response has no Date header, so only a real server time
            // is synced.
            if (date > 0) {
                TimeUtil2.syncNetTime(date);
            }
            LogUtil.i("HttpUtil", "pingNet: " + resultCode);
        } catch (Exception e) {
            LogUtil.e("HttpUtil", "pingNet: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resultCode;
    }

    /**
     * Returns the body text on success, an empty string on an invalid URL or any failure, and the
     * literal "SSLHandShakeError" when the TLS handshake fails, which register checks for.
     */
    public static String post(@NonNull String urlStr, @NonNull JSONObject requestObj) {
        String response = "";
        LogUtil.w("HttpUtil", String.format("Start post: %s", urlStr));
        if (!isValidUrl(urlStr)) {
            return response;
        }
        if (requestObj == null) {
            return response;
        }
        String requestData = requestObj.toString();
        long startTime = System.currentTimeMillis();
        int resultCode = -1;
        HttpURLConnection connection = null;
        String language = "";
        try {
            connection = (HttpURLConnection) new URL(urlStr).openConnection();
            connection.setReadTimeout(timeoutMillis);
            connection.setConnectTimeout(timeoutMillis);
            connection.setRequestProperty("Charset", utf8Charset.name());
            connection.setRequestProperty("Content-Type", "application/json");
            language = normalizeLocale(Locale.getDefault().toString());
            connection.setRequestProperty("Accept-Language", language);
            connection.setRequestProperty("Accept-Encoding", "gzip");
            // The signature covers the same requestData string that is written below, so both come
            // from one toString call.
            connection.setRequestProperty("md5sum", md5Sign(requestData));
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            BufferedOutputStream bos = new BufferedOutputStream(out);
            bos.write(requestData.getBytes(utf8Charset.name()));
            // Closing the buffered stream flushes the body; getResponseCode then sends the request
            // and waits for the status.
            bos.close();
            resultCode = connection.getResponseCode();
            long date = connection.getDate();
            if (date > 0) {
                TimeUtil2.syncNetTime(date);
            }
            String contentEncoding = connection.getContentEncoding();
            InputStream inputStream;
            // Decompresses only when the server declares gzip, which the Accept-Encoding header
            // set above allows.
            if (contentEncoding != null && contentEncoding.contains("gzip")) {
                inputStream = new GZIPInputStream(connection.getInputStream());
            } else {
                inputStream = connection.getInputStream();
            }
            response = readStream(new BufferedInputStream(inputStream));
            LogUtil.w("HttpUtil", String.format("get %s success", urlStr));
        } catch (SSLHandshakeException e) {
            LogUtil.e("HttpUtil", "post: ", e);
            return "SSLHandShakeError";
        } catch (Exception e2) {
            LogUtil.e("HttpUtil", "post: ", e2);
            return response;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // The request summary is logged on every path
            try {
                // Expects a "meta" object holding a requestId, as addBaseMeta adds; without it the
                // lookup throws, and only that error is logged in place of the summary.
                String requestId = ((JSONObject) requestObj.get("meta")).get("requestId").toString();
                // Request and response bodies are masked as "***", so only the response size and
                // timing reach the log.
                LogUtil.w("HttpUtil", "request post url:" + urlStr + "\nrequestId:" + requestId +
                        "\nrequestData:***\nlanguage:" + language +
                                "\ntotal spends:" +
                                String.valueOf(System.currentTimeMillis() - startTime) +
                                " ms\nresponse size:" +
                                String.valueOf(response.getBytes().length) +
                                String.format("\nresponse[%d]:", resultCode)
                        + "response:***");
            } catch (Exception e) {
                LogUtil.e("HttpUtil", "post:", e);
            }
        }

        return response;
    }

    /**
     * Reads until read returns -1 (or 0), decodes all the bytes as UTF-8, and closes the stream on
     * every path. A failure while reading is logged and gives an empty string; only an exception
     * thrown by close propagates.
     */
    public static String readStream(@NonNull BufferedInputStream bu) throws IOException {
        String response;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (true) {
                int len = bu.read(buffer);
                if (len <= 0) {
                    break;
                }
                outputStream.write(buffer, 0, len);
            }
            response = new String(outputStream.toByteArray(), utf8Charset.name());
        } catch (Exception | Error e) {
            LogUtil.e("HttpUtil", "readStream:", e);
            return "";
        } finally {
            bu.close();
        }

        return response;
    }

    /**
     * Must be called before post for the md5sum header to include the key.
     */
    public static void setChannelKey(@NonNull String key) {
        channelKey = key;
    }
}
