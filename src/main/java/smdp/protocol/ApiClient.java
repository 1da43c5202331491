/*
 * Wraps a TLS transport for package requests. The Builder points the transport at a host and sets
 * the KeyTable mode. newCall binds a Request to this client in a RealCall, and send writes that
 * request's serialized bytes through the transport, with the listener receiving the reply.
 */
package smdp.protocol;

import securechannel.KeyTable;
import tls.TlsClient;
import tls.TlsListener;

public class ApiClient {

    public TlsClient transport;

    public ApiClient() {
        transport = TlsClient.getInstance();
    }

    public void send(RealCall realCall, TlsListener listener) {
        transport.start(realCall.getRequest().toBytes(), listener);
    }


    public Call newCall(Request request) {
        return new RealCall(this, request);
    }

    public static class Builder {
        public int mode;
        public String host;

        public ApiClient build() {
            ApiClient apiClient = new ApiClient();
            getTransport(apiClient).setServer(host);
            // The mode goes to KeyTable through a static call rather than being stored on this
            // client.
            KeyTable.setMode(mode);
            return apiClient;
        }

        // Only modes 0 and 1 are accepted; anything else falls back to 0
        public Builder setMode(int mode) {
            if (mode == 0 || mode == 1) {
                this.mode = mode;
            } else {
                this.mode = 0;
            }
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }
    }

    public static TlsClient getTransport(ApiClient client) {
        return client.transport;
    }
}
