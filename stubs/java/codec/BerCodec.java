package codec;

import com.beanit.asn1bean.ber.types.BerType;

/**
 * Stands for the BER type interface of the asn1bean library (com.beanit.asn1bean.ber.types.BerType)
 * under the name the generated classes use.
 */
public interface BerCodec extends BerType {
}
