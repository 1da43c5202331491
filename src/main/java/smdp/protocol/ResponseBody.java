/*
 * Raw body bytes of a reply, taken from everything after the header. decodeAs turns them into a
 * BER object of the requested type, and logs and returns null when instantiation or decoding
 * fails.
 */
package smdp.protocol;

import androidx.annotation.NonNull;

import com.torleren.masterbase.lite.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import com.beanit.asn1bean.ber.types.BerType;
import esim.encoding.OctetString;

public class ResponseBody extends ProtocolMessage {
    public byte[] content;

    public ResponseBody(byte[] bytes) {
        this.content = bytes;
    }

    public <T extends BerType> T decodeAs(Class<T> clazz) {
        T instance = null;
        ByteArrayInputStream bis = null;

        try {
            // A new instance is created on each call, so calling this repeatedly decodes again;
            // the type needs a public no-argument constructor.
            instance = clazz.newInstance();
            bis = new ByteArrayInputStream(getContent());
            instance.decode(bis);
        } catch (Exception e) {
            LogUtil.e("ResponseBody", "Decode task response error: ", e);
            instance = null;
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    LogUtil.e("ResponseBody", "Decode task response error: ", e);
                }
            }
        }
        return instance;
    }

    public static ResponseBody fromEncoded(OctetString responseBytes) {
        // Takes all remaining bytes; the header's bodyLength is not used to trim them.
        return new ResponseBody(responseBytes.toByteArray());
    }

    public byte[] getContent() {
        return this.content;
    }

    @NonNull
    @Override
    public String toString() {
        return "ResponseBody{" +
                "content=" + (content == null ? "null" : OctetString.of(content).toPlainHex()) +
                '}';
    }
}
