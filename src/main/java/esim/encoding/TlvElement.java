package esim.encoding;

import static com.google.common.base.Preconditions.checkArgument;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.primitives.Ints;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * TLV encoding element.
 * <p />
 * A TLV element is a concatenated tag, length and value
 * encoded in {@link OctetString}s.
 * <p />
 * Bit 0x20 of the first tag-octet is set if the value-octets are
 * also concatenated TLV elements (constructed element).
 * <p />
 * A length below 128 is encoded in one octet. Otherwise the first
 * length-octet is 0x80 plus the number of following octets that
 * hold the length; at most 4 such octets are accepted.
 */
public class TlvElement {
  /**
   * Tag-octets.
   */
  public final byte[] tag;
  /**
   * Precomputed value length.
   */
  public final int length;
  /**
   * Value-octets.
   */
  public final byte[] value;

  @VisibleForTesting
  public TlvElement(byte[] tag, int length, byte[] value) {
    this.tag = tag;
    this.length = length;
    this.value = value;
  }

  /**
   * Big-endian octets of i with leading zero octets dropped, but at least one kept: 0 gives 00,
   * and 300 gives 01 2C.
   */
  public static byte[] toMinimalBytes(int i) {
    byte[] fullSizeValue = Ints.toByteArray(i);
    int leadingZeroes = 0;
    for (; leadingZeroes < fullSizeValue.length - 1 && fullSizeValue[leadingZeroes] == 0;
        leadingZeroes++) {
    }
    return Arrays.copyOfRange(fullSizeValue, leadingZeroes, fullSizeValue.length);
  }

  /**
   * Returns the offset just past the length field. Short form is one octet; otherwise it is one
   * plus the low seven bits, so 82 skips three octets.
   */
  public static int skipLengthOctets(byte[] encoded, int offset) {
    checkArgument(offset < encoded.length);

    if ((encoded[offset] & 0x80) == 0x00) {
      // Length is encoded in one octet
      return offset + 1;
    }

    // Length is encoded in multiple octets,
    // first octet contains the size of the length.
    offset = offset + (encoded[offset] & 0x7f) + 1;

    checkArgument(offset <= encoded.length);

    return offset;
  }

  /**
   * Low five bits all set in the first octet means more tag octets follow. Each continuation octet
   * has 0x80 set except the last, so 9F 70 ends after 70.
   */
  public static int skipTagOctets(byte[] encoded, int offset) {
    checkArgument(offset < encoded.length);

    int octet = encoded[offset++];
    if ((octet & 0x1f) != 0x1f) {
      // Only one tag-octet.
      return offset;
    }

    // Skip tag-octets, till the highest bit of an octet is not set.
    while (offset < encoded.length) {
      octet = encoded[offset++];
      if ((octet & 0x80) == 0) {
        return offset;
      }
    }

    throw new IllegalArgumentException("Illegal tag format");
  }

  /**
   * Skips the element at the {@code offset}.
   * <p />
   * Asserts that the boundaries are not breached.
   * <p />
   *
   * @param encoded bytes
   * @param offset  {@link TlvElement} offset
   *
   * @return next element offset
   */
  public static int skipElement(byte[] encoded, int offset) {
    checkArgument(offset < encoded.length);

    int tagEnd = skipTagOctets(encoded, offset);
    int valueOffset = skipLengthOctets(encoded, tagEnd);

    int length = decodeLength(encoded, tagEnd, valueOffset);
    offset = valueOffset + length;

    checkArgument(offset <= encoded.length);

    return offset;
  }

  /**
   * Creates new TlvElement with children from an iterable of {@link TlvElement}s.
   *
   * @param children {@link TlvElement}s to encode as children of the new one
   */
  public static TlvElement ofChildren(int tag, Iterable<TlvElement> children) {
    // Children are concatenated in iteration order, and an empty iterable gives an empty value.
    // The tag must have bit 0x20 set, or create throws.
    OctetString.OctetStringBuilder builder = OctetString.builder();
    for (TlvElement child : children) {
      builder.addOctets(child.encode());
    }
    return create(toMinimalBytes(tag), builder.build(), true);
  }

  public static TlvElement ofValue(int tag, OctetString value) {
    return create(toMinimalBytes(tag), value, null);
  }

  /**
   * Creates new TlvElement with children from varargs {@link TlvElement}s.
   *
   * @param children {@link TlvElement}s to encode as children of the new one
   */
  public static TlvElement ofChildren(int tag, TlvElement... children) {
    OctetString.OctetStringBuilder builder = OctetString.builder();
    for (TlvElement child : children) {
      builder.addOctets(child.encode());
    }
    return create(toMinimalBytes(tag), builder.build(), true);
  }

  public static TlvElement parse(OctetString encoded) {
    // The whole input must be exactly one element; trailing octets fail the length check in
    // parseElement.
    return parseElement(encoded.toByteArray(), 0, encoded.length());
  }

  /**
   * Create a {@link TlvElement} out of the {@code tag} and {@code value}
   * and asserts that the {@code expectedConstructed} flag matches the tag.
   * <p />
   * If {@code expectedConstructed} is {@code null} it can be anything.
   */
  public static TlvElement create(byte[] tag, OctetString value, Boolean expectedConstructed) {
    boolean actualConstructed = isConstructed(tag, 0, tag.length);
    checkArgument(expectedConstructed == null || expectedConstructed == actualConstructed,
        "Must match the constructed encoding flag");

    // Parsed only to reject a malformed nested sequence; the list is discarded and the raw octets
    // are kept.
    if (actualConstructed) {
      parseAll(value.toByteArray(), 0, value.length());
    }

    return new TlvElement(tag, value.length(), value.toByteArray());
  }

  public static List<TlvElement> parseAll(byte[] encoded, int start, int end) {
    checkArgument(start >= 0 && start <= end && end <= encoded.length);

    List<TlvElement> tlvs = new ArrayList<>();
    int offset = start;
    while (offset < end) {
      int nextOffset = skipElement(encoded, offset);
      tlvs.add(parseElement(encoded, offset, nextOffset));
      offset = nextOffset;
    }
    // skipElement checks against the array end rather than end, so an element overrunning end is
    // caught here.
    checkArgument(offset == end);

    return tlvs;
  }

  /**
   * Accepts only minimal BER: one octet below 0x80, 0x81 with 0x80 to 0xFF, or 0x8N with a
   * non-zero first octet for N from 2 to 4. So 82 01 2C gives 300.
   */
  public static int decodeLength(byte[] data, int start, int end) {
    checkArgument(start >= 0 && start < end && end <= data.length);

    byte firstByte = data[start];
    int numberLengthOctets = end - start;
    if (numberLengthOctets == 1) {
      checkArgument((firstByte & 0x80) == 0);
      return firstByte & 0x000000ff;
    }

    // Check first length octet conforms to the BER standard
    checkArgument(
        (firstByte & 0x80) != 0
            && (firstByte & 0x7f) == (numberLengthOctets - 1));

    // Check second length octet conforms to the BER standard
    checkArgument(numberLengthOctets == 2
        ? (data[start + 1] & 0xff) > 127
        : data[start + 1] != 0);
    checkArgument(numberLengthOctets <= 5);

    byte[] lengthValueBuffer = new byte[4];
    System.arraycopy(data, start + 1, lengthValueBuffer, 4 - (numberLengthOctets - 1),
        numberLengthOctets - 1);
    return Ints.fromByteArray(lengthValueBuffer);
  }

  public static TlvElement parseElement(byte[] encoded, int start, int end) {
    checkArgument(start >= 0 && start < end && end <= encoded.length);

    byte[] tag;
    boolean constructed;
    int length;
    byte[] valueOctets;

    int valueOffset = skipTagOctets(encoded, start);
    constructed = isConstructed(encoded, start, valueOffset);

    tag = Arrays.copyOfRange(encoded, start, valueOffset);

    valueOffset = skipLengthOctets(encoded, valueOffset);
    // start + tag.length is the end of the tag octets, which is the offset valueOffset held before
    // it was moved past the length.
    length = decodeLength(encoded, start + tag.length, valueOffset);

    checkArgument(end - valueOffset == length);

    if (constructed) {
      parseAll(encoded, valueOffset, end);
    }

    valueOctets = Arrays.copyOfRange(encoded, valueOffset, end);

    return new TlvElement(tag, length, valueOctets);
  }

  /**
   * Determine tag octets are valid and return if it is constructed.
   */
  public static boolean isConstructed(byte[] data, int start, int end) {
    boolean constructed = false;

    checkArgument(start >= 0 && start < end && end <= data.length);

    int tagSize = end - start;
    byte firstByte = data[start];
    if (tagSize == 1) {
      // Single tag octet
      checkArgument((firstByte & 0x1f) != 0x1f);
    } else {
      checkArgument((firstByte & 0x1f) == 0x1f);

      int secondByte = data[start + 1] & 0x000000ff;
      // A second octet of 0x80 is an empty continuation, and tag numbers below 31 must use the
      // single-octet form, so 1F 1E fails while 1F 1F passes.
      checkArgument(secondByte >= 0x01f && secondByte != 0x80);
      // All but the last tag octet must have the highest bit set
      for (int i = start + 1; i < end - 1; i++) {
        checkArgument(((data[i] & 0x00000080) != 0));
      }
      int lastByte = data[end - 1];
      checkArgument((lastByte & 0x00000080) == 0);
    }
    //Check the constructed bit
    if ((firstByte & 0x20) != 0) {
      constructed = true;
    }
    return constructed;
  }

  /**
   * Short form below 128; otherwise 0x80 plus the count of minimal big-endian octets, so 300 gives
   * 82 01 2C and 128 gives 81 80.
   */
  public final OctetString encodeLength() {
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
    if (o == null || !(o instanceof TlvElement)) {
      return false;
    }
    return Arrays.deepEquals(
        new Object[] {tag, length, value},
        new Object[] {((TlvElement) o).tag, ((TlvElement) o).length, ((TlvElement) o).value});
  }

  public OctetString getTag() {
    return OctetString.of(tag);
  }

  public OctetString getValue() {
    return OctetString.of(value);
  }

  @Override
  public int hashCode() {
    return Arrays.deepHashCode(new Object[] {tag, length, value});
  }

  /**
   * The length field comes from length as stored, not from value.length.
   */
  public OctetString encode() {
    return OctetString.builder()
        .addBytes(tag)
        .addOctets(encodeLength())
        .addBytes(value)
        .build();
  }

  @Override
  public String toString() {
    return encode().toString();
  }
}
