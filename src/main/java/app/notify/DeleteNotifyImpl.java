/*
 * Handles DELETE notifications by posting a signed request with the record's matching id to the
 * recycle endpoint under the record's base address, then parsing the reply into a Response.
 */
package app.notify;

import com.google.common.base.Optional;
import com.torleren.lpa.common.bean.Response;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.LogUtil;

import org.json.JSONObject;

import app.server.ServerUrls;
import app.net.HttpUtil2;
import smdp.request.SignedRequest;

/**
 * 处理删除事件的通知。
 */
public class DeleteNotifyImpl implements NotificationAction {
    @Override
    public Optional<Response> process(NotificationRecord record) {
        Response response = sendDeleteRequest(record.getAddress(), record.getMatchingId());
        // A null response, as after a request-building failure, becomes an absent Optional, which
        // the queue treats as not finished.
        return Optional.fromNullable(response);
    }

    public final Response sendDeleteRequest(String baseUrl, String matchingId) {
        SignedRequest request;
        try {
            // The body is {"matchingId": ...}; an exception while building the URL, the JSON or
            // the signed request returns null before any network call.
            String url = ServerUrls.buildUrl(baseUrl, "/v2/oc/app/profile/recycle");
            request = new SignedRequest(url,
                    new JSONObject().put("matchingId", matchingId));
        } catch (Exception e) {
            LogUtil.e("DeleteNotifyImpl", "RSA getKeyPair exception: " + e.getMessage());
            return null;
        }
        String responseText = HttpUtil2.post(request);
        return GsonUtil.fromJson(responseText, Response.class);
    }
}
