/*
 * Adds no behavior to BerInteger: each constructor passes its value unchanged to the matching
 * BerInteger constructor, and encoding and decoding are inherited.
 */
package com.belvario.asn1bean.bip;

import com.beanit.asn1bean.ber.types.BerInteger;

import java.math.BigInteger;

public class Int64 extends BerInteger {

  private static final long serialVersionUID = 1L;

  public Int64() {
  }

  public Int64(byte[] value) {
    super(value);
  }

  public Int64(BigInteger value) {
    super(value);
  }


  public Int64(long value) {
    super(value);
  }


}
