/*
 * Encodes and decodes a BER SEQUENCE of five mandatory members in the fixed order packageType,
 * packageStage, requestId, smdpHost, bodySize. Each member carries its own universal tag: INTEGER
 * for the four numeric members and UTF8String for smdpHost. All five must be set before encode,
 * since encode dereferences each one without a null check; decode fills them from a stream, and
 * toString prints all five with a placeholder for missing ones. encodeAndSave caches the length
 * and contents in code, which encode then replays instead of the members. Decoding overwrites the
 * members it reads and leaves the others as they were.
 */
package com.belvario.asn1bean.bip;

import com.beanit.asn1bean.ber.BerLength;
import com.beanit.asn1bean.ber.BerTag;
import com.beanit.asn1bean.ber.types.BerInteger;
import com.beanit.asn1bean.ber.types.string.BerUTF8String;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

import com.beanit.asn1bean.ber.ReverseByteArrayOutputStream;
import com.beanit.asn1bean.ber.types.BerType;

public class PackageHeaderV2 implements BerType, Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Universal class, constructed, number 16, which encodes as the single octet 0x30.
   */
  public static final BerTag tag = new BerTag(BerTag.UNIVERSAL_CLASS, BerTag.CONSTRUCTED, 16);

  /**
   * Cached length and contents octets without the outer tag. While it is non-null, encode writes
   * these bytes and ignores the member fields.
   */
  public byte[] code = null;

  private Int16 packageType = null;
  private Int8 packageStage = null;
  private Int64 requestId = null;
  private BerUTF8String smdpHost = null;
  private Int16 bodySize = null;

  public PackageHeaderV2() {}

  public PackageHeaderV2(byte[] code) {
    this.code = code;
  }

  public Int16 getBodySize() {
    return bodySize;
  }

  public Int8 getPackageStage() {
    return packageStage;
  }

  public Int16 getPackageType() {
    return packageType;
  }

  public Int64 getRequestId() {
    return requestId;
  }

  public BerUTF8String getSmdpHost() {
    return smdpHost;
  }

  public void setBodySize(Int16 bodySize) {
    this.bodySize = bodySize;
  }

  public void setPackageStage(Int8 packageStage) {
    this.packageStage = packageStage;
  }

  public void setPackageType(Int16 packageType) {
    this.packageType = packageType;
  }

  public void setRequestId(Int64 requestId) {
    this.requestId = requestId;
  }

  public void setSmdpHost(BerUTF8String smdpHost) {
    this.smdpHost = smdpHost;
  }

  /**
   * Encodes without the outer tag into a reverse buffer of the guessed size and keeps the result
   * in code for later encode calls.
   */
  public void encodeAndSave(int encodingSizeGuess) throws IOException {
    ReverseByteArrayOutputStream reverseOStream = new ReverseByteArrayOutputStream(encodingSizeGuess, true);
    encode(reverseOStream, false);
    code = reverseOStream.getArray();
  }

  @Override
  public int encode(OutputStream reverseOS) throws IOException {
    return encode(reverseOS, true);
  }

  /**
   * Members are written into the reverse stream from last to first so that they read forward in
   * declaration order, and each one writes its own tag. The sequence length is computed from their
   * total and prepended afterwards. Returns the number of bytes written; every member must be
   * non-null unless code is set.
   */
  public int encode(OutputStream reverseOS, boolean withTag) throws IOException {

    // Cached bytes already hold the length octets and are written back to front because the stream
    // reverses them.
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
    codeLength += bodySize.encode(reverseOS, true);

    codeLength += smdpHost.encode(reverseOS, true);

    codeLength += requestId.encode(reverseOS, true);

    codeLength += packageStage.encode(reverseOS, true);

    codeLength += packageType.encode(reverseOS, true);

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
   * Returns the bytes consumed, counting the outer tag only when withTag is true. With a definite
   * length every member must be present and in order. With an indefinite length each member is
   * optional and is taken only if the current tag fits its position.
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

    if (isDefiniteLength) {
      int totalLength = length.val;

      // Each step has already consumed the member's tag, so the member decodes with withTag false
      // and the next tag is then read for the following step.
      subCodeLength += berTag.decode(is);
      // The first three members share the INTEGER tag, so in this branch only their position tells
      // them apart.
      if (berTag.equals(BerInteger.tag)) {
        packageType = new Int16();
        subCodeLength += packageType.decode(is, false);
        subCodeLength += berTag.decode(is);
      } else {
        throw new IOException("Tag does not match the mandatory sequence element tag.");
      }

      if (berTag.equals(BerInteger.tag)) {
        packageStage = new Int8();
        subCodeLength += packageStage.decode(is, false);
        subCodeLength += berTag.decode(is);
      } else {
        throw new IOException("Tag does not match the mandatory sequence element tag.");
      }

      if (berTag.equals(BerInteger.tag)) {
        requestId = new Int64();
        subCodeLength += requestId.decode(is, false);
        subCodeLength += berTag.decode(is);
      } else {
        throw new IOException("Tag does not match the mandatory sequence element tag.");
      }

      if (berTag.equals(BerUTF8String.tag)) {
        smdpHost = new BerUTF8String();
        subCodeLength += smdpHost.decode(is, false);
        subCodeLength += berTag.decode(is);
      } else {
        throw new IOException("Tag does not match the mandatory sequence element tag.");
      }

      // No tag is read after bodySize, so the sequence must end exactly at the declared length. A
      // fifth tag that is not INTEGER, or leftover bytes after bodySize, both reach the exception
      // below rather than the tag-mismatch one.
      if (berTag.equals(BerInteger.tag)) {
        bodySize = new Int16();
        subCodeLength += bodySize.decode(is, false);
        if (subCodeLength == totalLength) {
          codeLength += subCodeLength;
          return codeLength;
        }
      }

      throw new IOException("Unexpected end of sequence, length tag: " + totalLength
          + ", actual sequence length: " + subCodeLength);
    } else {
      // Because three members share the INTEGER tag, missing ones shift the rest. Example:
      // INTEGER, UTF8String, INTEGER, then 00 00 fills packageType, smdpHost and bodySize, and
      // leaves packageStage and requestId unchanged.
      subCodeLength += berTag.decode(is);
      if (!berTag.equals(0, 0, 0)) {
        if (berTag.equals(BerInteger.tag)) {
          packageType = new Int16();
          subCodeLength += packageType.decode(is, false);
          subCodeLength += berTag.decode(is);
        }
        if (!berTag.equals(0, 0, 0)) {
          if (berTag.equals(BerInteger.tag)) {
            packageStage = new Int8();
            subCodeLength += packageStage.decode(is, false);
            subCodeLength += berTag.decode(is);
          }
          if (!berTag.equals(0, 0, 0)) {
            if (berTag.equals(BerInteger.tag)) {
              requestId = new Int64();
              subCodeLength += requestId.decode(is, false);
              subCodeLength += berTag.decode(is);
            }
            if (!berTag.equals(0, 0, 0)) {
              if (berTag.equals(BerUTF8String.tag)) {
                smdpHost = new BerUTF8String();
                subCodeLength += smdpHost.decode(is, false);
                subCodeLength += berTag.decode(is);
              }
              if (!berTag.equals(0, 0, 0)) {
                if (berTag.equals(BerInteger.tag)) {
                  bodySize = new Int16();
                  subCodeLength += bodySize.decode(is, false);
                  subCodeLength += berTag.decode(is);
                }
                // After bodySize, the tag read must be end-of-contents and the following byte
                // zero; anything else, including a sixth element, fails.
                int next = is.read();
                if (!berTag.equals(0, 0, 0) || next != 0) {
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
      } else {
        // The first zero octet was consumed as tag 0,0,0; this reads and checks the second one.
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
      // The total includes the second end-of-contents octet counted above; the first was counted
      // by the tag decode.
      codeLength += subCodeLength;
    }

    return codeLength;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    appendAsString(builder, 0);
    return builder.toString();
  }

  /**
   * Always prints all five members, one per line, indented one tab deeper than indentLevel and
   * separated by commas. Any member that is null is written as <empty-required-field>.
   */
  public void appendAsString(StringBuilder builder, int indentLevel) {

    builder.append("{");
    builder.append("\n");
    for (int i = 0; i < indentLevel + 1; i++) {
      builder.append("\t");
    }
    if (packageType != null) {
      builder.append("packageType: ");
      builder.append(packageType);
    } else {
      builder.append("packageType: <empty-required-field>");
    }
    builder.append(",\n");
    for (int i = 0; i < indentLevel + 1; i++) {
      builder.append("\t");
    }
    if (packageStage != null) {
      builder.append("packageStage: ");
      builder.append(packageStage);
    } else {
      builder.append("packageStage: <empty-required-field>");
    }
    builder.append(",\n");
    for (int i = 0; i < indentLevel + 1; i++) {
      builder.append("\t");
    }
    if (requestId != null) {
      builder.append("requestId: ");
      builder.append(requestId);
    } else {
      builder.append("requestId: <empty-required-field>");
    }
    builder.append(",\n");
    for (int i = 0; i < indentLevel + 1; i++) {
      builder.append("\t");
    }
    if (smdpHost != null) {
      builder.append("smdpHost: ");
      builder.append(smdpHost);
    } else {
      builder.append("smdpHost: <empty-required-field>");
    }
    builder.append(",\n");
    for (int i = 0; i < indentLevel + 1; i++) {
      builder.append("\t");
    }
    if (bodySize != null) {
      builder.append("bodySize: ");
      builder.append(bodySize);
    } else {
      builder.append("bodySize: <empty-required-field>");
    }
    builder.append("\n");
    for (int i = 0; i < indentLevel; i++) {
      builder.append("\t");
    }
    builder.append("}");
  }
}
