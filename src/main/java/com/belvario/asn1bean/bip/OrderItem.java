/*
 * Encodes and decodes a BER SET with four optional members, each wrapped in an explicit
 * context-specific constructed tag: orderNo [10], volumeUsage [13], orderStatus [15] and
 * matchingId [17]. Callers fill the members through the setters and then call encode, or call
 * decode to fill them from a stream; toString renders only the members that are present.
 * encodeAndSave stores the encoded length and contents in code, and while code is non-null encode
 * replays those bytes and ignores the members. Decoding overwrites the members it finds but never
 * clears absent ones, so a reused instance keeps earlier values for them.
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

public class OrderItem implements BerType, Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Outer tag of the SET: universal class, constructed, number 17, which encodes as the single
   * octet 0x31.
   */
  public static final BerTag tag = new BerTag(BerTag.UNIVERSAL_CLASS, BerTag.CONSTRUCTED, 17);

  /**
   * Cached length and contents octets, without the outer tag, as produced by encodeAndSave or
   * passed to the constructor. When non-null it takes precedence over the member fields in encode,
   * so setter changes are not encoded until this is set back to null.
   */
  public byte[] code = null;

  private BerUTF8String orderNo = null;
  private UInt32 volumeUsage = null;
  private BerUTF8String orderStatus = null;
  private BerUTF8String matchingId = null;

  public OrderItem() {}

  public OrderItem(byte[] code) {
    this.code = code;
  }

  public BerUTF8String getMatchingId() {
    return matchingId;
  }

  public BerUTF8String getOrderNo() {
    return orderNo;
  }

  public BerUTF8String getOrderStatus() {
    return orderStatus;
  }

  public UInt32 getVolumeUsage() {
    return volumeUsage;
  }

  public void setMatchingId(BerUTF8String matchingId) {
    this.matchingId = matchingId;
  }

  public void setOrderNo(BerUTF8String orderNo) {
    this.orderNo = orderNo;
  }

  public void setOrderStatus(BerUTF8String orderStatus) {
    this.orderStatus = orderStatus;
  }

  public void setVolumeUsage(UInt32 volumeUsage) {
    this.volumeUsage = volumeUsage;
  }

  /**
   * Encodes without the outer tag into a reverse buffer sized by the guess and keeps the result in
   * code. Later encode calls replay these bytes and prepend the tag only when asked.
   */
  public void encodeAndSave(int encodingSizeGuess) throws IOException {
    ReverseByteArrayOutputStream reverseOStream = new ReverseByteArrayOutputStream(
        encodingSizeGuess, true);
    encode(reverseOStream, false);
    code = reverseOStream.getArray();
  }

  @Override
  public int encode(OutputStream reverseOS) throws IOException {
    return encode(reverseOS, true);
  }

  /**
   * Writes into a reverse stream, so members go in last to first and each piece's length octets
   * and tag go in after its contents; the finished bytes read forward as tag, length, orderNo,
   * volumeUsage, orderStatus, matchingId. Returns the number of bytes written. Example: with only
   * orderNo set to "A", the string encodes as 0C 01 41 (3 bytes); length 03 and tag AA bring that
   * to 5 bytes; outer length 05 and tag 31 give 31 05 AA 03 0C 01 41 and a return value of 7.
   */
  public int encode(OutputStream reverseOS, boolean withTag) throws IOException {

    // Cached bytes are written back to front because the stream reverses them. They already
    // include the length octets, so only the tag may be added.
    if (code != null) {
      for (int i = code.length - 1; i >= 0; i--) {
        reverseOS.write(code[i]);
      }
      if (withTag) {
        return tag.encode(reverseOS) + code.length;
      }
      return code.length;
    }

    int codeLength = 0;
    int sublength;

    // Explicit tagging: the member is encoded with its own universal tag, then its length is
    // prepended, then the context-specific constructed tag byte 0xB1 ([17]) goes in front of that.
    if (matchingId != null) {
      sublength = matchingId.encode(reverseOS, true);
      codeLength += sublength;
      codeLength += BerLength.encodeLength(reverseOS, sublength);
      reverseOS.write(0xB1);
      codeLength += 1;
    }

    if (orderStatus != null) {
      sublength = orderStatus.encode(reverseOS, true);
      codeLength += sublength;
      codeLength += BerLength.encodeLength(reverseOS, sublength);
      reverseOS.write(0xAF);
      codeLength += 1;
    }

    if (volumeUsage != null) {
      sublength = volumeUsage.encode(reverseOS, true);
      codeLength += sublength;
      codeLength += BerLength.encodeLength(reverseOS, sublength);
      reverseOS.write(0xAD);
      codeLength += 1;
    }

    if (orderNo != null) {
      sublength = orderNo.encode(reverseOS, true);
      codeLength += sublength;
      codeLength += BerLength.encodeLength(reverseOS, sublength);
      reverseOS.write(0xAA);
      codeLength += 1;
    }

    // The outer length covers all member bytes written above, so it can only be computed after
    // them.
    codeLength += BerLength.encodeLength(reverseOS, codeLength);
    if (withTag) {
      codeLength += tag.encode(reverseOS);
    }

    return codeLength;
  }

  @Override
  public int decode(InputStream is) throws IOException {
    return decode(is, true);
  }

  /**
   * Reads the outer tag (when withTag is true), then the length, then the members, and returns the
   * total bytes consumed including tag and length. With a definite length the members may appear
   * in any order, as a SET allows. With an indefinite length they must come in the order [10],
   * [13], [15], [17], each optional, followed by the two zero end-of-contents octets.
   */
  public int decode(InputStream is, boolean withTag) throws IOException {
    int codeLength = 0;
    int subCodeLength = 0;
    BerTag berTag = new BerTag();

    if (withTag) {
      codeLength += tag.decodeAndCheck(is);
    }

    BerLength length = new BerLength();
    codeLength += length.decode(is);

    // BerLength reports an indefinite length as -1.
    boolean isDefiniteLength = length.val != -1;

    int totalLength = length.val;

    // Each step checks whether the tag just read is the first end-of-contents octet (tag 0,0,0).
    // If it is not, the step decodes the matching member and reads the next tag; if it is, later
    // members are skipped and the second zero octet is read.
    if (!isDefiniteLength) {
      subCodeLength += berTag.decode(is);
      if (!berTag.equals(0, 0, 0)) {
        if (berTag.equals(0x80, BerTag.CONSTRUCTED, 0x0A)) {
          // The explicit wrapper's length is read and discarded; the inner string decode reads its
          // own universal tag and length.
          subCodeLength += new BerLength().decode(is);
          orderNo = new BerUTF8String();
          subCodeLength += orderNo.decode(is, true);
          subCodeLength += berTag.decode(is);
        }
        if (!berTag.equals(0, 0, 0)) {
          if (berTag.equals(0x80, BerTag.CONSTRUCTED, 0x0D)) {
            subCodeLength += new BerLength().decode(is);
            volumeUsage = new UInt32();
            subCodeLength += volumeUsage.decode(is, true);
            subCodeLength += berTag.decode(is);
          }
          if (!berTag.equals(0, 0, 0)) {
            if (berTag.equals(0x80, BerTag.CONSTRUCTED, 0x0F)) {
              subCodeLength += new BerLength().decode(is);
              orderStatus = new BerUTF8String();
              subCodeLength += orderStatus.decode(is, true);
              subCodeLength += berTag.decode(is);
            }
            if (!berTag.equals(0, 0, 0)) {
              if (berTag.equals(0x80, BerTag.CONSTRUCTED, 0x11)) {
                subCodeLength += new BerLength().decode(is);
                matchingId = new BerUTF8String();
                subCodeLength += matchingId.decode(is, true);
                subCodeLength += berTag.decode(is);
              }
              // After the last member, the current tag must be end-of-contents and the next byte
              // zero. Any other tag here fails, including one that matched no member earlier.
              int next = is.read();
              if (berTag.equals(0, 0, 0)) {
                if (next != 0) {
                  if (next == -1) {
                    throw new EOFException("Unexpected end of input stream.");
                  }
                  throw new IOException("Decoded sequence has wrong end of contents octets");
                }
              } else {
                if (next == -1) {
                  throw new EOFException("Unexpected end of input stream.");
                }
                throw new IOException("Decoded sequence has wrong end of contents octets");
              }
            } else {
              int next = is.read();
              if (next != 0) {
                if (next == -1) {
                  throw new EOFException("Unexpected end of input stream.");
                }
                throw new IOException("Decoded sequence has wrong end of contents octets");
              }
            }
          } else {
            int next = is.read();
            if (next != 0) {
              if (next == -1) {
                throw new EOFException("Unexpected end of input stream.");
              }
              throw new IOException("Decoded sequence has wrong end of contents octets");
            }
          }
        } else {
          int next = is.read();
          if (next != 0) {
            if (next == -1) {
              throw new EOFException("Unexpected end of input stream.");
            }
            throw new IOException("Decoded sequence has wrong end of contents octets");
          }
        }
      } else {
        int next = is.read();
        if (next != 0) {
          if (next == -1) {
            throw new EOFException("Unexpected end of input stream.");
          }
          throw new IOException("Decoded sequence has wrong end of contents octets");
        }
      }
      // second end-of-contents octet
      subCodeLength += 1;
    } else {
      // Loops until the member bytes consumed reach the declared length; a repeated tag decodes
      // again and overwrites the earlier value. An empty SET (length 0) skips the loop and leaves
      // the members untouched.
      while (subCodeLength < totalLength) {

        subCodeLength += berTag.decode(is);
        if (berTag.equals(0x80, BerTag.CONSTRUCTED, 0x0A)) {
          subCodeLength += new BerLength().decode(is);
          orderNo = new BerUTF8String();
          subCodeLength += orderNo.decode(is, true);
        } else {
          if (berTag.equals(0x80, BerTag.CONSTRUCTED, 0x0D)) {
            subCodeLength += new BerLength().decode(is);
            volumeUsage = new UInt32();
            subCodeLength += volumeUsage.decode(is, true);
          } else {
            if (berTag.equals(0x80, BerTag.CONSTRUCTED, 0x0F)) {
              subCodeLength += new BerLength().decode(is);
              orderStatus = new BerUTF8String();
              subCodeLength += orderStatus.decode(is, true);
            } else {
              if (berTag.equals(0x80, BerTag.CONSTRUCTED, 0x11)) {
                subCodeLength += new BerLength().decode(is);
                matchingId = new BerUTF8String();
                subCodeLength += matchingId.decode(is, true);
              } else {
                // A tag outside the four member tags aborts decoding.
                throw new IOException("Tag does not match any set component: " + berTag);
              }
            }
          }
        }
      }

      // The loop can overshoot when a member runs past the declared end, and that mismatch is
      // reported here. Example: a declared length of 5 with a member that consumes 7 bytes leaves
      // subCodeLength at 7 and throws.
      if (subCodeLength != totalLength) {
        throw new IOException(
            "Length of set does not match length tag, length tag: " + totalLength
                + ", actual set length: " + subCodeLength);
      }
    }

    codeLength += subCodeLength;

    return codeLength;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    appendAsString(builder, 0);
    return builder.toString();
  }

  /**
   * Renders only the present members, each on its own line indented one tab deeper than
   * indentLevel, with commas between them; firstSelectedElement suppresses the comma before the
   * first printed member. With no members set, the result is "{", a newline, indentLevel tabs and
   * "}".
   */
  public void appendAsString(StringBuilder builder, int indentLevel) {

    boolean firstSelectedElement = true;
    builder.append("{");
    if (orderNo != null) {
      builder.append("\n");
      for (int i = 0; i < indentLevel + 1; i++) {
        builder.append("\t");
      }
      builder.append("orderNo: ");
      builder.append(orderNo);

      firstSelectedElement = false;
    }
    if (volumeUsage != null) {
      if (!firstSelectedElement) {
        builder.append(",");
      }
      builder.append("\n");
      for (int i = 0; i < indentLevel + 1; i++) {
        builder.append("\t");
      }
      builder.append("volumeUsage: ");
      builder.append(volumeUsage);

      firstSelectedElement = false;
    }
    if (orderStatus != null) {
      if (!firstSelectedElement) {
        builder.append(",");
      }
      builder.append("\n");
      for (int i = 0; i < indentLevel + 1; i++) {
        builder.append("\t");
      }
      builder.append("orderStatus: ");
      builder.append(orderStatus);

      firstSelectedElement = false;
    }
    if (matchingId != null) {
      if (!firstSelectedElement) {
        builder.append(",");
      }
      builder.append("\n");
      for (int i = 0; i < indentLevel + 1; i++) {
        builder.append("\t");
      }
      builder.append("matchingId: ");
      builder.append(matchingId);
    }
    builder.append("\n");
    for (int i = 0; i < indentLevel; i++) {
      builder.append("\t");
    }
    builder.append("}");
  }
}
