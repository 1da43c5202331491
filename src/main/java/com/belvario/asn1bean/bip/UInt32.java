package com.belvario.asn1bean.bip;

import com.beanit.asn1bean.ber.types.BerInteger;

import java.math.BigInteger;

/**
 * Unsigned 32-bit INTEGER of changeType and volumeUsage; it adds no range check beyond BerInteger.
 */
public class UInt32 extends BerInteger {
  private static final long serialVersionUID = 1L;
  public UInt32() {
  }
  public UInt32(byte[] value) {
    super(value);
  }
  public UInt32(BigInteger value) {
    super(value);
  }
  public UInt32(long value) {
    super(value);
  }

}
