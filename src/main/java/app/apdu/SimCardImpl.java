package app.apdu;

import android.util.Log;

import com.google.common.base.Preconditions;

import app.card.file.LogicalChannel;
import app.card.file.LogicalChannelManager;
import app.sim.apdu.ApduProcessor;

import auth.Authenticator;
import esim.encoding.OctetString;

import io.vsim.card.apdu.ApduException;
import io.vsim.card.apdu.CommandType;

import java.util.Objects;

import proactive.CommandApdu;
import proactive.ResponseTrailer;
import proactive.StatusWord;

/**
 * Parses raw command APDUs and routes them to the active file's handler or the dispatcher; it
 * always returns bytes, with errors turned into a status word.
 */
public final class SimCardImpl implements SimCard {
  public static final String tag = SimCard.class.getSimpleName();

  public final LogicalChannelManager fileSystem;
  public final Authenticator authenticator;
  public final ApduProcessor dispatcher;

  public SimCardImpl(LogicalChannelManager fileSystem, Authenticator authenticator) {
    this.fileSystem = fileSystem;
    this.authenticator = authenticator;
    this.dispatcher = new ApduProcessor(fileSystem);
  }

  @Override public final byte[] transmit(byte[] apdu) {
    OctetString capdu = OctetString.of(apdu);

    Objects.toString(capdu);

    ResponseTrailer trailer;

    try {
      // Fewer than four bytes cannot hold CLA, INS, P1 and P2.
      if (capdu.length() < 4)
        throw new ApduException(StatusWord.WRONG_LENGTH);

      // check secure messaging.
      byte cla = capdu.getByte(0);
      final byte claShifted = (byte)(cla & 0xF0);
      // Only CLA high nibbles 0x0, 0x8 and 0xA are accepted; any of bits 0x0C set means secure
      // messaging, which is refused.
      if (claShifted != 0
              && claShifted != (byte) 0xA0
              && claShifted != (byte) 0x80) {
        throw new ApduException(StatusWord.CLA_NOT_SUPPORTED);
      } else if ((cla & 0x0C) != 0) {
        throw new ApduException(StatusWord.CLA_SECURE_MESSAGING_UNSUPPORTED);
      }

      final byte ins = capdu.getByte(1);
      final byte p1 = capdu.getByte(2);
      final byte p2 = capdu.getByte(3);
      final CommandApdu command;

      // 4 bytes is the header only and 5 is the header plus Le. Otherwise byte 4 is Lc, followed
      // by Lc data bytes and optionally one Le byte, e.g. Lc 3 allows a total of 8 or 9.
      if (capdu.length() == 4) {
        command = new CommandApdu(cla, ins, p1, p2);
      } else if (capdu.length() == 5) {
        command = new CommandApdu(cla, ins, p1, p2, capdu.getByte(4));
      } else {
        final int lc = capdu.getByte(4) & 0xFF;

        if (capdu.length() == 5 + lc) {
          command = new CommandApdu(cla, ins, p1, p2, capdu.dropFirst(5));
        } else if (capdu.length() == 6 + lc) {
          command = new CommandApdu(cla, ins, p1, p2, capdu.slice(5, 5 + lc),
              capdu.getByte(5 + lc));
        } else {
          throw new ApduException(StatusWord.WRONG_LENGTH);
        }
      }

      // The lookup only feeds the log; an unknown INS is ignored here.
      try {
        CommandType requestType;
        requestType = CommandType.fromCode(command.ins);
        Log.e(tag,"Command Ins: " + requestType);
      } catch (Exception e) {

      }

      // the low two CLA bits select the logical channel.
      {
        final int logicalChannel = 3 & command.cla;
        final LogicalChannel channel = fileSystem.getChannel(logicalChannel);

        // A channel with an active file hands the command to that file's handler; otherwise the
        // dispatcher processes it.
        if (channel.hasActiveFile()) {
          Preconditions.checkState(channel.hasActiveFile());
          trailer = channel.activeFile.owner
              .process(command, authenticator, dispatcher);
        } else {
          trailer = dispatcher.processCommand(command);
        }
      }
    } catch (ApduException e) {
      trailer = ResponseTrailer.fromStatusWord(e.status);
    } catch (RuntimeException e) {
      Log.e(tag, "Exception encountered during APDU processing", e);
      trailer = ResponseTrailer.TECHNICAL_PROBLEM;
    }

    OctetString data = trailer.toByteString();
    Objects.toString(data);

    return data.toByteArray();
  }

  public static final byte[] resetAtr =  {
          0x3B, (byte)0x97, (byte)0x97, (byte)0x80, 0x1F, (byte)0xC7, (byte)0x80, 0x31,
          (byte)0xA0, 0x73, (byte)0xBE, 0x21, 0x13, (byte)0xB6
  };

  /**
   * Acts as a card reset. The same array is returned on every call, so callers must not modify it.
   */
  @Override public final byte[] getAtr() {
    // release and drop every open logical channel, then start over.
    for (LogicalChannel channel : fileSystem.channels.values()) {
      channel.closeAll();
    }
    fileSystem.channels.clear();
    fileSystem.openBasicChannel();

    return resetAtr;
  }
}
