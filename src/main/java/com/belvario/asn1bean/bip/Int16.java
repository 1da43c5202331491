/*
 * Adds no behavior to BerInteger: each constructor passes its value unchanged to the matching
 * BerInteger constructor, and encoding and decoding are inherited.
 */
package com.belvario.asn1bean.bip;

import com.beanit.asn1bean.ber.types.BerInteger;

import java.math.BigInteger;

public class Int16 extends BerInteger {

  private static final long serialVersionUID = 1L;

  public Int16() {
  }

  public Int16(byte[] value) {
    super(value);
  }

  public Int16(BigInteger value) {
    super(value);
  }


  public Int16(long value) {
    super(value);
  }


}
