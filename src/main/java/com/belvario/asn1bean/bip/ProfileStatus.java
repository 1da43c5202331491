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
 * One stored profile status: SEQUENCE { iccid [0], imsi [1], actionType [2], time [3], orderNo [4] }.
 */
public class ProfileStatus implements BerType, Serializable {

  private static final long serialVersionUID = 1L;

  public static final BerTag tag = new BerTag(BerTag.UNIVERSAL_CLASS, BerTag.CONSTRUCTED, 16);

  public byte[] code = null;
  private BerUTF8String iccid = null;
  private BerUTF8String imsi = null;
  private BerUTF8String actionType = null;
  private Int64 time = null;
  private BerUTF8String orderNo = null;

  public ProfileStatus() {}

  public BerUTF8String getIccid() {
    return iccid;
  }

  public void setIccid(BerUTF8String iccid) {
    this.iccid = iccid;
  }

  public BerUTF8String getImsi() {
    return imsi;
  }

  public void setImsi(BerUTF8String imsi) {
    this.imsi = imsi;
  }

  public BerUTF8String getActionType() {
    return actionType;
  }

  public void setActionType(BerUTF8String actionType) {
    this.actionType = actionType;
  }

  public Int64 getTime() {
    return time;
  }

  public void setTime(Int64 time) {
    this.time = time;
  }

  public BerUTF8String getOrderNo() {
    return orderNo;
  }

  public void setOrderNo(BerUTF8String orderNo) {
    this.orderNo = orderNo;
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
    if (orderNo != null) {
      sublength = orderNo.encode(reverseOS, true);
      codeLength += sublength + BerLength.encodeLength(reverseOS, sublength) + 1;
      reverseOS.write(0xA4);
    }
    if (time != null) {
      sublength = time.encode(reverseOS, true);
      codeLength += sublength + BerLength.encodeLength(reverseOS, sublength) + 1;
      reverseOS.write(0xA3);
    }
    if (actionType != null) {
      sublength = actionType.encode(reverseOS, true);
      codeLength += sublength + BerLength.encodeLength(reverseOS, sublength) + 1;
      reverseOS.write(0xA2);
    }
    if (imsi != null) {
      sublength = imsi.encode(reverseOS, true);
      codeLength += sublength + BerLength.encodeLength(reverseOS, sublength) + 1;
      reverseOS.write(0xA1);
    }
    if (iccid != null) {
      sublength = iccid.encode(reverseOS, true);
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
        iccid = new BerUTF8String();
        totalLength += iccid.decode(is, true);
      } else if (berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 1)) {
        imsi = new BerUTF8String();
        totalLength += imsi.decode(is, true);
      } else if (berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 2)) {
        actionType = new BerUTF8String();
        totalLength += actionType.decode(is, true);
      } else if (berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 3)) {
        time = new Int64();
        totalLength += time.decode(is, true);
      } else if (berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 4)) {
        orderNo = new BerUTF8String();
        totalLength += orderNo.decode(is, true);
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
    if (iccid != null) {
      sb.append(first ? "\n" : ",\n");
      for (int i = 0; i < indentLevel + 1; i++) {
        sb.append("\t");
      }
      sb.append("iccid: ").append(iccid);
      first = false;
    }
    if (imsi != null) {
      sb.append(first ? "\n" : ",\n");
      for (int i = 0; i < indentLevel + 1; i++) {
        sb.append("\t");
      }
      sb.append("imsi: ").append(imsi);
      first = false;
    }
    if (actionType != null) {
      sb.append(first ? "\n" : ",\n");
      for (int i = 0; i < indentLevel + 1; i++) {
        sb.append("\t");
      }
      sb.append("actionType: ").append(actionType);
      first = false;
    }
    if (time != null) {
      sb.append(first ? "\n" : ",\n");
      for (int i = 0; i < indentLevel + 1; i++) {
        sb.append("\t");
      }
      sb.append("time: ").append(time);
      first = false;
    }
    if (orderNo != null) {
      sb.append(first ? "\n" : ",\n");
      for (int i = 0; i < indentLevel + 1; i++) {
        sb.append("\t");
      }
      sb.append("orderNo: ").append(orderNo);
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
