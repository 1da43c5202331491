/*
 * Adds nothing to BerInteger; DeviceInfo uses it for accessTechnology, and each constructor passes
 * its value unchanged to BerInteger.
 */
package com.belvario.asn1bean.bip;

import com.beanit.asn1bean.ber.types.BerInteger;

import java.math.BigInteger;

public class Int8 extends BerInteger {
  private static final long serialVersionUID = 1L;
  public Int8() {
  }
  public Int8(byte[] value) {
    super(value);
  }
  public Int8(BigInteger value) {
    super(value);
  }
  public Int8(long value) {
    super(value);
  }

}
