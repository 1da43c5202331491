package io.vsim.card.owner;

import app.card.file.CommandHandler;
import app.sim.apdu.ApduProcessor;
import context.CardContext;
import io.vsim.card.apdu.ApduException;
import io.vsim.card.apdu.CommandType;
import proactive.CommandApdu;
import proactive.ResponseTrailer;
import proactive.StatusWord;

/**
 * Handler of an application DF while it is the active file of a channel: AUTHENTICATE goes to the
 * card context, every other command to the card's processor.
 */
public class FileOwner extends CommandHandler {
    @Override
    public ResponseTrailer process(CommandApdu command, CardContext context, ApduProcessor parent)
            throws ApduException {
        if (CommandType.fromCode(command.ins) != CommandType.AUTHENTICATE) {
            return parent.processCommand(command);
        }
        if (command.data.isEmpty()) {
            throw new ApduException(StatusWord.WRONG_LENGTH);
        }
        return ResponseTrailer.withData(context.authenticate(command.p2, command.data));
    }
}
