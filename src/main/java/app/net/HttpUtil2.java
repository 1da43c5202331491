/*
 * Sends a SignedRequest as a JSON POST through HttpURLConnection and returns the response body as
 * a string. postWithTimeout sets headers and timeouts, writes the request bytes, syncs the app
 * clock from the response Date header, then reads the body, unzipping it when the server sent
 * gzip. Failures are logged and yield an empty result, except a TLS handshake failure, which
 * yields a marker string. In every case a finally block disconnects and logs a summary, part of
 * which comes from describeResponse.
 */
package app.net;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.fendevex.TimeUtil2;

import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.lite.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONObject;

import smdp.request.SignedRequest;

public class HttpUtil2 {
  /**
   * Milliseconds, used for both the connect and read timeouts whenever the caller passes zero or
   * less. The field is public and mutable, so a change affects every later request.
   */
  public static int defaultTimeout = 45000;

  /**
   * For URLs containing "staging", the whole body is returned. Otherwise only retcode is kept,
   * plus message and checkResult when retcode is not "0". For example,
   * {"retcode":"1","message":"E1","checkResult":"bad"} gives retcode[1], errorCode[E1],
   * errorMsg[bad]. If a field is missing, getString throws and the text built so far is returned.
   */
  public static String describeResponse(String url, String payload) {
    if (!TextUtils.isEmpty(url) && url.contains("staging")) {
      return payload;
    }
    StringBuilder sb = new StringBuilder();
    try {
      JSONObject rspObj = new JSONObject(payload);
      String retcode = rspObj.getString("retcode");
      sb.append(String.format("retcode[%s]", retcode));
      if (!TextUtils.equals("0", retcode)) {
        String message = rspObj.getString("message");
        String checkResult = rspObj.getString("checkResult");
        if (!TextUtils.isEmpty(message)) {
          sb.append(String.format(", errorCode[%s]", message));
        }
        if (!TextUtils.isEmpty(checkResult)) {
          sb.append(String.format(", errorMsg[%s]", checkResult));
        }
      }
    } catch (Exception e) {
      LogUtil.e("HttpUtil", "getResponseResult: " + e.getMessage());
    }
    return sb.toString();
  }

  @SuppressLint("DefaultLocale")
  public static String post(@NonNull SignedRequest signedRequest) {
    // A timeout of 0 selects defaultTimeout.
    return postWithTimeout(signedRequest, 0);
  }

  public static String postWithTimeout(@NonNull SignedRequest signedRequest,
      int timeout) {
    LogUtil.i("HttpUtil",
        String.format("Start post: %s", signedRequest.getUrl()));
    int postTimeout = timeout;
    if (postTimeout <= 0) {
      postTimeout = defaultTimeout;
    }
    long startTime = SystemClock.elapsedRealtime();
    // Stays empty when any exception occurs before the body is read, and that empty string is what
    // the caller receives.
    String result = "";
    HttpURLConnection connection = null;
    String language = "";
    // A -1 in the log means no HTTP status was received.
    int responseCode = -1; // default value
    try {
      URLConnection urlConnection = signedRequest.toUrl().openConnection();
      connection = (HttpURLConnection) urlConnection;
      connection.setReadTimeout(postTimeout);
      connection.setConnectTimeout(postTimeout);
      connection
          .setRequestProperty("Charset", StandardCharsets.UTF_8.name());
      connection
          .setRequestProperty("Content-Type", "application/json");
      language = CommonUtil.getCurrentLanguage();
      connection.setRequestProperty("Accept-Language", language);

      // gzip压缩
      connection.setRequestProperty("Accept-Encoding", "gzip");
      // Asking for gzip means the body may arrive compressed; the Content-Encoding check below
      // decides whether to unwrap it.
      connection.setRequestMethod("POST");
      connection.setDoInput(true);
      connection.setDoOutput(true);

      OutputStream outputStream = connection.getOutputStream();
      OutputStream os = new BufferedOutputStream(outputStream);
      os.write(signedRequest.toBytes());
      // Closing the buffered stream flushes the request body. getResponseCode then completes the
      // exchange and waits for the reply.
      os.close();

      // For status 400 and above, getInputStream below throws, so error bodies are not read and
      // result stays empty.
      responseCode = connection.getResponseCode();

      // 同步网络时间
      TimeUtil2.syncNetTime(connection.getDate());

      InputStream inputStream;
      String encoding = connection.getContentEncoding();
      // contains rather than equals also accepts encodings such as "x-gzip".
      if (encoding != null && encoding.contains("gzip")) {
        inputStream = new GZIPInputStream(connection.getInputStream());
      } else {
        inputStream = connection.getInputStream();
      }
      result = readStream(new BufferedInputStream(inputStream));
      LogUtil
          .i("HttpUtil",
              String.format("get %s success", signedRequest.getUrl()));
    } catch (SSLHandshakeException ex) {
      LogUtil.e("HttpUtil", "post: ", ex);
      // Returns early, but the finally block still disconnects and logs, with result still empty.
      return "SSLHandShakeError";
    } catch (Exception ex) {
      LogUtil.e("HttpUtil", "post: ", ex);
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
      // 日志不应影响到正常流程
      try {
        // Kept in its own try so that an exception while building or writing the log cannot escape
        // finally and replace the returned value.
        StringBuilder logResult = new StringBuilder();
        logResult.append("request post url:")
            .append(signedRequest.getUrl())
            .append("\ndata:")
            .append(signedRequest.getPayloadForLog())
            .append("\nrequestId:")
            .append(signedRequest.getRequestId())
            .append("\nlanguage:")
            .append(language)
            .append("\ntotal spends:")
            .append((SystemClock.elapsedRealtime() - startTime))
            .append(" ms")
            .append("\nresponse size:")
            .append(
                result.getBytes(StandardCharsets.UTF_8.name()).length)
            .append(
                String.format("\nresponse[%s]:", responseCode))
            .append(describeResponse(signedRequest.getUrl(), result));
        LogUtil.i("HttpUtil", logResult.toString());
      } catch (Exception lx) {
        LogUtil.e("HttpUtil", "post:", lx);
      }
    }

    return result;
  }

  public static String readStream(@NonNull BufferedInputStream in)
      throws IOException {
    // Guards against a null passed despite the annotation.
    if (in == null) {
      return "";
    }
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      final byte[] buffer = new byte[4096];
      int count;
      // The loop ends when read returns -1 at end of stream. With a 4096-byte buffer, a return
      // value of 0 does not occur.
      while ((count = in.read(buffer)) > 0) {
        out.write(buffer, 0, count);
      }
      byte[] results = out.toByteArray();
      return new String(results, StandardCharsets.UTF_8.name());
    } catch (Exception e) {
      LogUtil.e("HttpUtil", "readStream:", e);
    } catch (Error err) {
      LogUtil.e("HttpUtil", "readStream:", err);
    } finally {
      // Closing this stream also closes the gzip or connection stream beneath it. An IOException
      // thrown by close reaches the caller.
      in.close();
    }
    return "";
  }
}
