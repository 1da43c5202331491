/*
 * Reads and writes a BER SET (universal constructed tag 17) of nine explicitly tagged fields,
 * context tags [0] to [8], holding eight BerUTF8String values and one Int8. decode reads the
 * optional outer tag and the length, then takes one of two paths. For indefinite length, the
 * fields must come in tag order and end-of-contents octets may follow any of them. For definite
 * length, the fields may come in any order and unknown ones are skipped through skipContents.
 * encode writes backwards into a reverse stream, unless the byte array code already holds an
 * encoding, which encodeAndSave fills; appendAsString and toString render the fields as text.
 */
package com.belvario.asn1bean.bip;

import com.beanit.asn1bean.ber.BerLength;
import com.beanit.asn1bean.ber.BerTag;
import com.beanit.asn1bean.ber.types.string.BerUTF8String;

import com.beanit.asn1bean.ber.ReverseByteArrayOutputStream;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

import com.beanit.asn1bean.ber.types.BerType;

public class DeviceInfo implements BerType, Serializable {

  private static final long serialVersionUID = 1L;
  /**
   * Cached encoding of length plus contents without the outer tag, as stored by encodeAndSave.
   * While it is non-null, encode writes these bytes instead of the fields, so later setter calls
   * do not change the output.
   */
  public byte[] code;

  /**
   * Universal class, constructed (0x20), tag number 0x11, which goes out as the single identifier
   * octet 0x31.
   */
  public static final BerTag tag = new BerTag(BerTag.UNIVERSAL_CLASS, 0x20, 0x11);

  /**
   * Fields stay null until decode meets their tag or a setter assigns them. decode never resets
   * them, so a reused instance keeps old values for fields absent from the new input.
   */
  private BerUTF8String deviceId = null;
  private BerUTF8String cellId = null;
  private BerUTF8String extendedCellId = null;
  private BerUTF8String mccmnc = null;
  private BerUTF8String areaCode = null;
  private BerUTF8String iccid = null;
  private Int8 accessTechnology = null;
  private BerUTF8String uid0 = null;
  private BerUTF8String uid1 = null;

  public DeviceInfo() {
  }

  /**
   * The bytes must be length plus contents without the outer tag, since encode adds the tag itself
   * when withTag is true.
   */
  public DeviceInfo(byte[] code) {
    this.code = code;
  }


  @Override
  public int decode(InputStream is) throws IOException {
    // Delegates with reverseOrder true, so the outer SET tag is read and checked before the
    // length.
    return decode(is, true);
  }

  /**
   * Returns the number of bytes consumed, counting the tag and length octets read here. When
   * reverseOrder is false, the caller must already have consumed the outer tag, and the count
   * starts at the length octets.
   */
  public int decode(InputStream is, boolean
          reverseOrder)
          throws IOException {
    int codeLength=0;
    BerTag berTag = new BerTag();

    int totalL = 0;
    int vByte = 0;
    // Scratch length reused for each field's explicit length in the indefinite path; only its
    // octet count is used, never its value.
    BerLength tmplen = new BerLength();
    // Octets of the outer tag and length, kept apart so the mismatch message can report the
    // contents length alone.
    int tlByte = 0;

    if (reverseOrder) {
      tlByte += tag.decodeAndCheck(is);
    }

    //instance of BerLength corresponds to the length of the set
    final BerLength len = new BerLength();
    tlByte += len.decode(is);
    // A value of -1 marks the indefinite form, length octet 0x80, which selects the in-order path
    // below.
    totalL = len.val;


    codeLength += tlByte;

    if (totalL == -1) {
      // indefinite length: the fields are read in order until the end-of-contents octets
      int subCodeL = berTag.decode(is);
      // This first tag is counted directly; every later tag read is counted through the vByte of
      // the field before it.
      codeLength += subCodeL;

      // the end-of-contents octets may follow the set header or any field
      boolean con = true;
      // A zero tag is the first end-of-contents octet, and the next byte must also be 0. Clearing
      // con then skips every remaining field check. Example: the empty set 31 80 00 00 gives
      // tlByte 2, one tag octet and the closing +1, so decode returns 4.
      if(berTag.tagNumber==0&&berTag.tagClass==0&&berTag.primitive==0)
      {
        int b = is.read();
        if (b != 0) {
          if (b == -1) {
            throw new EOFException("Unexpected end of input stream.");
          } else {
            throw new IOException("Decoded sequence has wrong end of contents octets");
          }
        }
        con=false;
      }

      // Fields are matched only in ascending tag order. A field arriving after a higher-numbered
      // one, or any unknown tag, falls through to the final check and is rejected.
      if (con && berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 0)) {
        // The explicit length octets are counted, but how far the field reads is decided by the
        // field's own tagged decode.
        codeLength += tmplen.decode(is);
        vByte = 0;


        deviceId = new BerUTF8String();
        vByte += deviceId.decode(is, true);

        // read the tag that follows the field
        subCodeL = berTag.decode(is);
        // vByte covers both the field and the tag read after it, so codeLength stays equal to
        // every byte consumed so far.
        vByte = vByte + subCodeL;

        codeLength += vByte;
      }

      if(con&&berTag.tagNumber==0&&berTag.tagClass==0&&berTag.primitive==0)
      {
        int b = is.read();
        if (b != 0) {
          if (b == -1) {
            throw new EOFException("Unexpected end of input stream.");
          } else {
            throw new IOException("Decoded sequence has wrong end of contents octets");
          }
        }
        con=false;
      }

      if (con && berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 1)) {
        codeLength += tmplen.decode(is);
        vByte = 0;


        cellId = new BerUTF8String();
        vByte += cellId.decode(is, true);

        // read the tag that follows the field
        subCodeL = berTag.decode(is);
        vByte = vByte + subCodeL;

        codeLength += vByte;
      }

      if(con&&berTag.tagNumber==0&&berTag.tagClass==0&&berTag.primitive==0)
      {
        int b = is.read();
        if (b != 0) {
          if (b == -1) {
            throw new EOFException("Unexpected end of input stream.");
          } else {
            throw new IOException("Decoded sequence has wrong end of contents octets");
          }
        }
        con=false;
      }

      if (con && berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 2)) {
        codeLength += tmplen.decode(is);
        vByte = 0;


        extendedCellId = new BerUTF8String();
        vByte += extendedCellId.decode(is, true);

        // read the tag that follows the field
        subCodeL = berTag.decode(is);
        vByte = vByte + subCodeL;

        codeLength += vByte;
      }

      if(con&&berTag.tagNumber==0&&berTag.tagClass==0&&berTag.primitive==0)
      {
        int b = is.read();
        if (b != 0) {
          if (b == -1) {
            throw new EOFException("Unexpected end of input stream.");
          } else {
            throw new IOException("Decoded sequence has wrong end of contents octets");
          }
        }
        con=false;
      }

      if (con && berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 3)) {
        codeLength += tmplen.decode(is);
        vByte = 0;


        mccmnc = new BerUTF8String();
        vByte += mccmnc.decode(is, true);

        // read the tag that follows the field
        subCodeL = berTag.decode(is);
        vByte = vByte + subCodeL;

        codeLength += vByte;
      }

      if(con&&berTag.tagNumber==0&&berTag.tagClass==0&&berTag.primitive==0)
      {
        int b = is.read();
        if (b != 0) {
          if (b == -1) {
            throw new EOFException("Unexpected end of input stream.");
          } else {
            throw new IOException("Decoded sequence has wrong end of contents octets");
          }
        }
        con=false;
      }

      if (con && berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 4)) {
        codeLength += tmplen.decode(is);
        vByte = 0;


        areaCode = new BerUTF8String();
        vByte += areaCode.decode(is, true);

        // read the tag that follows the field
        subCodeL = berTag.decode(is);
        vByte = vByte + subCodeL;

        codeLength += vByte;
      }

      if(con&&berTag.tagNumber==0&&berTag.tagClass==0&&berTag.primitive==0)
      {
        int b = is.read();
        if (b != 0) {
          if (b == -1) {
            throw new EOFException("Unexpected end of input stream.");
          } else {
            throw new IOException("Decoded sequence has wrong end of contents octets");
          }
        }
        con=false;
      }

      if (con && berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 5)) {
        codeLength += tmplen.decode(is);
        vByte = 0;


        iccid = new BerUTF8String();
        vByte += iccid.decode(is, true);

        // read the tag that follows the field
        subCodeL = berTag.decode(is);
        vByte = vByte + subCodeL;

        codeLength += vByte;
      }

      if(con&&berTag.tagNumber==0&&berTag.tagClass==0&&berTag.primitive==0)
      {
        int b = is.read();
        if (b != 0) {
          if (b == -1) {
            throw new EOFException("Unexpected end of input stream.");
          } else {
            throw new IOException("Decoded sequence has wrong end of contents octets");
          }
        }
        con=false;
      }


      // This is the only Int8 field; it is decoded with its own INTEGER tag inside the [6]
      // wrapper, in the same way as the strings.
      if (con && berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 6)) {
        codeLength += tmplen.decode(is);
        vByte = 0;


        accessTechnology = new Int8();
        vByte += accessTechnology.decode(is, true);

        // read the tag that follows the field
        subCodeL = berTag.decode(is);
        vByte = vByte + subCodeL;

        codeLength += vByte;
      }

      if(con&&berTag.tagNumber==0&&berTag.tagClass==0&&berTag.primitive==0)
      {
        int b = is.read();
        if (b != 0) {
          if (b == -1) {
            throw new EOFException("Unexpected end of input stream.");
          } else {
            throw new IOException("Decoded sequence has wrong end of contents octets");
          }
        }
        con=false;
      }


      if (con && berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 7)) {
        codeLength += tmplen.decode(is);
        vByte = 0;


        uid0 = new BerUTF8String();
        vByte += uid0.decode(is, true);

        // read the tag that follows the field
        subCodeL = berTag.decode(is);
        vByte = vByte + subCodeL;

        codeLength += vByte;
      }

      if(con&&berTag.tagNumber==0&&berTag.tagClass==0&&berTag.primitive==0)
      {
        int b = is.read();
        if (b != 0) {
          if (b == -1) {
            throw new EOFException("Unexpected end of input stream.");
          } else {
            throw new IOException("Decoded sequence has wrong end of contents octets");
          }
        }
        con=false;
      }


      if (con && berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 8)) {
        codeLength += tmplen.decode(is);
        vByte = 0;

        uid1 = new BerUTF8String();
        vByte += uid1.decode(is, true);

        // read the tag that follows the field
        subCodeL = berTag.decode(is);
        vByte = vByte + subCodeL;

        codeLength += vByte;
      }

      // after the last field only the end-of-contents octets may follow
      if (con) {
        // Reached only when no earlier end-of-contents was seen. The last tag read must be zero
        // and the next byte 0, so a leftover field or extra data throws here.
        int b = is.read();
        if (berTag.tagNumber != 0 || berTag.tagClass != 0 || berTag.primitive != 0 || b != 0) {
          if (b == -1) {
            throw new EOFException("Unexpected end of input stream.");
          } else {
            throw new IOException("Decoded sequence has wrong end of contents octets");
          }
        }
      }

      // second octet of the end-of-contents octets
      codeLength += 1;

    } else {
      // Example: a 0x31 tag, a one-octet length of 6 and reverseOrder true give tlByte 2, so
      // reading stops at byte 8.
      int expectedEndOfContentsPosition = codeLength + totalL;

      // Fields may arrive in any order or be absent, and a repeated tag replaces the value decoded
      // earlier.
      while (codeLength < expectedEndOfContentsPosition) {
        codeLength += berTag.decode(is);
        if (berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 0)) {
          codeLength += new BerLength().decode(is);
          deviceId = new BerUTF8String();
          codeLength += deviceId.decode(is, true);
        } else if (berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 1)) {
          codeLength += new BerLength().decode(is);
          cellId = new BerUTF8String();
          codeLength += cellId.decode(is, true);
        } else if (berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 2)) {
          codeLength += new BerLength().decode(is);
          extendedCellId = new BerUTF8String();
          codeLength += extendedCellId.decode(is, true);
        } else if (berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 3)) {
          codeLength += new BerLength().decode(is);
          mccmnc = new BerUTF8String();
          codeLength += mccmnc.decode(is, true);
        } else if (berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 4)) {
          codeLength += new BerLength().decode(is);
          areaCode = new BerUTF8String();
          codeLength += areaCode.decode(is, true);
        } else if (berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 5)) {
          codeLength += new BerLength().decode(is);
          iccid = new BerUTF8String();
          codeLength += iccid.decode(is, true);
        } else if (berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 6)) {
          codeLength += new BerLength().decode(is);
          accessTechnology = new Int8();
          codeLength += accessTechnology.decode(is, true);
        } else if (berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 7)) {
          codeLength += new BerLength().decode(is);
          uid0 = new BerUTF8String();
          codeLength += uid0.decode(is, true);
        } else if (berTag.equals(BerTag.CONTEXT_CLASS, BerTag.CONSTRUCTED, 8)) {
          codeLength += new BerLength().decode(is);
          uid1 = new BerUTF8String();
          codeLength += uid1.decode(is, true);
        } else {
          // Unknown tags are skipped by their length, so input carrying extra tags still decodes;
          // an unknown field with indefinite length throws in skipContents.
          BerLength skipLength = new BerLength();
          codeLength += skipLength.decode(is);
          codeLength += skipContents(is, skipLength.val);
        }

      }

      // A field that runs past the declared end leaves codeLength above the target. The message
      // subtracts tlByte so that it reports the contents length only.
      if (codeLength != expectedEndOfContentsPosition) {
        throw new IOException(
                "Length of set does not match length tag, length tag: "
                        + totalL + ", actual set length: "
                        + (codeLength - tlByte));
      }

    }
    return codeLength;
  }

  /**
   * Consumes exactly length bytes one at a time and returns that count. It refuses -1, the
   * indefinite-length marker, because that field's end cannot be found without parsing it.
   */
  private static int skipContents(InputStream is, int length) throws IOException {
    if (length < 0) {
      throw new IOException("Unknown field with indefinite length cannot be skipped");
    }
    for (int i = 0; i < length; i++) {
      if (is.read() == -1) {
        throw new EOFException("Unexpected end of input stream.");
      }
    }
    return length;
  }

  @Override
  public int encode(OutputStream reverseOS) throws IOException {
    // Delegates with withTag true, so the outer 0x31 tag is emitted.
    return encode(reverseOS, true);
  }

  /**
   * Returns the number of bytes written. reverseOS is filled back to front, so each piece is
   * written before what precedes it in the output: contents first, then their length, then their
   * tag.
   */
  public int encode(OutputStream reverseOS, boolean withTag)
          throws IOException {
    if (code != null) {
      // Writing from the last byte to the first makes the cached encoding read forward in its
      // stored order.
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

    // Every field must be non-null here, because each one is encoded without a check. Starting
    // with uid1 puts [8] last in the output and [0] first. Example: deviceId "AB" encodes as 0C 02
    // 41 42 (4 bytes), and length 04 plus tag A0 add 2, so that field adds 6.
    sublength = uid1.encode(reverseOS, true);
    codeLength += sublength;
    codeLength += BerLength.encodeLength(reverseOS, sublength);
    // 0xA8 is the one-octet identifier for context class, constructed, tag 8; the identifiers
    // below follow the same pattern down to 0xA0.
    reverseOS.write(0xA8);
    codeLength += 1;

    sublength = uid0.encode(reverseOS, true);
    codeLength += sublength;
    codeLength += BerLength.encodeLength(reverseOS, sublength);
    reverseOS.write(0xA7);
    codeLength += 1;

    sublength = accessTechnology.encode(reverseOS, true);
    codeLength += sublength;
    codeLength += BerLength.encodeLength(reverseOS, sublength);
    reverseOS.write(0xA6);
    codeLength += 1;

    sublength = iccid.encode(reverseOS, true);
    codeLength += sublength;
    codeLength += BerLength.encodeLength(reverseOS, sublength);
    reverseOS.write(0xA5);
    codeLength += 1;

    sublength = areaCode.encode(reverseOS, true);
    codeLength += sublength;
    codeLength += BerLength.encodeLength(reverseOS, sublength);
    reverseOS.write(0xA4);
    codeLength += 1;

    sublength = mccmnc.encode(reverseOS, true);
    codeLength += sublength;
    codeLength += BerLength.encodeLength(reverseOS, sublength);
    reverseOS.write(0xA3);
    codeLength += 1;

    sublength = extendedCellId.encode(reverseOS, true);
    codeLength += sublength;
    codeLength += BerLength.encodeLength(reverseOS, sublength);
    reverseOS.write(0xA2);
    codeLength += 1;

    sublength = cellId.encode(reverseOS, true);
    codeLength += sublength;
    codeLength += BerLength.encodeLength(reverseOS, sublength);
    reverseOS.write(0xA1);
    codeLength += 1;

    sublength = deviceId.encode(reverseOS, true);
    codeLength += sublength;
    codeLength += BerLength.encodeLength(reverseOS, sublength);
    reverseOS.write(0xA0);
    codeLength += 1;

    // The outer length covers all the field bytes counted so far, which is why it can only be
    // written after every field.
    codeLength += BerLength.encodeLength(reverseOS, codeLength);

    if (withTag) {
      codeLength += tag.encode(reverseOS);
    }

    return codeLength;
  }

  /**
   * Stores the encoding without the outer tag in code, with encodingSizeGuess sizing the initial
   * buffer. Later encode calls reuse these bytes until code is set back to null.
   */
  public void encodeAndSave(int encodingSizeGuess) throws IOException {
    ReverseByteArrayOutputStream reverseOS = new ReverseByteArrayOutputStream(encodingSizeGuess, true);
    encode(reverseOS, false);
    code = reverseOS.getArray();
  }

  /**
   * Writes each field on its own line, indented one tab deeper than indentLevel, and closes the
   * brace at indentLevel. A null field shows as <empty-required-field>, and set fields print
   * through their own toString.
   */
  public void appendAsString(StringBuilder sb, int indentLevel) {

    sb.append("{");
    sb.append("\n");
    for (int i = 0; i < indentLevel + 1; i++) {
      sb.append("\t");
    }

    if (deviceId != null) {
      sb.append("deviceId: ");
      sb.append(deviceId);
    } else {
      sb.append("deviceId: ").append("<empty-required-field>");
    }

    sb.append(",\n");
    for (int i = 0; i < indentLevel + 1; i++) {
      sb.append("\t");
    }

    if (cellId != null) {
      sb.append("cellId: ");
      sb.append(cellId);
    } else {
      sb.append("cellId: ").append("<empty-required-field>");
    }

    sb.append(",\n");
    for (int i = 0; i < indentLevel + 1; i++) {
      sb.append("\t");
    }

    if (extendedCellId != null) {
      sb.append("extendedCellId: ");
      sb.append(extendedCellId);
    } else {
      sb.append("extendedCellId: ").append("<empty-required-field>");
    }

    sb.append(",\n");
    for (int i = 0; i < indentLevel + 1; i++) {
      sb.append("\t");
    }

    if (mccmnc != null) {
      sb.append("mccmnc: ");
      sb.append(mccmnc);
    } else {
      sb.append("mccmnc: ").append("<empty-required-field>");
    }

    sb.append(",\n");
    for (int i = 0; i < indentLevel + 1; i++) {
      sb.append("\t");
    }

    if (areaCode != null) {
      sb.append("areaCode: ");
      sb.append(areaCode);
    } else {
      sb.append("areaCode: ").append("<empty-required-field>");
    }

    sb.append(",\n");
    for (int i = 0; i < indentLevel + 1; i++) {
      sb.append("\t");
    }

    if (iccid != null) {
      sb.append("iccid: ");
      sb.append(iccid);
    } else {
      sb.append("iccid: ").append("<empty-required-field>");
    }

    sb.append(",\n");
    for (int i = 0; i < indentLevel + 1; i++) {
      sb.append("\t");
    }

    if (accessTechnology != null) {
      sb.append("accessTechnology: ");
      sb.append(accessTechnology);
    } else {
      sb.append("accessTechnology: ").append("<empty-required-field>");
    }

    sb.append(",\n");
    for (int i = 0; i < indentLevel + 1; i++) {
      sb.append("\t");
    }

    if (uid0 != null) {
      sb.append("uid0: ");
      sb.append(uid0);
    } else {
      sb.append("uid0: ").append("<empty-required-field>");
    }

    sb.append(",\n");
    for (int i = 0; i < indentLevel + 1; i++) {
      sb.append("\t");
    }

    if (uid1 != null) {
      sb.append("uid1: ");
      sb.append(uid1);
    } else {
      sb.append("uid1: ").append("<empty-required-field>");
    }

    sb.append("\n");
    for (int i = 0; i < indentLevel; i++) {
      sb.append("\t");
    }
    sb.append("}");
  }

  public BerUTF8String getDeviceId() {
    return deviceId;
  }

  public BerUTF8String getCellId() {
    return cellId;
  }

  public BerUTF8String getExtendedCellId() {
    return extendedCellId;
  }

  public BerUTF8String getMccmnc() {
    return mccmnc;
  }

  public BerUTF8String getAreaCode() {
    return areaCode;
  }

  public BerUTF8String getIccid() {
    return iccid;
  }

  public Int8 getAccessTechnology() {
    return accessTechnology;
  }

  public BerUTF8String getUid0() {
    return uid0;
  }

  public BerUTF8String getUid1() {
    return uid1;
  }


  /**
   * Setters replace only the field; if code holds a cached encoding, encode keeps writing that
   * instead.
   */
  public void setDeviceId(BerUTF8String deviceId) {
    this.deviceId = deviceId;
  }

  public void setCellId(BerUTF8String cellId) {
    this.cellId = cellId;
  }

  public void setExtendedCellId(BerUTF8String extendedCellId) {
    this.extendedCellId = extendedCellId;
  }

  public void setMccmnc(BerUTF8String mccmnc) {
    this.mccmnc = mccmnc;
  }

  public void setAreaCode(BerUTF8String areaCode) {
    this.areaCode = areaCode;
  }

  public void setIccid(BerUTF8String iccid) {
    this.iccid = iccid;
  }

  public void setAccessTechnology(Int8 accessTechnology) {
    this.accessTechnology = accessTechnology;
  }

  public void setUid0(BerUTF8String uid0) {
    this.uid0 = uid0;
  }

  public void setUid1(BerUTF8String uid1) {
    this.uid1 = uid1;
  }

  @Override
  public String toString() {
    // Renders at indent level 0, so every field line gets one tab.
    StringBuilder sb = new StringBuilder();
    appendAsString(sb, 0);
    return sb.toString();
  }

}
