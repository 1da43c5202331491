package com.hihonor.hianalytics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.device.HttpResponse;
import app.device.Logger;

/**
 * Stand-in for the HTTP client of the HiAnalytics SDK: a plain HttpURLConnection POST.
 */
public final class HttpClient {

    /**
     * Gives null when the connection fails.
     */
    public static HttpResponse post(String url, byte[] body, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] chunk = new byte[4096];
                    for (int n; (n = stream.read(chunk)) > 0; ) {
                        buffer.write(chunk, 0, n);
                    }
                }
            }
            return new HttpResponse(code, new String(buffer.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.warn("HttpClient", "post fail=" + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
