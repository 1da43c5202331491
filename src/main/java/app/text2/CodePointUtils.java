/*
 * Deprecated UTF-16 helpers that work on code points rather than chars. Surrogates are combined
 * only when a high one (D800 to DBFF) directly precedes a low one (DC00 to DFFF); unpaired
 * surrogates keep their own values. Comparisons return a signed char difference or a leftover
 * length. The single-code-point lookup returns Integer.MAX_VALUE unless the text is exactly one
 * code point.
 */
package app.text2;

@Deprecated
public class CodePointUtils {

  @Deprecated
  public static int[] toCodePoints(CharSequence v) {
    final int[] codePoints = new int[v.length()];
    int len = 0;
    for (int i = 0; i < v.length(); i++) {
      char chr = v.charAt(i);

      if (0xdc00 <= chr && chr <= 0xdfff && i != 0) {
        char h = (char) codePoints[len - 1];

        if (0xd800 <= h && h <= 0xdbff) {
          codePoints[len - 1] = Character.toCodePoint(h, chr);
          continue;
        }
      }

      codePoints[len++] = chr;
    }
    if (len != codePoints.length) {
      int[] cp = new int[len];
      System.arraycopy(codePoints, 0, cp, 0, len);
      return cp;
    }

    return codePoints;
  }

  @Deprecated
  public static int compareCodePoint(CharSequence str, int codePoint) {
    if (codePoint < 0 || codePoint > 0x10FFFF) {
      throw new IllegalArgumentException();
    }

    int realLen = str.length();

    // Empty text sorts before any code point.
    if (realLen == 0) {
      return -1;
    }

    char leadSurrogate = str.charAt(0);

    // Example: for 0x1F600, supplementary is 0xF600, so the expected high unit is
    // 0xD800+0x3D=0xD83D and the low unit 0xDC00+0x200=0xDE00. A three-char string starting with
    // those units returns 1, and exactly those two units return 0.
    int supplementary = codePoint - Character.MIN_SUPPLEMENTARY_CODE_POINT;

    if (supplementary < 0) {
      int r = leadSurrogate - codePoint;
      if (r != 0) {
        return r;
      }
      return realLen - 1;
    }

    int r = leadSurrogate - (Character.MIN_HIGH_SURROGATE + (supplementary >>> 10));
    if (r != 0) {
      return r;
    }

    if (realLen > 1) {
      int trail = str.charAt(1) - (Character.MIN_LOW_SURROGATE + (supplementary & 0x3ff));
      if (trail != 0) {
        return trail;
      }
    }

    return realLen - 2;
  }

  @Deprecated
  public static int firstBmpCodePoint(CharSequence v) {
    final int codePoint;
    int len = v.length();
    if (len >= 1 && len <= 2) {
      int cp = Character.codePointAt(v, 0);
      // Only a sequence holding exactly one code point yields it:
      // a single BMP char, or a single surrogate pair.
      boolean isInBmp = cp < 65536;
      boolean wantBmpPoint = len == 1;
      if (isInBmp == wantBmpPoint) {
        codePoint = cp;
      } else {
        codePoint = Integer.MAX_VALUE; // Not a single code point
      }
    } else {
      codePoint = Integer.MAX_VALUE; // An invalid string
    }
    return codePoint;
  }
}
