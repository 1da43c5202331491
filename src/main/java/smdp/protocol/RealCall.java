/*
 * Binds one Request to the client that sends it. enqueue creates the Response2 up front and sends
 * the request. When data arrives, it parses the bytes using the request header's version, then
 * reports onResponse, or onFailure if parsing throws.
 */
package smdp.protocol;

import com.torleren.masterbase.lite.util.LogUtil;

import tls.TlsListener;

public class RealCall implements Call {

    public ApiClient client;
    public Request request;

    public RealCall(ApiClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public static Request requestOf(RealCall call) {
        return call.request;
    }

    @Override
    public void enqueue(final Callback callback) {
        // The response keeps the request so its toString can show both.
        final Response2 response = new Response2(request);
        client.send(this, new TlsListener() {
            @Override
            public void onDataReceived(byte[] data) {
                try {
                    LogUtil.i("RealCall", "response bytes: " + data.length);
                    response.parseResponse(requestOf(RealCall.this).getHeader().getVersion(), data);
                } catch (Exception e) {
                    LogUtil.e("RealCall", "Parse response error", e);
                    // A parse error is routed through onReady so that it reaches
                    // callback.onFailure, and the return stops onResponse from also firing.
                    onReady();
                    return;
                }
                callback.onResponse(RealCall.this, response);
            }

            @Override
            public void onReady() {
                callback.onFailure(RealCall.this);
            }
        });
    }

    public Request getRequest() {
        return request;
    }
}
