/*
 * Encodes and decodes a BER SET holding four explicitly tagged fields: a change type [0], a list
 * of APN items [1], a client ICCID string [2] and a profile string [3]. Decoding fills the private
 * fields from an InputStream and accepts both length forms. With a definite length the fields may
 * arrive in any order; with an indefinite length they are read in tag order up to the
 * end-of-contents octets. Encoding writes back to front into a reverse output stream, so the last
 * field goes out first and the outer length and tag come last. The nested Apns type follows the
 * same pattern for a SEQUENCE OF ApnItem, and a non-null code array makes encode write previously
 * saved bytes instead of the fields.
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.beanit.asn1bean.ber.ReverseByteArrayOutputStream;
import com.beanit.asn1bean.ber.types.BerType;

public class ChangeProfileParam implements BerType, Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Universal constructed tag 17 (SET), which encodes as the single byte 0x31; it is only written
   * or checked when explicit is true.
   */
  public static final BerTag tag = new BerTag(BerTag.UNIVERSAL_CLASS, BerTag.CONSTRUCTED, 17);

  /**
   * Pre-encoded bytes without the outer tag. While this is non-null, encode copies these bytes
   * instead of the fields, so later setter calls have no effect on the output until code is
   * cleared.
   */
  public byte[] code = null;

  /**
   * encode dereferences all four fields without a null check, so each must be set before encoding;
   * decode leaves a field null if its tag never appears.
   */
  private UInt32 changeType = null;
  private Apns apns = null;
  private BerUTF8String clientIccid = null;
  private BerUTF8String profile = null;

  public ChangeProfileParam() {}

  public ChangeProfileParam(byte[] code) {
    this.code = code;
  }

  /**
   * Prints one field per line, indented by indentLevel+1 tabs, with the closing brace at
   * indentLevel. A null field prints as <empty-required-field>, and apns recurses with a deeper
   * indent.
   */
  public void appendAsString(StringBuilder sb, int indentLevel) {

    sb.append("{");
    sb.append("\n");
    for (int i = 0; i < indentLevel + 1; i++) {
      sb.append("\t");
    }
    if (changeType != null) {
      sb.append("changeType: ").append(changeType);
    } else {
      sb.append("changeType: ").append("<empty-required-field>");
    }

    sb.append(",\n");
    for (int i = 0; i < indentLevel + 1; i++) {
      sb.append("\t");
    }
    if (apns != null) {
      sb.append("apns: ");
      apns.appendAsString(sb, indentLevel + 1);
    } else {
      sb.append("apns: ").append("<empty-required-field>");
    }

    sb.append(",\n");
    for (int i = 0; i < indentLevel + 1; i++) {
      sb.append("\t");
    }
    if (clientIccid != null) {
      sb.append("clientIccid: ").append(clientIccid);
    } else {
      sb.append("clientIccid: ").append("<empty-required-field>");
    }

    sb.append(",\n");
    for (int i = 0; i < indentLevel + 1; i++) {
      sb.append("\t");
    }
    if (profile != null) {
      sb.append("profile: ").append(profile);
    } else {
      sb.append("profile: ").append("<empty-required-field>");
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
   * Encodes without the outer SET tag and keeps the result in code, so later encode calls reuse
   * those bytes and add the tag only when explicit; encodingSizeGuess only sizes the initial
   * buffer.
   */
  public void encodeAndSave(int encodingSizeGuess) throws IOException {
    ReverseByteArrayOutputStream reverseOS = new ReverseByteArrayOutputStream(encodingSizeGuess, true);
    encode(reverseOS, false);
    code = reverseOS.getArray();
  }

  public Apns getApns() {
    return apns;
  }

  public UInt32 getChangeType() {
    return changeType;
  }

  public BerUTF8String getClientIccid() {
    return clientIccid;
  }

  public BerUTF8String getProfile() {
    return profile;
  }

  public void setApns(Apns apns) {
    this.apns = apns;
  }

  public void setChangeType(UInt32 changeType) {
    this.changeType = changeType;
  }

  public void setClientIccid(BerUTF8String clientIccid) {
    this.clientIccid = clientIccid;
  }

  public void setProfile(BerUTF8String profile) {
    this.profile = profile;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    appendAsString(sb, 0);
    return sb.toString();
  }

  /**
   * Returns the number of bytes consumed, including the outer tag only when explicit is true; with
   * explicit false the caller must already have read that tag.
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
    // BerLength reports the indefinite form, a 0x80 length byte, as -1.
    if (lengthVal == -1) {
      // indefinite length: fields follow in order until the end-of-contents octets
      int subCodeLength;

      // Each block below tests the most recently read tag. An end-of-contents tag (universal,
      // primitive, 0) must be followed by one 0x00 byte and ends decoding, leaving later fields
      // null. A matching field tag consumes the explicit length, decodes the inner value with its
      // own tag, then reads the next tag.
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
      // Fields are only recognised in ascending tag order here. A tag that matches neither the
      // end-of-contents tag nor the expected field passes unchanged through the later checks and
      // is rejected by the final check.
      if (berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 0)) {
        codeLength += length.decode(is);
        changeType = new UInt32();
        subCodeLength += changeType.decode(is, true);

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
        apns = new Apns();
        subCodeLength += apns.decode(is, true);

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
      if (berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 2)) {
        codeLength += length.decode(is);
        clientIccid = new BerUTF8String();
        subCodeLength += clientIccid.decode(is, true);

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
      if (berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 3)) {
        codeLength += length.decode(is);
        profile = new BerUTF8String();
        subCodeLength += profile.decode(is, true);

        subCodeLength += berTag.decode(is);
      }
      // Reached after the [3] field or when a tag matched no field. The tag must be
      // end-of-contents and the next byte 0x00; otherwise an EOFException is thrown at end of
      // stream, or an IOException in any other case.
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
      // Definite length: tags may come in any order, as a SET allows, and a repeated tag
      // overwrites the earlier value. Each explicit wrapper length is read, but only the running
      // total is checked against lengthVal.
      int totalLength = 0;
      while (totalLength < lengthVal) {
        totalLength += berTag.decode(is);
        if (berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 0)) {
          totalLength += new BerLength().decode(is);
          changeType = new UInt32();
          totalLength += changeType.decode(is, true);
        } else if (berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 1)) {
          totalLength += new BerLength().decode(is);
          apns = new Apns();
          totalLength += apns.decode(is, true);
        } else if (berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 2)) {
          totalLength += new BerLength().decode(is);
          clientIccid = new BerUTF8String();
          totalLength += clientIccid.decode(is, true);
        } else if (berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 3)) {
          totalLength += new BerLength().decode(is);
          profile = new BerUTF8String();
          totalLength += profile.decode(is, true);
        } else {
          throw new IOException("Tag does not match any set component: " + berTag);
        }
      }
      // A total above lengthVal means a field ran past the end of the SET; for example, lengthVal
      // 10 with the last field ending at byte 12 throws here.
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
    // Saved bytes are in forward order, so they are written last byte first, and the reverse
    // stream then restores the original order.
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
    // fields are written back to front, each followed by its length and explicit tag
    int codeLength = 0;
    int sublength;
    // Writing profile first means the finished buffer reads [0] to [3] in order, because each
    // write lands in front of the previous one.
    sublength = profile.encode(reverseOS, true);
    codeLength += sublength;
    codeLength += BerLength.encodeLength(reverseOS, sublength);
    // 0xA3 is context class (0x80), constructed (0x20), number 3: the explicit wrapper around
    // profile. 0xA2, 0xA1 and 0xA0 below follow the same pattern for 2, 1 and 0.
    reverseOS.write(0xA3);
    codeLength += 1;
    // Worked example: a clientIccid of "12" encodes as 0C 02 31 32 (sublength 4), followed by
    // length 04 and tag 0xA2, adding 6 to codeLength.
    sublength = clientIccid.encode(reverseOS, true);
    codeLength += sublength;
    codeLength += BerLength.encodeLength(reverseOS, sublength);
    reverseOS.write(0xA2);
    codeLength += 1;
    sublength = apns.encode(reverseOS, true);
    codeLength += sublength;
    codeLength += BerLength.encodeLength(reverseOS, sublength);
    reverseOS.write(0xA1);
    codeLength += 1;
    sublength = changeType.encode(reverseOS, true);
    codeLength += sublength;
    codeLength += BerLength.encodeLength(reverseOS, sublength);
    reverseOS.write(0xA0);
    codeLength += 1;
    // The outer length covers all four wrapped fields and can only be written once they are done,
    // since it precedes them in the output.
    codeLength += BerLength.encodeLength(reverseOS, codeLength);

    if (explicit) {
      codeLength += tag.encode(reverseOS);
    }

    return codeLength;
  }

  /**
   * SEQUENCE OF ApnItem under universal constructed tag 16 (byte 0x30); it is decoded as the
   * content of the [1] field.
   */
  public static class Apns implements BerType, Serializable {

    private static final long serialVersionUID = 1L;

    public static final BerTag tag = new BerTag(BerTag.UNIVERSAL_CLASS, BerTag.CONSTRUCTED, 16);

    public byte[] code = null;

    /**
     * Created empty by the no-argument constructor, but left null when the object is built from
     * saved bytes; getApnItem creates it on demand.
     */
    private List<ApnItem> seqOf = null;

    public Apns() {
      seqOf = new ArrayList<ApnItem>();
    }

    public Apns(byte[] code) {
      this.code = code;
    }

    /**
     * Lists each item on its own line, separated by commas. It prints null when the list was never
     * created, and an empty list gives just the braces.
     */
    public void appendAsString(StringBuilder sb, int indentLevel) {

      sb.append("{\n");
      for (int i = 0; i < indentLevel + 1; i++) {
        sb.append("\t");
      }
      if (seqOf == null) {
        sb.append("null");
      } else {
        Iterator<ApnItem> iterator = seqOf.iterator();
        if (iterator.hasNext()) {
          iterator.next().appendAsString(sb, indentLevel + 1);
          while (iterator.hasNext()) {
            sb.append(",\n");
            for (int i = 0; i < indentLevel + 1; i++) {
              sb.append("\t");
            }
            iterator.next().appendAsString(sb, indentLevel + 1);
          }
        }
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

    public void encodeAndSave(int encodingSizeGuess) throws IOException {
      ReverseByteArrayOutputStream reverseOS = new ReverseByteArrayOutputStream(encodingSizeGuess, true);
      encode(reverseOS, false);
      code = reverseOS.getArray();
    }

    /**
     * Returns the live list, so callers add or remove items directly; the list is created here if
     * the byte-array constructor left it null.
     */
    public List<ApnItem> getApnItem() {
      if (seqOf == null) {
        seqOf = new ArrayList<ApnItem>();
      }
      return seqOf;
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      appendAsString(sb, 0);
      return sb.toString();
    }

    public int decode(InputStream is, boolean explicit) throws IOException {
      int codeLength = 0;
      int subCodeLength = 0;
      BerTag berTag = new BerTag();

      if (explicit) {
        codeLength += tag.decodeAndCheck(is);
      }

      BerLength length = new BerLength();
      codeLength += length.decode(is);

      int lengthVal = length.val;
      // In the indefinite form this loop reads each element's tag itself, so elements are decoded
      // with explicit false. Any tag other than end-of-contents is passed on to an ApnItem decode.
      if (lengthVal == -1) {
        // indefinite length: elements follow until the end-of-contents octets
        while (true) {

          subCodeLength = berTag.decode(is);
          codeLength += subCodeLength;
          if (berTag.equals(
              BerTag.UNIVERSAL_CLASS, BerTag.PRIMITIVE, 0)) {

            int eocByte = is.read();
            codeLength++;
            if (eocByte == 0) {
              return codeLength;
            } else if (eocByte == -1) {
              throw new EOFException("Unexpected end of input stream.");
            } else {
              throw new IOException("Decoded sequence has wrong end of contents octets");
            }
          }
          ApnItem element = new ApnItem();
          subCodeLength = element.decode(is, false);
          codeLength += subCodeLength;
          seqOf.add(element);
        }
      } else {
        // Definite form: each element reads its own tag, and decoding continues until the consumed
        // bytes reach lengthVal; going past it is reported as a wrong length.
        subCodeLength = 0;
        while (subCodeLength < lengthVal) {
          ApnItem element = new ApnItem();
          subCodeLength += element.decode(is, true);
          seqOf.add(element);
        }
        if (subCodeLength == lengthVal) {
          codeLength += subCodeLength;
          return codeLength;
        } else {
          throw new IOException(
              "Decoded SequenceOf or SetOf has wrong length. Expected "
                  + lengthVal
                  + " but has "
                  + subCodeLength);
        }
      }
    }

    public int encode(OutputStream reverseOS, boolean explicit) throws IOException {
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
      int codeLength = 0;
      // Going from the last item to the first keeps list order in the output, since each write
      // lands in front of the previous one. An empty list encodes as length 0, giving 30 00 with
      // the tag.
      for (int i = seqOf.size() - 1; i >= 0; i--) {
        codeLength += seqOf.get(i).encode(reverseOS, true);
      }
      codeLength += BerLength.encodeLength(reverseOS, codeLength);

      if (explicit) {
        codeLength += tag.encode(reverseOS);
      }

      return codeLength;
    }
  }
}
