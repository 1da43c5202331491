/*
 * Parses a '$'-separated activation code into smdpAddress, matchingId and a pilot flag. The
 * constructor throws on malformed input, and parse turns any such exception into an absent
 * Optional.
 */
package app.activation;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.torleren.masterbase.lite.util.LogUtil;

public class ActivationCode {

  public String smdpAddress;
  public String matchingId;
  public boolean pilot;

  public static Optional<ActivationCode> parse(String s) {
    try {
      return Optional.of(new ActivationCode(s));
    } catch (Exception e) {
      return Optional.absent();
    }
  }

  public ActivationCode(String code) {
    // The input is trimmed and split on '$'. The first field must be "2" and the next two must be
    // non-empty. An optional fourth field equal to "1" sets pilot. For example, "2$host$id$1"
    // gives smdpAddress host, matchingId id and pilot true. "2$host" fails at slices[2], and parse
    // reports that as absent.
    String[] slices = code.trim().split("\\$");
    Preconditions.checkArgument("2".equals(slices[0]));
    Preconditions.checkArgument(slices[1].length() > 0 && slices[2].length() > 0);
    smdpAddress = slices[1];
    matchingId = slices[2];

    pilot = false;
    if (slices.length > 3) {
      pilot = "1".equals(slices[3]);
    }
  }

  public boolean canUsePilot() {
    LogUtil.i("ActivationCode", "canUsePilot: " + pilot);
    return pilot;
  }

  public String getSmdpAddress() {
    return smdpAddress;
  }

  public String getMatchingId() {
    return matchingId;
  }
}
