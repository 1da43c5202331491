/*
 * Reply to a Request. parseResponse splits the received bytes into a PackageHeader and a
 * ResponseBody using the request's version, and the originating request is kept for toString.
 */
package smdp.protocol;

import androidx.annotation.NonNull;

import com.google.common.base.Preconditions;

import esim.encoding.OctetString;

public class Response2 extends ProtocolMessage{

    public PackageHeader header;
    public ResponseBody body;
    public Request request;

    public Response2(Request request) {
        this.request = request;
    }

    public ResponseBody getBody() {
        return body;
    }

    public PackageHeader getHeader() {
        return header;
    }

    public Response2 parseResponse(String version, byte[] bytes) {
        int headerLength = PackageHeader.headerLength(version);
        // Only the prefix length is checked here; PackageHeader.parse checks it again and
        // validates the version byte.
        Preconditions.checkArgument(bytes != null && bytes.length >= headerLength);
        OctetString resBytes = OctetString.of(bytes);
        this.header = PackageHeader.parse(version, resBytes);
        // The body starts after the prefix plus the BER header length: 5 + 40 puts it at byte 45.
        // In the 01 layout headerContentLength stays 0, so the body starts at byte 11.
        this.body = ResponseBody.fromEncoded(resBytes.dropFirst(headerLength + this.header.getHeaderContentLength()));
        return this;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(String.format("Response{%s", this.header == null ? "Header{null}" : this.header.toString()));
        builder.append(String.format(", %s", this.body == null ? "Body{null}" : this.body.toString()));
        builder.append(String.format(", %s}", this.request == null ? "Request{null}" : this.request.toString()));
        return builder.toString();
    }

}
