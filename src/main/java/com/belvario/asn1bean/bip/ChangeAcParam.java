package com.belvario.asn1bean.bip;

import com.beanit.asn1bean.ber.BerLength;
import com.beanit.asn1bean.ber.BerTag;
import com.beanit.asn1bean.ber.types.string.BerUTF8String;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

import com.beanit.asn1bean.ber.types.BerType;

/**
 * Parameter of task type 3: SEQUENCE { clientIccid [0], changeType [1], ac [2] }.
 */
public class ChangeAcParam implements BerType, Serializable {

  private static final long serialVersionUID = 1L;

  public static final BerTag tag = new BerTag(BerTag.UNIVERSAL_CLASS, BerTag.CONSTRUCTED, 16);

  public byte[] code = null;
  private BerUTF8String clientIccid = null;
  private UInt32 changeType = null;
  private BerUTF8String ac = null;

  public ChangeAcParam() {}

  public BerUTF8String getClientIccid() {
    return clientIccid;
  }

  public UInt32 getChangeType() {
    return changeType;
  }

  public BerUTF8String getAc() {
    return ac;
  }

  public int encode(OutputStream reverseOS) throws IOException {
    return encode(reverseOS, true);
  }

  /**
   * Present fields are written back to front, each inside its explicit context tag [index].
   */
  public int encode(OutputStream reverseOS, boolean explicit) throws IOException {
    if (code != null) {
      for (int i = code.length - 1; i >= 0; i--) {
        reverseOS.write(code[i]);
      }
      return explicit ? code.length + tag.encode(reverseOS) : code.length;
    }
    int codeLength = 0;
    int sublength;
    if (ac != null) {
      sublength = ac.encode(reverseOS, true);
      codeLength += sublength + BerLength.encodeLength(reverseOS, sublength) + 1;
      reverseOS.write(0xA2);
    }
    if (changeType != null) {
      sublength = changeType.encode(reverseOS, true);
      codeLength += sublength + BerLength.encodeLength(reverseOS, sublength) + 1;
      reverseOS.write(0xA1);
    }
    if (clientIccid != null) {
      sublength = clientIccid.encode(reverseOS, true);
      codeLength += sublength + BerLength.encodeLength(reverseOS, sublength) + 1;
      reverseOS.write(0xA0);
    }
    codeLength += BerLength.encodeLength(reverseOS, codeLength);
    if (explicit) {
      codeLength += tag.encode(reverseOS);
    }
    return codeLength;
  }

  public int decode(InputStream is) throws IOException {
    return decode(is, true);
  }

  /**
   * Fields may come in any order; an indefinite length ends at the end-of-contents octets.
   */
  public int decode(InputStream is, boolean explicit) throws IOException {
    int codeLength = 0;
    if (explicit) {
      codeLength += tag.decodeAndCheck(is);
    }
    BerLength length = new BerLength();
    codeLength += length.decode(is);
    int lengthVal = length.val;
    BerTag berTag = new BerTag();
    int totalLength = 0;
    while (lengthVal == -1 || totalLength < lengthVal) {
      totalLength += berTag.decode(is);
      if (lengthVal == -1 && berTag.equals(BerTag.UNIVERSAL_CLASS, BerTag.PRIMITIVE, 0)) {
        int eocByte = is.read();
        if (eocByte == -1) {
          throw new EOFException("Unexpected end of input stream.");
        } else if (eocByte != 0) {
          throw new IOException("Decoded sequence has wrong end of contents octets");
        }
        return codeLength + totalLength + 1;
      }
      totalLength += new BerLength().decode(is);
      if (berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 0)) {
        clientIccid = new BerUTF8String();
        totalLength += clientIccid.decode(is, true);
      } else if (berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 1)) {
        changeType = new UInt32();
        totalLength += changeType.decode(is, true);
      } else if (berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 2)) {
        ac = new BerUTF8String();
        totalLength += ac.decode(is, true);
      } else {
        throw new IOException("Tag does not match any set component: " + berTag);
      }
    }
    if (totalLength != lengthVal) {
      throw new IOException("Length of sequence does not match length tag, length tag: " + lengthVal
          + ", actual sequence length: " + totalLength);
    }
    return codeLength + totalLength;
  }

  public void appendAsString(StringBuilder sb, int indentLevel) {
    sb.append("{");
    boolean first = true;
    if (clientIccid != null) {
      sb.append(first ? "\n" : ",\n");
      for (int i = 0; i < indentLevel + 1; i++) {
        sb.append("\t");
      }
      sb.append("clientIccid: ").append(clientIccid);
      first = false;
    }
    if (changeType != null) {
      sb.append(first ? "\n" : ",\n");
      for (int i = 0; i < indentLevel + 1; i++) {
        sb.append("\t");
      }
      sb.append("changeType: ").append(changeType);
      first = false;
    }
    if (ac != null) {
      sb.append(first ? "\n" : ",\n");
      for (int i = 0; i < indentLevel + 1; i++) {
        sb.append("\t");
      }
      sb.append("ac: ").append(ac);
      first = false;
    }
    sb.append("\n");
    for (int i = 0; i < indentLevel; i++) {
      sb.append("\t");
    }
    sb.append("}");
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    appendAsString(sb, 0);
    return sb.toString();
  }
}
