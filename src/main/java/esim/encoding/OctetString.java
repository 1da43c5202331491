package esim.encoding;

import com.google.common.base.Preconditions;
import com.google.common.primitives.Bytes;
import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sequence of bytes.
 */
public class OctetString {

  /**
   * The constructor keeps the given array without copying; toByteArray hands out a copy.
   */
  public final byte[] bytes;

  public OctetString(byte[] bytes) {
    this.bytes = bytes;
  }

  /////////////////////////////////////////////////////////////////////
  // Builders.
  /////////////////////////////////////////////////////////////////////

  /**
   * Builds a {@link OctetString} by a series of add() chains.
   *
   * @return new builder object
   *
   * @see #fromHex
   * @see #of
   * @see #ofShorts
   */
  public static OctetStringBuilder builder() {
    return new OctetStringBuilder();
  }

  /**
   * Parses the {@code bytes} into a {@link OctetString} object without any transformation.
   *
   * @see #of
   */
  public static OctetString fromByteString(ByteString bytes) {
    return OctetString.builder().addByteString(bytes).build();
  }

  /**
   * Parses the (hexadecimal) {@code octets} into a {@link OctetString} object without any
   * transformation.
   * <p />
   * The {@code whitespace} is ignored.
   *
   * @param octets hexadecimal in which octets are separated by spaces or in one connected string
   *
   * @see #of
   */
  public static OctetString fromHex(String octets) {
    return OctetString.builder().addHex(octets).build();
  }
  /////////////////////////////////////////////////////////////////////
  // Factories.
  /////////////////////////////////////////////////////////////////////

  /**
   * Parses the {@code bytes} into a {@link OctetString} object without any transformation.
   *
   * @see #builder
   */
  public static OctetString of(byte... bytes) {
    return OctetString.builder().addBytes(bytes).build();
  }

  public static OctetString ofShorts(short... values) {
    return OctetString.builder().addShorts(values).build();
  }
  /////////////////////////////////////////////////////////////////////
  // Arithmetical operations.
  /////////////////////////////////////////////////////////////////////

  public OctetString add(OctetString that) {
    // Unsigned big-endian addition. The result keeps at least this.length octets and gains one
    // only on carry: FF + 01 gives 01 00, and 01 FF + 01 gives 02 00.
    int resultLength = this.bytes.length > that.bytes.length ? this.bytes.length : that.bytes.length;

    byte[] carriedResult = new byte[resultLength + 1];
    int carryOver = 0;

    System.arraycopy(this.bytes, 0, carriedResult, carriedResult.length - this.bytes.length, this.bytes.length);

    int i = 0;
    for (; i < that.bytes.length; i++) {
      int sum = (0x000000ff & carriedResult[carriedResult.length - 1 - i])
          + (that.bytes[that.bytes.length - 1 - i] & 0x000000ff) + carryOver;
      carriedResult[carriedResult.length - 1 - i] = (byte) sum;
      carryOver = sum >> 8;
    }

    // The carry continues into octets above the width of that.
    for (i = carriedResult.length - that.bytes.length - 1; i >= 0 && carryOver != 0; i--) {
      int sum = (carriedResult[i] & 0x000000ff) + carryOver;
      carriedResult[i] = (byte) sum;
      carryOver = sum >> 8;
    }

    // Only zeros above this.length are trimmed, so zeros within that width stay.
    int significantFigures = carriedResult.length - this.bytes.length;
    int leadingZeroes = 0;
    for (; leadingZeroes < significantFigures && carriedResult[leadingZeroes] == 0; leadingZeroes++) {
    }
    return new OctetString(Arrays.copyOfRange(carriedResult, leadingZeroes, carriedResult.length));
  }

  /////////////////////////////////////////////////////////////////////
  // Bitwise operations.
  /////////////////////////////////////////////////////////////////////

  public OctetString and(OctetString that) {
    // and, or and xor all require equal lengths.
    Preconditions.checkArgument(this.bytes.length == that.bytes.length);

    byte[] result = new byte[this.bytes.length];
    for (int i = 0; i < this.bytes.length; i++) {
      result[i] = (byte) (this.bytes[i] & that.bytes[i]);
    }
    return OctetString.of(result);
  }

  /////////////////////////////////////////////////////////////////////
  // Finding octets.
  /////////////////////////////////////////////////////////////////////

  public byte getByte(int pos) {
    return this.bytes[pos];
  }

  public boolean contains2(OctetString octets) {
    // Compares hex text. Octets are separated by spaces, so matches stay on octet boundaries; an
    // empty argument always matches.
    return toString().contains(octets.toString());
  }

  public int indexOf(byte singleByte) {
    // Returns -1 when the byte is absent.
    return Bytes.indexOf(bytes, singleByte);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || !(o instanceof OctetString)) {
      return false;
    }
    return Arrays.equals(this.bytes, ((OctetString) o).bytes);
  }

  public boolean isEmpty() {
    return bytes.length == 0;
  }

  public int length() {
    return bytes.length;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(this.bytes);
  }

  /////////////////////////////////////////////////////////////////////
  // Transformations.
  /////////////////////////////////////////////////////////////////////

  /**
   * Applies a logical OR to the {@code this} with {@code that}.
   *
   * @return logical OR of this and that
   */
  public OctetString or(OctetString that) {
    Preconditions.checkArgument(this.bytes.length == that.bytes.length);

    byte[] result = new byte[this.bytes.length];
    for (int i = 0; i < this.bytes.length; i++) {
      result[i] = (byte) (this.bytes[i] | that.bytes[i]);
    }
    return OctetString.of(result);
  }

  /**
   * Pad on the right with the content of the given byte.
   *
   * @param padding number of bytes to append
   *
   * @return new octet string with padded content
   */
  public OctetString padRight(byte value, int padding) {
    Preconditions.checkArgument(padding >= 0);

    // Appends padding copies of value; padding 0 gives an equal copy.
    byte[] reversed = new byte[this.bytes.length + padding];
    System.arraycopy(this.bytes, 0, reversed, 0, this.bytes.length);
    Arrays.fill(reversed, this.bytes.length, reversed.length, value);
    return new OctetString(reversed);
  }

  /**
   * Returns a sequence of bytes with a reversed order.
   */
  public OctetString reverse() {
    byte[] reversed = new byte[this.bytes.length];
    for (int i = 0; i < reversed.length; i++) {
      reversed[i] = this.bytes[this.bytes.length - 1 - i];
    }
    return new OctetString(reversed);
  }

  /**
   * Drops the first (highest) {@code count} bytes from the start.
   */
  public OctetString dropFirst(int count) {
    // A count equal to the length gives an empty string.
    Preconditions.checkArgument(count >= 0 && count <= this.bytes.length);
    return new OctetString(Arrays.copyOfRange(this.bytes, count, this.bytes.length));
  }

  /////////////////////////////////////////////////////////////////////
  // Extracting octets.
  /////////////////////////////////////////////////////////////////////

  /**
   * Returns the octet string between the {@code fromIndex} (inclusive) and
   * the {@code toIndex} (exclusive). If they are equal, the empty octet string
   * is returned.
   * <p />
   *
   * @param fromIndex the start index, inclusive
   * @param toIndex   the end index, exclusive
   */
  public OctetString slice(int fromIndex, int toIndex) {
    // toIndex is not bounded by the length; copyOfRange fills the excess with zero octets.
    Preconditions.checkArgument(fromIndex >= 0 && fromIndex <= this.bytes.length && fromIndex <= toIndex);
    return new OctetString(Arrays.copyOfRange(this.bytes, fromIndex, toIndex));
  }
  /////////////////////////////////////////////////////////////////////
  // Transformations.
  /////////////////////////////////////////////////////////////////////

  public OctetString swapNibbles() {
    byte[] swappedBytes = new byte[this.bytes.length];
    for (int i = 0; i < this.bytes.length; i++) {
      byte currentByte = this.bytes[i];
      // 12 becomes 21. The mask drops sign bits shifted in from a negative byte, so F1 gives 1F.
      swappedBytes[i] = (byte) (((currentByte << 4) | ((currentByte >> 4) & 0x0f)));
    }
    return new OctetString(swappedBytes);
  }

  /////////////////////////////////////////////////////////////////////
  // Conversions to other types.
  /////////////////////////////////////////////////////////////////////

  public byte toByte() {
    Preconditions.checkState(this.bytes.length == 1, "Must be of length 1 for casting to byte");
    return this.bytes[0];
  }

  public ByteString toByteString() {
    return ByteString.copyFrom(this.bytes);
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder(3 * bytes.length);
    for (byte byteValue : bytes) {
      result.append(" ");
      result.append(HEX_DIGITS[(byteValue >> 4) & 0xf]);
      result.append(HEX_DIGITS[(byteValue & 0xf)]);
    }
    // Uppercase hex pairs separated by single spaces, for example A0 0F, which fromHex reads back;
    // empty gives an empty string.
    return result.length() > 0 ? result.substring(1) : result.toString();
  }

  public byte[] toByteArray() {
    return this.bytes.clone();
  }

  /**
   * Same pairs with no separators, so A0 0F gives A00F.
   */
  public String toPlainHex() {
    if (this.bytes == null || this.bytes.length == 0) {
      return "";
    }
    StringBuilder result = new StringBuilder(3 * bytes.length);
    for (byte byteValue : bytes) {
      result.append(HEX_DIGITS[(byteValue >> 4) & 0xf]);
      result.append(HEX_DIGITS[(byteValue & 0xf)]);
    }
    return result.toString();
  }

  public long toLong() {
    // Big-endian unsigned, so 01 00 gives 256; empty gives 0.
    long longValue = 0L;

    for (int i = bytes.length - 1; i >= 0; i--) {
      longValue |= (long) (bytes[i] & 0xffL) << (8 * (this.bytes.length - 1 - i));
    }

    return longValue;
  }

  public short toShort() {
    Preconditions.checkState(this.bytes.length == 2, "Must be of length 2 for casting to short");
    // The first octet keeps its sign, so FF FE gives -2.
    return (short) ((this.bytes[0] << 8) | (this.bytes[1] & 0x000000ff));
  }

  public short[] toShortArray() {
    Preconditions.checkState(this.bytes.length % 2 == 0, "Must be of an even length for casting to short array");
    short[] result = new short[bytes.length / 2];
    for (int i = 0; i < this.bytes.length; i += 2) {
      // Each pair is read big-endian, so 00 01 FF FF gives 1 and -1.
      result[i / 2] = (short) ((this.bytes[i] << 8) | (this.bytes[i + 1] & 0x000000ff));
    }
    return result;
  }

  /**
   * Applies a logical XOR to the {@code this} with {@code that}.
   *
   * @return logical XOR of this and that
   */
  public OctetString xor(OctetString that) {
    Preconditions.checkArgument(this.bytes.length == that.bytes.length);

    byte[] result = new byte[this.bytes.length];
    for (int i = 0; i < this.bytes.length; i++) {
      result[i] = (byte) (this.bytes[i] ^ that.bytes[i]);
    }
    return OctetString.of(result);
  }

  public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

  public static final OctetString EMPTY = OctetString.builder().build();

  public static class OctetStringBuilder {

    public final List<Byte> bytes = new ArrayList<>();

    /**
     * Converts hexadecimal digit character to integer value.
     *
     * @param octet hexadecimal digit character
     *
     * @return converted int value or -1 for a character wasn't recognized as a hexadecimal digit
     */
    public static int hexDigitValue(char octet) {
      if ('0' <= octet && octet <= '9') {
        return octet - '0';
      }
      if ('A' <= octet && octet <= 'F') {
        return octet - 'A' + 10;
      }
      if ('a' <= octet && octet <= 'f') {
        return octet - 'a' + 10;
      }
      return -1;
    }

    public OctetStringBuilder addByteString(ByteString bytes) {
      this.bytes.addAll(Bytes.asList(bytes.toByteArray()));
      return this;
    }

    public OctetStringBuilder addHex(String hex) {
      // Whitespace anywhere is removed first, so "0 1" reads as 01. An odd digit count or any
      // non-hex character, including an 0x prefix, throws IllegalArgumentException.
      hex = hex.replaceAll("\\s", "");
      Preconditions.checkArgument(hex.length() % 2 == 0, "Not an even length of the stripped octet string " + hex);
      for (int i = 0; i < hex.length(); i += 2) {
        int left = hexDigitValue(hex.charAt(i));
        int right = hexDigitValue(hex.charAt(i + 1));
        Preconditions.checkArgument(left != -1 && right != -1, "Illegal character found in octet string " + hex);
        bytes.add((byte) ((left << 4) | right));
      }
      return this;
    }

    public OctetStringBuilder addOctets(OctetString octets) {
      this.bytes.addAll(Bytes.asList(octets.toByteArray()));
      return this;
    }

    public OctetStringBuilder addBytes(byte... bytes) {
      for (byte b : bytes) {
        this.bytes.add(b);
      }
      return this;
    }

    public OctetStringBuilder addShorts(short... values) {
      for (short value : values) {
        // High octet first, so 0x1234 adds 12 then 34.
        this.bytes.add((byte) (value >> 8));
        this.bytes.add((byte) value);
      }
      return this;
    }

    /**
     * Copies the boxed octets into a new array on each call, so the builder can keep growing
     * afterwards.
     */
    public OctetString build() {
      return new OctetString(Bytes.toArray(bytes));
    }
  }
}
