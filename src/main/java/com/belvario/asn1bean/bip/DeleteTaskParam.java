/*
 * Encodes and decodes a BER SET with two optional, explicitly tagged UTF8 strings: an ICCID [0]
 * and an order status [1]. decode reads them from a stream in either length form and leaves absent
 * ones null. encode writes only the non-null fields, back to front into a reverse stream, followed
 * by the length and, when explicit, the SET tag. A non-null code array replaces field encoding
 * with saved bytes.
 */
package com.belvario.asn1bean.bip;

import com.beanit.asn1bean.ber.BerLength;
import com.beanit.asn1bean.ber.BerTag;
import com.beanit.asn1bean.ber.types.string.BerUTF8String;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

import com.beanit.asn1bean.ber.ReverseByteArrayOutputStream;
import com.beanit.asn1bean.ber.types.BerType;

public class DeleteTaskParam implements BerType, Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Universal constructed tag 17 (SET), byte 0x31; it is written and checked only when explicit is
   * true.
   */
  public static final BerTag tag = new BerTag(BerTag.UNIVERSAL_CLASS, BerTag.CONSTRUCTED, 17);

  /**
   * Saved bytes without the outer tag; while this is set, encode ignores iccid and orderStatus.
   */
  public byte[] code = null;

  private BerUTF8String iccid = null;
  private BerUTF8String orderStatus = null;

  public DeleteTaskParam() {}

  public DeleteTaskParam(byte[] code) {
    this.code = code;
  }

  /**
   * Only non-null fields are printed, with a comma before the second when both are present; with
   * neither set the result is a pair of braces on two lines.
   */
  public void appendAsString(StringBuilder sb, int indentLevel) {

    sb.append("{");
    boolean namedBitAppended = false;
    if (iccid != null) {
      sb.append("\n");
      for (int i = 0; i < indentLevel + 1; i++) {
        sb.append("\t");
      }
      sb.append("iccid: ").append(iccid);
      namedBitAppended = true;
    }

    if (orderStatus != null) {
      if (namedBitAppended) {
        sb.append(",");
      }
      sb.append("\n");
      for (int i = 0; i < indentLevel + 1; i++) {
        sb.append("\t");
      }
      sb.append("orderStatus: ").append(orderStatus);
    }

    sb.append("\n");
    for (int i = 0; i < indentLevel; i++) {
      sb.append("\t");
    }
    sb.append("}");
  }

  @Override
  public int decode(InputStream reverseOS) throws IOException {
    return decode(reverseOS, true);
  }

  @Override
  public int encode(OutputStream reverseOS) throws IOException {
    return encode(reverseOS, true);
  }

  /**
   * Stores the tagless encoding in code so later encodes skip the fields; encodingSizeGuess only
   * sizes the initial buffer.
   */
  public void encodeAndSave(int encodingSizeGuess) throws IOException {
    ReverseByteArrayOutputStream reverseOS = new ReverseByteArrayOutputStream(encodingSizeGuess, true);
    encode(reverseOS, false);
    code = reverseOS.getArray();
  }

  public BerUTF8String getIccid() {
    return iccid;
  }

  public BerUTF8String getOrderStatus() {
    return orderStatus;
  }

  public void setIccid(BerUTF8String iccid) {
    this.iccid = iccid;
  }

  public void setOrderStatus(BerUTF8String orderStatus) {
    this.orderStatus = orderStatus;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    appendAsString(sb, 0);
    return sb.toString();
  }

  /**
   * Returns the bytes consumed; with explicit false the caller must already have read the SET tag.
   */
  public int decode(InputStream is, boolean explicit) throws IOException {
    int codeLength = 0;
    BerTag berTag = new BerTag();

    if (explicit) {
      codeLength += tag.decodeAndCheck(is);
    }

    BerLength length = new BerLength();
    codeLength += length.decode(is);

    int lengthVal = length.val;
    if (lengthVal == -1) {
      // indefinite length: fields follow in order until the end-of-contents octets
      int subCodeLength;

      // Each check runs on the latest tag read, so an end-of-contents tag before [0] or [1]
      // returns with the missing fields null. For example, 31 80 00 00 decodes to an empty SET in
      // 4 bytes.
      subCodeLength = berTag.decode(is);
      if (berTag.equals(
          BerTag.UNIVERSAL_CLASS, BerTag.PRIMITIVE, 0)) {
        int eocByte = is.read();
        codeLength++;
        if (eocByte == 0) {
          return codeLength + subCodeLength;
        } else if (eocByte == -1) {
          throw new EOFException("Unexpected end of input stream.");
        } else {
          throw new IOException("Decoded sequence has wrong end of contents octets");
        }
      }
      if (berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 0)) {
        codeLength += length.decode(is);
        iccid = new BerUTF8String();
        subCodeLength += iccid.decode(is, true);

        subCodeLength += berTag.decode(is);
      }
      if (berTag.equals(
          BerTag.UNIVERSAL_CLASS, BerTag.PRIMITIVE, 0)) {
        int eocByte = is.read();
        codeLength++;
        if (eocByte == 0) {
          return codeLength + subCodeLength;
        } else if (eocByte == -1) {
          throw new EOFException("Unexpected end of input stream.");
        } else {
          throw new IOException("Decoded sequence has wrong end of contents octets");
        }
      }
      if (berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 1)) {
        codeLength += length.decode(is);
        orderStatus = new BerUTF8String();
        subCodeLength += orderStatus.decode(is, true);

        subCodeLength += berTag.decode(is);
      }
      // Reached after orderStatus or when the tag matched neither field. It must be the
      // end-of-contents tag followed by a 0x00 byte, else an EOFException is thrown at end of
      // stream, or an IOException otherwise.
      int eocByte = is.read();
      codeLength++;
      if (berTag.tagNumber != 0
          || berTag.tagClass != 0
          || berTag.primitive != 0
          || eocByte != 0) {
        {
          if (eocByte == -1) {
            throw new EOFException("Unexpected end of input stream.");
          } else {
            throw new IOException("Decoded sequence has wrong end of contents octets");
          }
        }
      }
      return codeLength + subCodeLength;
    } else {
      // Definite form: the two tags may come in either order, and a repeat overwrites the earlier
      // value. Any other tag is rejected, and a length of 0 returns at once with both fields null.
      int totalLength = 0;
      while (totalLength < lengthVal) {
        totalLength += berTag.decode(is);
        if (berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 0)) {
          totalLength += new BerLength().decode(is);
          iccid = new BerUTF8String();
          totalLength += iccid.decode(is, true);
        } else if (berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 1)) {
          totalLength += new BerLength().decode(is);
          orderStatus = new BerUTF8String();
          totalLength += orderStatus.decode(is, true);
        } else {
          throw new IOException("Tag does not match any set component: " + berTag);
        }
      }
      // A total above lengthVal means the last field overran the SET, which is reported with both
      // lengths.
      if (totalLength == lengthVal) {
        return codeLength + totalLength;
      } else {
        throw new IOException(
            "Length of set does not match length tag, length tag: "
                + lengthVal
                + ", actual set length: "
                + totalLength);
      }
    }
  }

  public int encode(OutputStream reverseOS, boolean explicit) throws IOException {
    // Saved bytes are written last to first so the reverse stream ends up in forward order.
    if (code != null) {
      for (int i = code.length - 1; i >= 0; i--) {
        reverseOS.write(code[i]);
      }
      if (explicit) {
        return code.length + tag.encode(reverseOS);
      } else {
        return code.length;
      }
    }
    // optional fields are written back to front, each followed by its length and explicit tag
    int codeLength = 0;
    int sublength;
    // orderStatus goes first because output is built from the end, so [0] precedes [1] in the
    // result. A null field contributes nothing, not even its tag.
    if (orderStatus != null) {
      sublength = orderStatus.encode(reverseOS, true);
      codeLength += sublength;
      codeLength += BerLength.encodeLength(reverseOS, sublength);
      reverseOS.write(0xA1);
      codeLength += 1;
    }

    if (iccid != null) {
      sublength = iccid.encode(reverseOS, true);
      codeLength += sublength;
      codeLength += BerLength.encodeLength(reverseOS, sublength);
      // 0xA0 is context class, constructed, number 0: the explicit wrapper for iccid.
      reverseOS.write(0xA0);
      codeLength += 1;
    }

    // With both fields null codeLength is 0 here, so the result is the length byte 00, or 31 00
    // with the tag, and 2 is returned.
    codeLength += BerLength.encodeLength(reverseOS, codeLength);

    if (explicit) {
      codeLength += tag.encode(reverseOS);
    }

    return codeLength;
  }
}
