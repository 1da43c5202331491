package buffer;

import com.beanit.asn1bean.ber.ReverseByteArrayOutputStream;

/**
 * Stands for the asn1bean library's ReverseByteArrayOutputStream under the name the generated
 * classes use: written back to front, growing as needed.
 */
public class ReverseBufferOutputStream extends ReverseByteArrayOutputStream {
    public ReverseBufferOutputStream(int bufferSize) {
        super(bufferSize, true);
    }
}
