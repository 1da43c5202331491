/*
 * Holds the BER-encoded request body. encodeBer serializes a BER object into it, and Request uses
 * hasContent, getContent and getContentLength to append the bytes and size the header.
 */
package smdp.protocol;

import androidx.annotation.NonNull;

import com.torleren.masterbase.lite.util.LogUtil;

import java.io.IOException;

import com.beanit.asn1bean.ber.ReverseByteArrayOutputStream;
import com.beanit.asn1bean.ber.types.BerType;
import esim.encoding.OctetString;

public class RequestBody extends ProtocolMessage {
    public byte[] content;

    public RequestBody() {}

    public static <T extends BerType> RequestBody encodeBer(T codec) {
        RequestBody request = new RequestBody();
        // The encoder writes from the end of a 10 KiB buffer; getArray returns only the written
        // bytes.
        ReverseByteArrayOutputStream bos = new ReverseByteArrayOutputStream(1024 * 10, true);
        try {
            codec.encode(bos);
            request.content = bos.getArray();
        } catch (Exception e) {
            LogUtil.e("RequestBody", "Encode upload request error: ", e);
            // Failure returns null rather than an empty body. Request accepts a null body and then
            // sends the header alone, with bodyLength left at 0.
            request = null;
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                LogUtil.e("RequestBody", "Encode upload request error: ", e);
            }
        }
        return request;
    }

    public boolean hasContent() {
        // Null and zero-length content both count as empty.
        return this.content != null && this.content.length > 0;
    }

    public int getContentLength() {
        return content == null ? 0 : content.length;
    }

    public byte[] getContent() {
        return content;
    }

    @NonNull
    @Override
    public String toString() {
        return "RequestBody{" +
                "content=" + (content == null ? "null" : OctetString.of(content).toPlainHex()) +
                '}';
    }
}
