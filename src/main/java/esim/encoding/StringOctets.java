package esim.encoding;

import com.google.common.base.CharMatcher;

import java.io.UnsupportedEncodingException;

public class StringOctets {

  public static OctetString encodeString(String value) {
    try {
      // Pure ASCII gives one octet per character and no marker; anything else gets 0x80, then two
      // big-endian octets per UTF-16 unit.
      if (isAscii(value)) {
        return OctetString.of(value.getBytes("US-ASCII"));
      }
      else {
        return OctetString.builder()
            .addBytes((byte) 0x80) // UCS-2
            .addBytes(value.getBytes("UTF-16BE"))
            .build();
      }
    }
    catch (UnsupportedEncodingException ex) {
      throw new RuntimeException(ex);
    }
  }

  public static boolean isAscii(String value) {
    CharMatcher matcher = CharMatcher.ascii();
    return matcher.matchesAllOf(value);
  }
}
