package esim.encoding;

import com.google.common.base.Preconditions;
import com.google.common.primitives.Ints;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Simple TLV record. Bit 0x80 of a one-octet tag, or of the second octet of a three-octet tag
 * starting 0x7F, is the constructed flag; the tag is stored with it cleared.
 */
public class TlvRecord {

  public final byte[] tag;
  public final int length;
  public final byte[] value;
  public final boolean constructed;

  public TlvRecord(byte[] tag, int length, byte[] value, boolean constructed) {
    this.tag = tag;
    this.length = length;
    this.value = value;
    this.constructed = constructed;
  }

  public static byte[] toMinimalBytes(int i) {
    byte[] fullSizeValue = Ints.toByteArray(i);
    int leadingZeroes = 0;
    for (; leadingZeroes < fullSizeValue.length - 1 && fullSizeValue[leadingZeroes] == 0;
        leadingZeroes++) {
    }
    return Arrays.copyOfRange(fullSizeValue, leadingZeroes, fullSizeValue.length);
  }

  /**
   * Traverse the records list in search of the request value.
   *
   * @param counts              occurrences counted
   */
  public static OctetString findValue(List<TlvRecord> data, byte key, byte counts) {
    // Returns the value of the counts-th record whose one-octet tag equals key with 0x80 cleared,
    // so 1 means the first. Returns null if there are fewer matches.
    Preconditions.checkArgument(counts > 0);

    TlvRecord dataObjectBlock;
    for (int i = 0; i < data.size(); i++) {
      dataObjectBlock = data.get(i);
      if (dataObjectBlock.tag.length == 1 && dataObjectBlock.tag[0] == (key & 0x7f)) {
        counts--;
      }
      if (counts == 0) {
        return dataObjectBlock.getValue();
      }
    }

    return null;
  }

  public static List<TlvRecord> parseList(OctetString data, int pos) {
    List<TlvRecord> result = new ArrayList<>();
    TlvRecord dataObjectBlock;
    byte tagContent;
    byte[] ddo;
    boolean constructed;

    while (pos < data.length()) {
      tagContent = data.getByte(pos);
      Preconditions.checkArgument(tagContent != 0x00 && tagContent != (byte) 0x80 && tagContent != (byte) 0xff);

      if (tagContent == (byte) 0x7f) {
        ddo = new byte[3];
        System.arraycopy(data.toByteArray(), pos, ddo, 0, 3);
        constructed = (ddo[1] & 0x80) == 0x80;
        ddo[1] = (byte) (ddo[1] & 0x7f);
        pos += 3;
      }
      else {
        constructed = (tagContent & 0x80) == 0x80;
        ddo = new byte[1];
        ddo[0] = (byte) (tagContent & 0x7f);
        pos++;
      }
      int length = data.getByte(pos) & 0xff;
      // Lengths use one octet, or 0x81 followed by one octet for 128 to 255.
      if (length == 0x81) {
        length = data.getByte(++pos) & 0xff;
      }
      pos++;
      byte[] content = new byte[length];
      // A length running past the data throws IndexOutOfBoundsException.
      System.arraycopy(data.toByteArray(), pos, content, 0, length);
      pos += length;

      dataObjectBlock = new TlvRecord(ddo, length, content, constructed);
      result.add(dataObjectBlock);
    }
    return result;
  }

  public static TlvRecord create(int tag, OctetString value, boolean constructed) {
    return create(toMinimalBytes(tag), value.toByteArray(), constructed);
  }

  public static TlvRecord create(byte[] tag, byte[] value, boolean constructed) {
    // Only one- or three-octet tags are allowed, so an int tag from 0x100 to 0xFFFF is rejected.
    // The flag bit is cleared so encodeTag can set it from constructed.
    Preconditions.checkArgument(tag.length == 1 || tag.length == 3);

    if (tag.length == 1) {
      return new TlvRecord(new byte[] {(byte) (tag[0] & 0x7f)}, value.length, value, constructed);
    }

    return new TlvRecord(new byte[] {tag[0], (byte) (tag[1] & 0x7f), tag[2]}, value.length, value, constructed);
  }

  public OctetString encodeTag() {
    byte flag = (byte) (constructed ? 0x80 : 0x00);
    // Sets the flag bit in the same octet parseList reads it from.
    if (tag.length == 3) { return OctetString.of((byte) (tag[0]), (byte) (tag[1] | flag), tag[2]); }

    return OctetString.of(constructed ? (byte) (tag[0] | flag) : tag[0]);
  }

  public OctetString encodeLength() {
    if (length >= 0 && length < 128) {
      return OctetString.of((byte) length);
    }

    byte[] lengthBuffer = toMinimalBytes(length);

    return OctetString.builder()
        .addBytes((byte) (0x80 | lengthBuffer.length))
        .addBytes(lengthBuffer)
        .build();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || !(o instanceof TlvRecord)) {
      return false;
    }
    return Arrays.deepEquals(
        new Object[] {tag, length, value, constructed},
        new Object[] {
            ((TlvRecord) o).tag,
            ((TlvRecord) o).length,
            ((TlvRecord) o).value,
            ((TlvRecord) o).constructed
        }
    );
  }

  public OctetString getValue() {
    return OctetString.of(value);
  }

  @Override
  public int hashCode() {
    return Arrays.deepHashCode(new Object[] {tag, length, value, constructed});
  }

  public OctetString encode() {
    return OctetString.builder()
        .addOctets(encodeTag())
        .addOctets(encodeLength())
        .addBytes(value)
        .build();
  }

  @Override
  public String toString() {
    return encode().toString();
  }
}
