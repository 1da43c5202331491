/*
 * Holds the raw BER bytes of a version-2 header. encodeBer serializes a BER object into them, and
 * decodeAs reads them back into a new instance of the given type. Both catch and log their errors
 * instead of throwing, so callers must check the result: a failed encode leaves an empty array and
 * a failed decode returns null.
 */
package smdp.protocol;

import androidx.annotation.NonNull;

import com.torleren.masterbase.lite.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import com.beanit.asn1bean.ber.ReverseByteArrayOutputStream;
import com.beanit.asn1bean.ber.types.BerType;
import esim.encoding.OctetString;

public class HeaderContent extends ProtocolMessage{
    public byte[] content;

    public HeaderContent(byte[] content) {
        this.content = content;
    }

    public HeaderContent() {}

    public static <T extends BerType> HeaderContent encodeBer(T codec) {
        HeaderContent request = new HeaderContent();
        // The encoder writes from the end of a 10 KiB buffer, and getArray returns only the bytes
        // actually written.
        ReverseByteArrayOutputStream bos = new ReverseByteArrayOutputStream(1024 * 10, true);
        try {
            codec.encode(bos);
            request.content = bos.getArray();
        } catch (Exception e) {
            LogUtil.e("PackageHeaderV2Content", "Encode upload request error: ", e);
            // An empty array rather than null, so length() reports 0 and the header encoder
            // appends nothing.
            request.content = new byte[]{};
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                LogUtil.e("PackageHeaderV2Content", "Encode upload request error: ", e);
            }
        }
        return request;
    }

    public <T extends BerType> T decodeAs(Class<T> clazz) {
        T instance = null;
        ByteArrayInputStream bis = null;
        try {
            // newInstance needs a public no-argument constructor; that failure and a truncated or
            // malformed buffer all end in a null result.
            instance = clazz.newInstance();
            bis = new ByteArrayInputStream(getContent());
            instance.decode(bis);
        } catch (Exception e) {
            LogUtil.e("PackageHeaderV2Content", "Decode task response error: ", e);
            instance = null;
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    LogUtil.e("PackageHeaderV2Content", "Decode task response error: ", e);
                }
            }
        }
        return instance;
    }

    public int length() {
        return content == null ? 0 : content.length;
    }

    public byte[] getContent() {
        return content;
    }

    @NonNull
    @Override
    public String toString() {
        return "PackageHeaderV2Content{" +
                "content=" + (content == null ? "null" : OctetString.of(content).toPlainHex()) +
                '}';
    }
}
