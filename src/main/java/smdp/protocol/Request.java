/*
 * Pairs a PackageHeader with an optional RequestBody and serializes them as header bytes followed
 * by body bytes. The Builder requires a package type and creates the header with the request type
 * as its version. For type "21", it also fills the host from the first cellular profile or from a
 * default. The constructor then sets the stage and body length, plus the BER content length for
 * type "21", before anything is encoded.
 */
package smdp.protocol;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.common.base.Optional;
import com.torleren.virtual.fendevex.client.GlobalEngine;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;

import esim.encoding.OctetString;

public class Request extends ProtocolMessage {
    public PackageHeader header;
    public RequestBody body;
    public String type;

    public PackageHeader getHeader() {
        return header;
    }

    public Request(String type, PackageHeader header, RequestBody body) {
        this.type = type;
        this.header = header;
        this.body = body;
        // Requests always go out as stage 1; a reply in the 01 layout must come back as stage 3.
        this.header.setPkgStage(1);
        if (this.body != null) {
            this.header.setBodyLength(this.body.getContentLength());
        }
        if ("21".equals(type)) {
            // The BER content is encoded here only to measure it, and encode builds it again. For
            // that reason, the host and the body length set above must be final by this point, or
            // the stored length would not match what is sent.
            this.header.setHeaderContentLength(this.header.getPayloadForLog().length());
        }
    }

    public byte[] toBytes() {
        return buildBody().toByteArray();
    }

    public OctetString buildBody() {
        OctetString.OctetStringBuilder dataBuilder = OctetString.builder().addBytes(this.header.toBytes2());
        // A null or empty body adds nothing, so the output is the header alone.
        if (this.body != null && this.body.hasContent()) {
            dataBuilder.addBytes(this.body.getContent());
        }
        return dataBuilder.build();
    }

    @NonNull
    @Override
    public String toString() {
        return "Request{" +
                header +
                ", " + body +
                '}';
    }

    public static class Builder {
        public PackageHeader header;
        public RequestBody body;
        public String type;
        public String packageType;
        public String defaultSmdpHost;

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setPackageType(String packageType) {
            this.packageType = packageType;
            return this;
        }

        public Builder setDefaultSmdpHost(String defaultSmdpHost){
            this.defaultSmdpHost = defaultSmdpHost;
            return this;
        }

        public Builder setBody(RequestBody body) {
            this.body = body;
            return this;
        }

        public Request build() {
            if (this.packageType == null) {
                throw new IllegalArgumentException("Package type had not be set");
            }
            if (this.header == null) {
                // The type becomes the header version, so "01" selects the fixed layout and any
                // other value, such as "21", selects the BER layout.
                this.header = new PackageHeader(type);
            }
            // Throws IllegalArgumentException unless packageType is exactly six characters.
            this.header.setPkgType(packageType);
            if ("21".equals(this.type)){
                // Only the first profile is consulted. A present profile with an empty address
                // sets "" and does not fall back to defaultSmdpHost.
                Optional<ProfileInfo> activeProfile = GlobalEngine.getInstance().getCellularController().getFirstProfileInfo();

                if (activeProfile.isPresent()){
                    String host = activeProfile.get().getDpAddress();
                    this.header.setSmdpHost(TextUtils.isEmpty(host) ? "" : host);
                }else{
                    this.header.setSmdpHost(defaultSmdpHost);
                }
            }
            return new Request(type, header, body);
        }
    }
}
