/*
 * Sends HTTP requests with HttpURLConnection: plain GETs, JSON POSTs, multipart file uploads, file
 * downloads and a status-code probe. Each request method opens its own connection, sets timeouts
 * and headers, writes any body, and reads the response through the shared read or readStream
 * helpers, which drain and close the stream. The POST methods add a sha256sum header built by
 * getSHA256WithSalt, which appends the channel key stored by setRedteaChannelKey. The multipart
 * upload uses the static timeout from setTimeout, so both setters must run before the requests
 * that depend on them. Failures are logged and turned into null, "", false or -1 rather than
 * thrown.
 */
package com.torleren.masterbase.lite.util;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONObject;

public class HttpUtil {

    /**
     * Private so the class is used only through its static members.
     */
    private HttpUtil() {

    }

    private static final String LOG_TAG = "HttpUtil";
    /**
     * Chunk size for readStream and writeStream.
     */
    private static final int BUFFER_SIZE = 4096;
    /**
     * Chunk size for read, 16384 bytes.
     */
    private static final int IO_BUFFER_SIZE = 16 * 1024;
    /**
     * Multipart delimiter: it goes into the Content-Type header and, prefixed with "--", starts
     * every part; the closing delimiter also ends with "--".
     */
    private static final String BOUNDARY = "-----------------------------7da2e536604c8";

    /**
     * 45000 ms, used for both the connect and read timeouts of doGet, getInputStream and both
     * downloadFile methods.
     */
    private static final int DEFAULT_TIME_OUT = 45 * 1000;
    //素材包版本
    public static final String RT_PACKAGE_VERSION_UNENCRYPTED = "20";
    public static final String RT_PACKAGE_VERSION_ENCRYPTED = "15";
    /**
     * Sentinel string that both post variants return on an SSL handshake failure, so callers can
     * tell it apart from an empty failed response.
     */
    public static final String SSLHandshakeError = "SSLHandShakeError";
    private static final Charset CHARSET = Charset.forName("UTF-8");
    /**
     * Timeout for the multipart post only. The JSON post takes its timeout as a parameter.
     */
    private static int timeout = DEFAULT_TIME_OUT;
    /**
     * Salt that getSHA256WithSalt appends before hashing; it stays null until setRedteaChannelKey
     * is called.
     */
    private static String redteaChannelKey;

    private static void appendParameter(@NonNull StringBuilder sb, int num, String key, Object value) {
        if (num == 0 && sb.indexOf("?") < 0) {
            sb.append("?");
        } else if (num > 0 || sb.indexOf("?") < sb.length() - 1) {
            sb.append("&");
        }
        // Both key and value go through Uri.encode, so reserved characters such as & or = in
        // values cannot break the query.
        sb.append(Uri.encode(key))
                .append("=")
                .append(Uri.encode(String.valueOf(value)));
    }

    /**
     * 封装URL参数
     *
     * @param params 全部参数
     * @param ignore 过滤参数
     * @return 封装后的URL参数部分
     */
    public static String buildParamString(@NonNull Map<String, String> params, @Nullable Set<String> ignore) {
        final StringBuilder paramBuilder = new StringBuilder();
        // Keys are sorted so the output does not depend on map iteration order. For example {b=2,
        // a=1, c=3} with ignore {c} gives "a=1&b=2". Values are not URL-encoded here.
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        for (String key : keys) {
            if (ignore != null && ignore.contains(key)) {
                continue;
            }
            paramBuilder.append(key + "=" + params.get(key) + "&");
        }

        // Removes only the trailing "&". If every key is ignored or the map is empty, there is
        // none and the result is "".
        int lastIndex = paramBuilder.lastIndexOf("&");
        if (lastIndex >= 0) {
            paramBuilder.deleteCharAt(lastIndex);
        }
        return paramBuilder.toString();
    }

    /**
     * Lower-case hex of each byte, two chars per byte. Byte -1 masked with 0xFF is 255, which
     * gives "ff". Byte 10 gives "a", padded to "0a". A 32-byte SHA-256 digest becomes 64 chars.
     */
    private static String byte2Hex(byte[] bytes) {
        StringBuffer buff = new StringBuffer();// 缓冲区
        for (int j = 0; j < bytes.length; j++) {
            String stmp = Integer.toHexString(bytes[j] & 0xFF);
            if (stmp.length() == 1) {
                buff.append("0");
            }
            buff.append(stmp);
        }
        return buff.toString();
    }

    //asyn interface
    public interface CallBack {
        /**
         * Receives doGet's result on the worker thread: the body text, or null when the request
         * failed.
         */
        void onRequestComplete(@Nullable String result);
    }

    //Download callback
    public interface DownloadProgressCallBack {
        /**
         * progress is the running count of bytes written so far; total is the value the caller
         * passed to downloadFile, unchanged.
         */
        void onProgress(int progress, int total);
    }

    /**
     * get方法
     *
     * @param url 网络地址
     * @return 结果
     */
    @Nullable
    public static String doGet(@NonNull String url) {
        //验证参数
        if (!ValidationUtil.isValidUrl(url)) {
            // An invalid URL returns "", while a failed request returns null, so callers see two
            // different empty results.
            return "";
        }

        // request
        URL localURL;

        // connection
        HttpURLConnection connection = null;

        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;

        String resultData = null;
        try {
            localURL = new URL(url);
            connection = (HttpURLConnection) localURL.openConnection();

            connection.setReadTimeout(DEFAULT_TIME_OUT);
            connection.setConnectTimeout(DEFAULT_TIME_OUT);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Charset", CHARSET.name()); // 设置编码
            // getResponseCode sends the request and blocks until the status line arrives or the 45
            // s timeout expires.
            int res = connection.getResponseCode();

            if (res == 200) { //请求成功
                inputStream = connection.getInputStream();
                byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] b = new byte[128];
                for (int number = inputStream.read(b); number != -1; number = inputStream.read(b)) {
                    byteArrayOutputStream.write(b, 0, number);
                }
                byteArrayOutputStream.flush();
                // Decodes with the platform default charset, not CHARSET.
                resultData = byteArrayOutputStream.toString();
            } else { //未成功，记录 responseCode 信息
                LogUtil.w(LOG_TAG, String.format("response code: %d", connection.getResponseCode()));
                // Any non-200 status is turned into an exception so that the catch below logs it
                // and the method returns null.
                throw new RuntimeException(" responseCode is not 200 ... ");
            }

        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "doGet", e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ignored) {
            }

            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (IOException e) {
                LogUtil.e(LOG_TAG, "doGet", e);
            }

            // Always releases the connection, whether the read succeeded or failed.
            connection.disconnect();
        }
        return resultData;
    }

    /**
     * Get异步
     *
     * @param urlStr   网络地址
     * @param callBack 回调
     */
    public static void doGetAsyn(@NonNull String urlStr, @Nullable CallBack callBack) {
        if (!ValidationUtil.isValidUrl(urlStr)) {
            return;
        }
        Log.d(LOG_TAG, "Get:" + urlStr);
        // Runs doGet on a new thread per call, so the callback fires off the caller's thread. An
        // invalid URL returns before any thread starts, and the callback is never called.
        new Thread() {
            @Override
            public void run() {
                try {
                    String result = doGet(urlStr);
                    if (callBack != null) {
                        callBack.onRequestComplete(result);
                    }

                } catch (Exception e) {
                    LogUtil.e(LOG_TAG, "", e);
                }
            }
        }.start();
    }


    public static boolean downloadFile(@NonNull String urlStr, @NonNull String filePath) {
        if (!ValidationUtil.isValidUrl(urlStr) || TextUtils.isEmpty(filePath)) {
            return false;
        }
        LogUtil.i(LOG_TAG, String.format("Start downloadFile %s", urlStr));


        HttpURLConnection tempConnection = null;
        try {
            URL url = new URL(urlStr);
            tempConnection = (HttpURLConnection) url.openConnection();
            tempConnection.setReadTimeout(DEFAULT_TIME_OUT);
            tempConnection.setConnectTimeout(DEFAULT_TIME_OUT);
            // getInputStream throws for error statuses such as 404, which lands in the catch and
            // returns false before any file is touched.
            InputStream inputStream = tempConnection.getInputStream();
            File file = new File(filePath);
            // The existing file is deleted before writing; the log records whether the delete
            // succeeded.
            if (file.exists()) {
                LogUtil.i(LOG_TAG, "file.delete: " + file.delete());
            }
            byte[] byteArr = new byte[1024];
            OutputStream outputStream = new FileOutputStream(file);

            try {
                int len;
                while ((len = inputStream.read(byteArr)) != -1) {
                    outputStream.write(byteArr, 0, len);
                }
                outputStream.flush();
            } finally {
                outputStream.close();
            }


            LogUtil.i(LOG_TAG, String.format("get downloadFile %s success", urlStr));
            // true is returned only after the whole body has been copied and flushed.
            return true;
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "downloadFile failed: \n" + e + "\n" + urlStr);
            return false;
        } finally {
            if (tempConnection != null) {
                tempConnection.disconnect();
            }
        }
    }


    /**
     * 获取网络数据
     *
     * @param urlString 网络地址
     * @param params    参数
     * @return 字节数组
     */
    @Nullable
    public static byte[] getInputStream(@NonNull String urlString, @Nullable Map<String, Object> params) {
        if (!ValidationUtil.isValidUrl(urlString)) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder(urlString);

        // 拼接参数
        if (params != null) {
            int count = 0;
            // build parameters
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // 判空
                String key = entry.getKey();
                Object valObj = entry.getValue();
                // Entries with a null key or value are skipped without advancing count.
                if (key == null || valObj == null) {
                    continue;
                }
                // 处理数组
                if (valObj instanceof Object[]) {
                    Object[] array = (Object[]) valObj;
                    for (Object value : array) {
                        appendParameter(stringBuilder, count++, key, value);
                    }
                    continue;
                }

                appendParameter(stringBuilder, count++, key, valObj);
            }
        }

        HttpURLConnection connection = null;
        InputStream inputStream = null;
        byte[] result = null;

        long current = System.currentTimeMillis();
        String realUrl = stringBuilder.toString();
        try {
            URL url = new URL(realUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(DEFAULT_TIME_OUT);
            connection.setConnectTimeout(DEFAULT_TIME_OUT);
            connection.setRequestProperty("Charset", CHARSET.name()); // 设置编码

            // An error status makes this throw IOException, so the result stays null.
            inputStream = connection.getInputStream();
            // read drains and closes the stream, returning null if reading fails.
            result = read(inputStream);

            LogUtil.i(LOG_TAG, String.format("get %s success", urlString));
        } catch (MalformedURLException e) {
            LogUtil.e(LOG_TAG, "MalformedURLException " + e.getMessage());
        } catch (IOException e) {
            LogUtil.e(LOG_TAG, "IOException " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

            // The elapsed time covers connecting, sending and reading, and is logged even on
            // failure.
            long lastDuration = System.currentTimeMillis() - current;
            LogUtil.i(LOG_TAG, "request get\nurl:" + realUrl + "\ntotal spends:" + lastDuration + " ms");
        }
        return result;
    }

    /**
     * Returns the 64-char hex SHA-256 of the UTF-8 bytes of body. Any failure, including a null
     * body, is logged and returns "".
     */
    public static String getSHA256WithBody(String body) {
        String resultString = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(body.getBytes("UTF-8"));
            resultString = byte2Hex(messageDigest.digest());
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getSHA256WithBody", e);
        }

        return resultString;
    }

    public static String getSHA256WithSalt(@NonNull String body) {
        // An empty key is only logged; hashing goes ahead with no salt.
        if (TextUtils.isEmpty(redteaChannelKey)) {
            LogUtil.e(LOG_TAG, "getMd5String: redteaChannelKey is empty");
        }
        String result = null;
        // An empty body returns "" without hashing, even though the key alone could be hashed.
        if (TextUtils.isEmpty(body)) {
            return "";
        }
        // Hashes body followed by the key, so the server can check the header only with the same
        // key.
        String content = body.concat(redteaChannelKey == null ? "" : redteaChannelKey);
        // Turns each escaped "\/" sequence, as JSONObject.toString can produce, back into "/"
        // before hashing.
        content = content.replace("\\/", "/");
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            byte[] digest = instance.digest(content.getBytes("UTF-8"));
            result = byte2Hex(digest);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "MD5 algorithm not found exception", e);
        }
        return result == null || result.length() == 0 ? "" : result;
    }

    /**
     * Returns the HTTP status code of a GET to ipAddr, or -1 on any failure, including a malformed
     * URL or a timeout. Each timeout is 5 s, and the body is never read.
     */
    public static int pingNet(String ipAddr) {
        int code = -1;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(ipAddr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            code = connection.getResponseCode();
            LogUtil.i(LOG_TAG, "pingNet: " + code);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "pingNet: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return code;
    }

    /**
     * Delegates with a null requestLog, hasLog false and empty token and session. The empty
     * session selects postJson as the body, so requestLog is never read, and RT-Package-Version is
     * "20".
     */
    public static String post(@NonNull String url, @NonNull JSONObject postJson, int timeout, Context context) {
        return post(url, postJson, null, false, "", "", timeout, context);
    }

    /**
     * Sends a JSON POST and returns the decoded response body, "" on any failure or invalid input,
     * or SSLHandshakeError on a handshake failure. A non-empty mSessionId switches the body to
     * requestLog and adds a hashed RT-Session-Id header. The finally block logs request details in
     * every case.
     */
    public static String post(String url,
                              @NonNull JSONObject postJson,
                              @NonNull JSONObject requestLog,
                              boolean hasLog,
                              String token,
                              String mSessionId, int timeout, Context context) {
        String resultData = "";
        int responseCode = -1;
        LogUtil.i(LOG_TAG, String.format("Start post: %s", url));

        //验证参数
        if (!ValidationUtil.isValidUrl(url)) {
            return "";
        }

        if (postJson == null) {
            return "";
        }

        // request
        long current = System.currentTimeMillis();
        // connection
        HttpURLConnection connection = null;
        String language = "";
        String sessionId = null;
        try {
            URL localURL = new URL(url);
            connection = (HttpURLConnection) localURL.openConnection();
            connection.setReadTimeout(timeout);
            connection.setConnectTimeout(timeout);
            connection.setRequestProperty("Charset", CHARSET.name()); // 设置编码
            connection.setRequestProperty("Content-Type", "application/json");
            //当前系统语言
            language = CommonUtil.getCurrentLanguage();
            connection.setRequestProperty("Accept-Language", language);
            // With Accept-Encoding set explicitly, the connection does not decompress for us, so a
            // gzip Content-Encoding is unwrapped by hand below.
            connection.setRequestProperty("Accept-Encoding", "gzip");
            // header token
            connection.setRequestProperty("RT-Package-Version", hasLog ? "15" : "20");
            if (!TextUtils.isEmpty(token)) {
                connection.setRequestProperty("RT-Client-Id", token);
            }
            if (!TextUtils.isEmpty(mSessionId)) {
                // The header carries the hex SHA-256 of the session id, not the raw id; the same
                // hash is also logged.
                sessionId = HttpUtil.getSHA256WithBody(mSessionId);
                connection.setRequestProperty("RT-Session-Id", sessionId);
            }

            /* 设置连接参数和header完成 */

            // with a session the requestLog body is sent instead of postJson
            String requestString = !TextUtils.isEmpty(mSessionId) ? requestLog.toString() : postJson.toString();
            // The signature is always computed over postJson, even when requestLog is the body
            // sent.
            connection.setRequestProperty("sha256sum", HttpUtil.getSHA256WithSalt(postJson.toString()));
            // Headers and the request method must all be set before getOutputStream, which starts
            // the request.
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            BufferedOutputStream bos = new BufferedOutputStream(outputStream);
            bos.write(requestString.getBytes(CHARSET.name()));
            // Closing the buffered stream flushes the body; this must happen before
            // getResponseCode reads the reply.
            bos.close();

            // An error status still sets responseCode here; getInputStream then throws, so
            // resultData stays "" while the log shows the real code.
            responseCode = connection.getResponseCode();
            //获取网络时间
            long dateLong = connection.getDate();
            TimeUtil.setNtpTime(dateLong);
            TimeUtil.setNtpSavedTime(SystemClock.elapsedRealtime());
            InputStream rawStream;
            String contentEncoding = connection.getContentEncoding();
            if (contentEncoding != null && contentEncoding.contains("gzip")) {
                rawStream = new GZIPInputStream(connection.getInputStream());
            } else {
                rawStream = connection.getInputStream();
            }
            BufferedInputStream inputStream = new BufferedInputStream(rawStream);
            // readStream decodes the body as UTF-8 and closes the stream.
            resultData = readStream(inputStream);
            LogUtil.i(LOG_TAG, String.format("get %s success", url));
            connection.disconnect();

        } catch (SSLHandshakeException e) {
            LogUtil.e(LOG_TAG, "post: ", e);
            if (connection != null) {
                connection.disconnect();
            }

            // The finally block still logs before this value is returned.
            return SSLHandshakeError;

        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "post: ", e);
            if (connection != null) {
                connection.disconnect();
            }
        } finally {
            try {
                // The requestId comes from postJson.meta.requestId, except for URLs containing
                // "/sys/update", which get "". A missing meta or requestId throws, but the catch
                // below swallows it, so logging never changes the result.
                String requestId = url.contains("/sys/update") ? "" : ((JSONObject) postJson.get("meta")).get("requestId").toString();
                LogUtil.s(LOG_TAG, "request post url:" + url
                        + "\npostJson:" + (LogUtil.isWarnLog() ? postJson : "")
                        + "\nrequestId:" + requestId
                        + "\nsha256:" + sessionId
                        + "\nlanguage:" + language
                        + "\ntotal spends:" + (System.currentTimeMillis() - current) + " ms"
                        + "\nresponse size:" + resultData.getBytes().length
                        + String.format("\nresponse[%d]", responseCode)
                );

            } catch (Exception e) {
                LogUtil.e(LOG_TAG, "post:", e);
            }
        }
        return resultData;
    }

    /**
     * 下载文件
     *
     * @param urlStr           网络文件地址
     * @param filePath         保存的目标路径
     * @param total            文件总大小
     * @param downloadProgress 回调
     * @return 是否下载成功
     */
    public static boolean downloadFile(@NonNull String urlStr, @NonNull String filePath,
                                       int total, @NonNull DownloadProgressCallBack downloadProgress) {
        if (!ValidationUtil.isValidUrl(urlStr) || TextUtils.isEmpty(filePath)) {
            return false;
        }

        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(urlStr);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setReadTimeout(DEFAULT_TIME_OUT);
            httpURLConnection.setConnectTimeout(DEFAULT_TIME_OUT);
            InputStream inputStream = httpURLConnection.getInputStream();
            File file = new File(filePath);
            int progress = 0;
            byte[] byteArr = new byte[1024];
            OutputStream outputStream = new FileOutputStream(file);
            try {
                int len;
                while ((len = inputStream.read(byteArr)) != -1) {
                    outputStream.write(byteArr, 0, len);
                    progress += len;
                    if (downloadProgress != null) {
                        downloadProgress.onProgress(progress, total);
                    }
                }
                outputStream.flush();
            } finally {
                outputStream.close();
            }

            // true is returned only after the full copy; any exception falls through to return
            // false.
            return true;
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "downloadFile: \n" + e + "\n" + urlStr);
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return false;
    }

    /**
     * 上传文件服务
     *
     * @param url    请求地址
     * @param params 文本参数
     * @param files  文件参数
     * @return 该请求返回的数据
     */
    public static String post(@NonNull String url, @NonNull Map<String, Object> params,
                              @NonNull Map<String, Object> files, Context context) {
        LogUtil.i(LOG_TAG, String.format("Start post: %s", url));
        String result = "";
        //验证参数
        if (!ValidationUtil.isValidUrl(url)) {
            return result;
        }

        if (params == null) {
            return result;
        }

        if (files == null) {
            return result;
        }
        int requestType = -1;
        // request
        long current = System.currentTimeMillis();
        // connection
        HttpURLConnection connection = null;
        String language = "";
        try {
            URL localURL = new URL(url);
            connection = (HttpURLConnection) localURL.openConnection();

            connection.setReadTimeout(timeout);
            connection.setConnectTimeout(timeout);
            connection.setRequestProperty("Charset", CHARSET.name()); // 设置编码
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            language = CommonUtil.getCurrentLanguage();
            connection.setRequestProperty("Accept-Language", language);
            connection.setRequestProperty("Accept-Encoding", "gzip");


            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);

            // Text parts are built as one string first, because the sha256sum header must be set
            // before the body starts streaming. The hash therefore covers only the text parts, not
            // the files.
            StringBuilder strBuilder = new StringBuilder();
            // build text params
            //遍历文本参数
            for (Map.Entry<String, Object> entity : params.entrySet()) {
                String key = entity.getKey();
                // Null values are skipped; any other value is sent through toString().
                String value = entity.getValue() == null ? null : entity.getValue().toString();
                if (value == null) {
                    continue;
                }

                // Each part begins with CRLF, then "--" and the boundary, then the disposition
                // header and a blank line, then the value. The CRLF before each boundary ends the
                // previous part.
                strBuilder.append("\r\n");
                strBuilder.append("--").append(BOUNDARY).append("\r\n");
                strBuilder.append("Content-Disposition: form-data; name=\"")
                        .append(key).append("\"").append("\r\n").append("\r\n");
                strBuilder.append(value);
            }

            String sha256sum = strBuilder.toString();
            connection.setRequestProperty("sha256sum", HttpUtil.getSHA256WithSalt(sha256sum));
            OutputStream out = connection.getOutputStream();
            BufferedOutputStream outputStream = new BufferedOutputStream(out);
            outputStream.write(sha256sum.getBytes(CHARSET.name()));

            // build file params
            for (Map.Entry<String, Object> entity : files.entrySet()) {
                String key = entity.getKey();
                // A file value is read as a path string; null entries are skipped.
                String path = entity.getValue() == null ? null : entity.getValue().toString();
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                String fileName = file.getName();
                // The MIME type is looked up from the path's extension; for an unknown extension
                // the lookup gives null.
                String contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        MimeTypeMap.getFileExtensionFromUrl(path)
                );

                // The builder is reused for each file header, after its text-part content has
                // already been written.
                strBuilder.setLength(0);

                strBuilder.append("\r\n").append("--").append(BOUNDARY)
                        .append("\r\n");
                strBuilder.append("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"" + "\r\n");
                strBuilder.append("Content-Type:" + contentType + "\r\n\r\n");

                outputStream.write(strBuilder.toString().getBytes(CHARSET.name()));

                // File bytes are streamed in 1024-byte chunks rather than loaded whole; a missing
                // file throws here and fails the whole upload.
                DataInputStream dataInputStream = new DataInputStream(new FileInputStream(file));
                try {
                    byte[] byteArr = new byte[1024];
                    int len;
                    while ((len = dataInputStream.read(byteArr)) != -1) {
                        outputStream.write(byteArr, 0, len);
                    }
                } finally {
                    dataInputStream.close();
                }
            }

            // The closing delimiter has a trailing "--", which ends the multipart body.
            String end = ("\r\n" + "--" + BOUNDARY + "--" + "\r\n");
            outputStream.write(end.getBytes(CHARSET.name()));
            outputStream.close();
            // This reads the status code; the variable name aside, it holds the HTTP response code
            // used in the log.
            requestType = connection.getResponseCode();
            /* 请求返回的数据 */
            InputStream rawStream;
            String contentEncoding = connection.getContentEncoding();
            if (contentEncoding != null && contentEncoding.contains("gzip")) {
                rawStream = new GZIPInputStream(connection.getInputStream());
            } else {
                rawStream = connection.getInputStream();
            }
            BufferedInputStream inputStream = new BufferedInputStream(rawStream);

            result = readStream(inputStream);
            LogUtil.i(LOG_TAG, String.format("get %s success", url));
            connection.disconnect();
        } catch (SSLHandshakeException e) {
            LogUtil.e(LOG_TAG, "post: ", e);
            if (connection != null) {
                connection.disconnect();
            }

            return SSLHandshakeError;

        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "post: ", e);
            if (connection != null) {
                connection.disconnect();
            }
        } finally {
            try {
                // The cast throws if requestId is not a String; the catch below absorbs that, so
                // only the log line is lost.
                String requestId = (String) params.get("requestId");
                LogUtil.s(LOG_TAG, "request post url:" + url
                        + "\nrequestId:" + requestId
                        + "\nlanguage:" + language
                        + "\ntotal spends:" + (System.currentTimeMillis() - current) + " ms"
                        + "\nresponse size:" + result.getBytes().length
                        + String.format("\nresponse[%d]:", requestType)
                );

            } catch (Exception e) {
                LogUtil.e(LOG_TAG, "post:", e);
            }
        }
        return result;
    }

    /**
     * 根据输入流获得字节数组
     *
     * @param inputStream 输入流
     * @return 字节数组
     */
    @Nullable
    private static byte[] read(@NonNull InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        if (inputStream != null) {
            byte[] tempBytes = new byte[IO_BUFFER_SIZE];
            int len;
            try {
                while ((len = inputStream.read(tempBytes, 0, IO_BUFFER_SIZE)) != -1) {
                    outputStream.write(tempBytes, 0, len);
                }
                outputStream.flush();

                return outputStream.toByteArray();
            } catch (Exception e) {
                LogUtil.e(LOG_TAG, String.valueOf(e));
            } catch (Error e) {
                Log.e(LOG_TAG, String.valueOf(e));
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtil.e(LOG_TAG, "", e);
                }
            }
        }
        return null;
    }

    /**
     * Drains the stream in 4096-byte chunks and decodes it as UTF-8. A read failure is logged and
     * returns "". The stream is always closed, and only an IOException from close escapes.
     */
    private static String readStream(@NonNull BufferedInputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] tempBytes = new byte[BUFFER_SIZE];
            for (int len = inputStream.read(tempBytes); len > 0; len = inputStream.read(tempBytes)) {
                byteArrayOutputStream.write(tempBytes, 0, len);
            }

            return new String(byteArrayOutputStream.toByteArray(), CHARSET.name());
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "readStream:", e);
        } catch (Error e) {
            LogUtil.e(LOG_TAG, "readStream:", e);
        } finally {
            inputStream.close();
        }
        return "";
    }

    /**
     * 将网络数据写入到目的流中
     *
     * @param outputStream 输出流
     * @param params       参数
     * @throws IOException 网络及其他异常
     */
    private static void writeStream(@NonNull BufferedOutputStream outputStream,
                                    @NonNull Map<String, Object> params) throws IOException {
        try {
            int n = 0;

            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // n counts the pairs already written, so "&" goes only between pairs, never before
                // the first.
                if (n > 0) {
                    outputStream.write("&".getBytes(CHARSET.name()));
                }
                outputStream.write(entry.getKey().getBytes(CHARSET.name()));
                outputStream.write("=".getBytes(CHARSET.name()));

                if (entry.getValue() instanceof byte[]) {
                    outputStream.write((byte[]) entry.getValue());
                } else if (entry.getValue() instanceof File) {
                    File file = (File) entry.getValue();
                    if (file.exists()) {
                        BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                        byte[] tempBytes = new byte[BUFFER_SIZE];
                        for (int len = bufferedInputStream.read(tempBytes); len > 0; len = bufferedInputStream.read(tempBytes)) {
                            outputStream.write(tempBytes, 0, len);
                        }
                    }
                } else {
                    String value = Uri.encode(String.valueOf(entry.getValue()), CHARSET.name());
                    outputStream.write(value.getBytes());
                }

                n++;
            }
        } finally {
            outputStream.flush();
            outputStream.close();
        }
    }

    /**
     * Must be called before signed requests; getSHA256WithSalt reads this value at hash time.
     */
    public static void setRedteaChannelKey(@NonNull String key) {
        HttpUtil.redteaChannelKey = key;
    }

    /**
     * Affects only the multipart post; the JSON post uses its own timeout argument.
     */
    public static void setTimeout(int ms) {
        HttpUtil.timeout = ms;
    }
}
